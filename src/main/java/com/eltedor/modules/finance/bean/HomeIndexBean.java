/*
 * Home screen response bundling the slides array, tips, account, user and the HomeCardBean lists.
 */
package com.eltedor.modules.finance.bean;

import com.eltedor.modules.account.bean.AccountBean;
import com.eltedor.modules.account.bean.TipsBean;
import com.eltedor.modules.account.bean.UserBean;
import com.torsanor.bean.BaseBean;

public class HomeIndexBean extends BaseBean{
	public SlidesBean[] slides;
	public TipsBean tips;
	public AccountBean account;
	public UserBean user;
	public HomeCardBean card;
}
