/*
 * Wraps a status string and a list of MyCommentListBean records; each record pairs a news item
 * (news_id, news_title) with a comment's content and two sets of names and images, plus add_time
 * and notice_status. All eight record fields are strings with no conversion, so any numeric or
 * flag meaning has to be applied by whoever reads them.
 */
package com.obsavik.Bean;

import java.util.List;

public class MyCommentListEntity {

    private String status;
    /**
     * Null until set; getMy_comment_list returns this very list, not a copy.
     */
    private List<MyCommentListBean> my_comment_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyCommentListBean> getMy_comment_list() {
        return my_comment_list;
    }

    public void setMy_comment_list(List<MyCommentListBean> my_comment_list) {
        this.my_comment_list = my_comment_list;
    }

    public static class MyCommentListBean {

        private String news_id;
        private String news_title;
        /**
         * Kept apart from pinglun_nick_name below; the two names are separate fields and neither
         * is ever filled from the other.
         */
        private String nick_name;
        private String content;
        private String pinglun_nick_name;
        private String pinglun_user_img;
        private String add_time;
        /**
         * Stored as a raw string with no check or mapping, so comparisons against it must use
         * String equality and allow for null.
         */
        private String notice_status;

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPinglun_nick_name() {
            return pinglun_nick_name;
        }

        public void setPinglun_nick_name(String pinglun_nick_name) {
            this.pinglun_nick_name = pinglun_nick_name;
        }

        public String getPinglun_user_img() {
            return pinglun_user_img;
        }

        public void setPinglun_user_img(String pinglun_user_img) {
            this.pinglun_user_img = pinglun_user_img;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }

        public String getNotice_status() {
            return notice_status;
        }

        public void setNotice_status(String notice_status) {
            this.notice_status = notice_status;
        }
    }
}
