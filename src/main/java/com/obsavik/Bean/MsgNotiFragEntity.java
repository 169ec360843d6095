/*
 * Holds a status string and my_notice_list, a list of MyNoticeListBean rows with notice_content,
 * add_time and status Strings. No constructors exist, so every field starts null.
 */
package com.obsavik.Bean;

import java.util.List;

public class MsgNotiFragEntity {

    private String status;
    private List<MyNoticeListBean> my_notice_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyNoticeListBean> getMy_notice_list() {
        return my_notice_list;
    }

    public void setMy_notice_list(List<MyNoticeListBean> my_notice_list) {
        this.my_notice_list = my_notice_list;
    }

    public static class MyNoticeListBean {

        private String notice_content;
        private String add_time;
        /**
         * This per-row status is a separate field from the outer status, and setting one never
         * changes the other; because the names match, callers must pick the right getter.
         */
        private String status;

        public String getNotice_content() {
            return notice_content;
        }

        public void setNotice_content(String notice_content) {
            this.notice_content = notice_content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
