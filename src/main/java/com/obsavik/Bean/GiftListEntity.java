/*
 * Holds a status string, a jifen string and a gift_list of GiftListBean entries, each entry being
 * four Strings with plain accessors. No constructor is declared, so all fields, the list too,
 * start null.
 */
package com.obsavik.Bean;

import java.util.List;

public class GiftListEntity {

    private String status;
    private String jifen;
    /**
     * The getter returns this same List object, so changes made through it reach the entity, and
     * callers need a null check first.
     */
    private List<GiftListBean> gift_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    public List<GiftListBean> getGift_list() {
        return gift_list;
    }

    public void setGift_list(List<GiftListBean> gift_list) {
        this.gift_list = gift_list;
    }

    public static class GiftListBean {

        private String g_id;
        private String g_img;
        /**
         * sale stays a String, so any arithmetic on it needs a conversion outside this class.
         */
        private String sale;
        private String bg;

        public String getG_id() {
            return g_id;
        }

        public void setG_id(String g_id) {
            this.g_id = g_id;
        }

        public String getG_img() {
            return g_img;
        }

        public void setG_img(String g_img) {
            this.g_img = g_img;
        }

        public String getSale() {
            return sale;
        }

        public void setSale(String sale) {
            this.sale = sale;
        }

        public String getBg() {
            return bg;
        }

        public void setBg(String bg) {
            this.bg = bg;
        }
    }
}
