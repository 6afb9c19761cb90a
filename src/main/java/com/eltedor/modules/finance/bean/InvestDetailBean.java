/*
 * Investment detail response: a list of investor records plus one block of borrow information.
 */
package com.eltedor.modules.finance.bean;

import java.util.List;

public class InvestDetailBean {

    public List<BorrowInvestList> borrow_invest_list;
    public BorrowInfoBean borrow_info;

    /**
     * One investor row with time, name, amount and id, all as strings.
     */
    public static class BorrowInvestList {
        public String add_time;
        public String real_name;
        public String invest_money;
        public String invest_id;
    }

    /**
     * Borrow information, mostly as display strings; parsed forms sit beside raw ones, such as
     * deal_type_parse and loan_period_parse.
     */
    public static class BorrowInfoBean {
        public String borrow_loan_period;
        public String income_fee_rate;
        public String borrow_persons;
        public String borrow;
        public String borrow_rate;
        public String invest_min_money;
        public String borrow_loan_period_num;
        public String borrow_amount_no;
        public String deal_type_parse;
        public String borrow_status;
        public String borrow_invest_rate;
        public String invest_max_money;
        public String loan_period_parse;
        public String borrow_intro;
        public String borrow_amount;
        public String raise_end_time;
        public String interest_start_time;
        public String borrow_due_time;
        public String encrypt_id;
        public String borrow_repay_time;
        public String unit;
        public String raise_start_time;
        public String borrow_name;
        /**
         * The only numeric field, an int that defaults to 0 when absent.
         */
        public int risk_type;
        public String borrow_id;
        public String borrow_name_mark;

    }
}
