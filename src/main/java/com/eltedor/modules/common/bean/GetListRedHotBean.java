/*
 * Holds one string per section (index, account, wallet, discover, message_center and set) and is
 * the type GetListRedHotModel passes with its request.
 */
package com.eltedor.modules.common.bean;

import java.io.Serializable;

public class GetListRedHotBean implements Serializable {

	private static final long serialVersionUID = 4478927128017982665L;

	public String index;
	public String account;
	public String wallet;
	public String discover;
	public String message_center;
	public String set;
}
