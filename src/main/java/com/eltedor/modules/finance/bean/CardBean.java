/*
 * Base of home cards; cardType 1 selects the product-list layout, other values the coming-soon
 * one.
 */
package com.eltedor.modules.finance.bean;

public class CardBean {
    public int cardType;
}
