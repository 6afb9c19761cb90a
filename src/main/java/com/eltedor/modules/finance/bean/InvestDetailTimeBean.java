/*
 * Name and info text pair for one row of a time list.
 */
package com.eltedor.modules.finance.bean;

public class InvestDetailTimeBean {
    public String name;
    public String info;
}
