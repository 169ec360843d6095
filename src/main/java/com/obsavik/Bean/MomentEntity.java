/*
 * Holds a status string, three more top-level Strings and news_list, a list of NewsListBean
 * entries; each entry in turn holds its own tag_name_list of TagNameListBean id and name pairs.
 * Data moves only through plain getters and setters at all three levels, and no class declares a
 * constructor. On a new instance every String and List is null and the two int fields are 0.
 * Callers walking news_list and then each tag_name_list must therefore null-check at every level.
 */
package com.obsavik.Bean;

import java.util.List;

public class MomentEntity {

    private String status;
    /**
     * type_message, type_queding and tiao_url are top-level Strings stored independently; nothing
     * here requires them to appear together or be non-null.
     */
    private String type_message;
    private String type_queding;
    private String tiao_url;
    /**
     * getNews_list returns this same List reference, not a copy, so edits made through it change
     * the entity.
     */
    private List<NewsListBean> news_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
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

    public List<NewsListBean> getNews_list() {
        return news_list;
    }

    public void setNews_list(List<NewsListBean> news_list) {
        this.news_list = news_list;
    }

    public static class NewsListBean {

        private String news_id;
        /**
         * news_type is a String with no allowed values enforced here; nothing in this class ties
         * it to which of news_detail, video_url or video_cover is filled.
         */
        private String news_type;
        private String news_title;
        private String user_id;
        private String nick_name;
        private String user_img;
        /**
         * zan and zan_count are the only int fields, so an unset value reads 0 and cannot be told
         * apart from a real 0; they are independent, and nothing keeps them in step.
         */
        private int zan;
        private int zan_count;
        /**
         * message_count is a String while zan_count is an int, so the two counts need different
         * handling, and any sum needs message_count converted first.
         */
        private String message_count;
        private String is_star;
        private String is_yue;
        /**
         * A list of plain Strings, null until set; getNews_detail returns the stored reference
         * itself.
         */
        private List<String> news_detail;
        private String video_url;
        private String video_cover;
        /**
         * A nested list of TagNameListBean; like news_list, it is returned by reference and is
         * null when never set.
         */
        private List<TagNameListBean> tag_name_list;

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

        public String getIs_star() {
            return is_star;
        }

        public void setIs_star(String is_star) {
            this.is_star = is_star;
        }

        public String getIs_yue() {
            return is_yue;
        }

        public void setIs_yue(String is_yue) {
            this.is_yue = is_yue;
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

        public List<TagNameListBean> getTag_name_list() {
            return tag_name_list;
        }

        public void setTag_name_list(List<TagNameListBean> tag_name_list) {
            this.tag_name_list = tag_name_list;
        }

        /**
         * A static nested class, so a TagNameListBean can be created on its own without any
         * NewsListBean or MomentEntity instance.
         */
        public static class TagNameListBean {

            private String tag_id;
            private String tag_name;

            public String getTag_id() {
                return tag_id;
            }

            public void setTag_id(String tag_id) {
                this.tag_id = tag_id;
            }

            public String getTag_name() {
                return tag_name;
            }

            public void setTag_name(String tag_name) {
                this.tag_name = tag_name;
            }
        }
    }
}
