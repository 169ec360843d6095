/*
 * Holds one reply made of a status string, flag and text fields, a link string and one nested
 * NewsDetailBean post record. Every value is a String except the picture list, so counts such as
 * zan_count arrive as text and must be parsed before any arithmetic. Setters store the given
 * reference as is and getters return it, with no copy and no check. Because of that, any field
 * reads null until it is set, and a caller holding a returned list shares it with this object.
 */
package com.obsavik.Bean;

import java.util.List;

/**
 * The top level of the reply. getNews_detail() returns null while news_detail was never set, so
 * reading the post's fields through it needs a null check first.
 */
public class TricksDetailEntity {

    private String status;
    private String is_vip;
    private String type_message;
    private String type_queding;
    private String tiao_url;
    private NewsDetailBean news_detail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getType_message() {
        return type_message;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public String getType_queding() {
        return type_queding;
    }

    public void setType_queding(String type_queding) {
        this.type_queding = type_queding;
    }

    public String getTiao_url() {
        return tiao_url;
    }

    public void setTiao_url(String tiao_url) {
        this.tiao_url = tiao_url;
    }

    public NewsDetailBean getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(NewsDetailBean news_detail) {
        this.news_detail = news_detail;
    }

    /**
     * This class is static nested, so it can be constructed without an enclosing
     * TricksDetailEntity. It carries one post's ids, author, counters and media. Here zan and
     * zan_count are Strings, while ZhuanfaListBean keeps the same two names as int.
     */
    public static class NewsDetailBean {

        private String news_id;
        private String news_type;
        private String news_title;
        private String user_id;
        private String nick_name;
        private String user_img;
        private String zan;
        private String zan_count;
        private String message_count;
        /**
         * getNews_pic_detail() hands back this same list object, so adding or removing through it
         * changes the bean. It is null rather than empty when unset.
         */
        private List<String> news_pic_detail;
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

        public String getZan() {
            return zan;
        }

        public void setZan(String zan) {
            this.zan = zan;
        }

        public String getZan_count() {
            return zan_count;
        }

        public void setZan_count(String zan_count) {
            this.zan_count = zan_count;
        }

        public String getMessage_count() {
            return message_count;
        }

        public void setMessage_count(String message_count) {
            this.message_count = message_count;
        }

        public List<String> getNews_pic_detail() {
            return news_pic_detail;
        }

        public void setNews_pic_detail(List<String> news_pic_detail) {
            this.news_pic_detail = news_pic_detail;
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
