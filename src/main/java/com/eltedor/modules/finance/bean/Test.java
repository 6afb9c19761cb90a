/*
 * Data holder for a list of Card2Bean entries, each held in private fields behind plain getters
 * and setters.
 */
package com.eltedor.modules.finance.bean;

import java.util.List;

public class Test {


    /**
     * Null until setCard2 is called; the getter returns the stored list itself, not a copy.
     */
    private List<Card2Bean> card2;

    public List<Card2Bean> getCard2() {
        return card2;
    }

    public void setCard2(List<Card2Bean> card2) {
        this.card2 = card2;
    }

    /**
     * Static nested class, so instances need no Test object. It has the same seven string fields
     * as ComingSoonBean but keeps them private behind accessors and does not extend CardBean.
     */
    public static class Card2Bean {

        private String title;
        private String start_rate;
        private String end_rate;
        private String left_down;
        private String right_title;
        private String trade_company;
        private String start_tip;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the rate text as stored; no percent sign is removed here, unlike in
         * MultiItemAdapter.
         */
        public String getStart_rate() {
            return start_rate;
        }

        public void setStart_rate(String start_rate) {
            this.start_rate = start_rate;
        }

        public String getEnd_rate() {
            return end_rate;
        }

        public void setEnd_rate(String end_rate) {
            this.end_rate = end_rate;
        }

        public String getLeft_down() {
            return left_down;
        }

        public void setLeft_down(String left_down) {
            this.left_down = left_down;
        }

        public String getRight_title() {
            return right_title;
        }

        public void setRight_title(String right_title) {
            this.right_title = right_title;
        }

        public String getTrade_company() {
            return trade_company;
        }

        public void setTrade_company(String trade_company) {
            this.trade_company = trade_company;
        }

        public String getStart_tip() {
            return start_tip;
        }

        public void setStart_tip(String start_tip) {
            this.start_tip = start_tip;
        }
    }
}
