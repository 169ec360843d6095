/*
 * Holds a status string and a detail list of DetailBean entries, each with a title, bao_name and
 * tiao_url as Strings. No constructors are declared, so everything starts null until the setters
 * run.
 */
package com.obsavik.Bean;

import java.util.List;

public class GetOtherAppEntity {

    private String status;
    /**
     * getDetail returns the stored List reference, not a copy; it is null, not empty, when never
     * set.
     */
    private List<DetailBean> detail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    public void setDetail(List<DetailBean> detail) {
        this.detail = detail;
    }

    public static class DetailBean {

        private String title;
        private String bao_name;
        private String tiao_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBao_name() {
            return bao_name;
        }

        public void setBao_name(String bao_name) {
            this.bao_name = bao_name;
        }

        public String getTiao_url() {
            return tiao_url;
        }

        public void setTiao_url(String tiao_url) {
            this.tiao_url = tiao_url;
        }
    }
}
