/*
 * Card lists for the home screen: product-list cards in card1 and coming-soon cards in card2.
 */
package com.eltedor.modules.finance.bean;

import java.io.Serializable;
import java.util.List;

public class HomeCardBean implements Serializable{
	public List<MoreProductBean> card1;
	public List<ComingSoonBean> card2;
}
