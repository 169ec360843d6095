/*
 * Holds the reply for the forwards tab. MyHomepageActivity parses it with gson and passes
 * getZhuanfa_list() to fill, which appends nothing when the list is null. Each ZhuanfaListBean is
 * one post row for MomentZhuanAdapter. Setters store references as given, so the list the activity
 * receives is the same object held here.
 */
package com.obsavik.Bean;

import java.util.List;

public class ZhuanfaEntity {

    private String status;
    /**
     * This can be null when the reply has no rows, and fill in MyHomepageActivity checks for that
     * before addAll.
     */
    private List<ZhuanfaListBean> zhuanfa_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ZhuanfaListBean> getZhuanfa_list() {
        return zhuanfa_list;
    }

    public void setZhuanfa_list(List<ZhuanfaListBean> zhuanfa_list) {
        this.zhuanfa_list = zhuanfa_list;
    }

    /**
     * This class is static nested, so it can be instantiated without an outer ZhuanfaEntity.
     */
    public static class ZhuanfaListBean {

        private String news_id;
        private String news_type;
        private String news_title;
        private String user_id;
        private String nick_name;
        private String user_img;
        /**
         * zan and zan_count are primitive ints, so they read 0 until set. In
         * TricksDetailEntity.NewsDetailBean the same names are Strings.
         */
        private int zan;
        private int zan_count;
        private String message_count;
        /**
         * news_detail here is a list of strings, not a nested object. TricksDetailEntity keeps its
         * pictures under news_pic_detail instead.
         */
        private List<String> news_detail;
        private String video_url;
        private String video_cover;

        public String getNews_id() {
            return news_id;
        }

        public void setNews_id(String news_id) {
            this.news_id = news_id;
        }

        public String getNews_type() {
            return news_type;
        }

        public void setNews_type(String news_type) {
            this.news_type = news_type;
        }

        public String getNews_title() {
            return news_title;
        }

        public void setNews_title(String news_title) {
            this.news_title = news_title;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public int getZan() {
            return zan;
        }

        public void setZan(int zan) {
            this.zan = zan;
        }

        public int getZan_count() {
            return zan_count;
        }

        public void setZan_count(int zan_count) {
            this.zan_count = zan_count;
        }

        public String getMessage_count() {
            return message_count;
        }

        public void setMessage_count(String message_count) {
            this.message_count = message_count;
        }

        public List<String> getNews_detail() {
            return news_detail;
        }

        public void setNews_detail(List<String> news_detail) {
            this.news_detail = news_detail;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getVideo_cover() {
            return video_cover;
        }

        public void setVideo_cover(String video_cover) {
            this.video_cover = video_cover;
        }
    }
}
