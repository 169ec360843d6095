/*
 * Holds a status string, a type string and one DetailBean, which in turn holds two lists:
 * NewsZanListBean entries with n_id and user_img, and NewsCommentListBean entries with nick_id,
 * nick_name, nick_img, huifu_name, content, add_time and two image strings. Reaching a comment
 * takes three steps, getDetail().getNews_comment_list().get(i), and each step can meet null
 * because nothing is initialised or checked.
 */
package com.obsavik.Bean;

import java.util.List;

public class TricksCommentDetail {

    private String status;
    /**
     * type is an unconverted string beside status; nothing here ties it to which list in detail is
     * filled.
     */
    private String type;
    /**
     * Null until setDetail runs, so getDetail().getNews_zan_list() throws NullPointerException on
     * a fresh instance.
     */
    private DetailBean detail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Static nested, like the two classes inside it, so each can be created on its own without an
     * enclosing instance.
     */
    public static class DetailBean {

        private List<NewsZanListBean> news_zan_list;
        /**
         * Independent of news_zan_list: either list may be set, left null, or hold a different
         * number of entries from the other.
         */
        private List<NewsCommentListBean> news_comment_list;

        public List<NewsZanListBean> getNews_zan_list() {
            return news_zan_list;
        }

        public void setNews_zan_list(List<NewsZanListBean> news_zan_list) {
            this.news_zan_list = news_zan_list;
        }

        public List<NewsCommentListBean> getNews_comment_list() {
            return news_comment_list;
        }

        public void setNews_comment_list(List<NewsCommentListBean> news_comment_list) {
            this.news_comment_list = news_comment_list;
        }

        public static class NewsZanListBean {

            private String n_id;
            private String user_img;

            public String getN_id() {
                return n_id;
            }

            public void setN_id(String n_id) {
                this.n_id = n_id;
            }

            public String getUser_img() {
                return user_img;
            }

            public void setUser_img(String user_img) {
                this.user_img = user_img;
            }
        }

        public static class NewsCommentListBean {

            private String nick_id;
            private String nick_name;
            private String nick_img;
            /**
             * A separate string from nick_name and never derived from it here, so a comment
             * without huifu_name simply reads null.
             */
            private String huifu_name;
            private String content;
            private String add_time;
            private String level_img;
            /**
             * level_img and vip_type_img are plain strings with no default, so a display path
             * using them must handle null.
             */
            private String vip_type_img;

            public String getNick_id() {
                return nick_id;
            }

            public void setNick_id(String nick_id) {
                this.nick_id = nick_id;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public String getNick_img() {
                return nick_img;
            }

            public void setNick_img(String nick_img) {
                this.nick_img = nick_img;
            }

            public String getHuifu_name() {
                return huifu_name;
            }

            public void setHuifu_name(String huifu_name) {
                this.huifu_name = huifu_name;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getLevel_img() {
                return level_img;
            }

            public void setLevel_img(String level_img) {
                this.level_img = level_img;
            }

            public String getVip_type_img() {
                return vip_type_img;
            }

            public void setVip_type_img(String vip_type_img) {
                this.vip_type_img = vip_type_img;
            }
        }
    }
}
