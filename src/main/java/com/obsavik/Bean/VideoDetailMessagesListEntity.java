/*
 * Holds a status and the list of messages on a video. Each row carries the writer's id, name and
 * image, the text, an add_time string and two image references. The list is stored and returned by
 * reference and is null until set, so callers iterating it must check for null.
 */
package com.obsavik.Bean;

import java.util.List;

public class VideoDetailMessagesListEntity {

    private String status;
    private List<VideoMessageListBean> video_message_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VideoMessageListBean> getVideo_message_list() {
        return video_message_list;
    }

    public void setVideo_message_list(List<VideoMessageListBean> video_message_list) {
        this.video_message_list = video_message_list;
    }

    /**
     * This class is static nested, so instances need no outer object. Every field is a String and
     * is null until set.
     */
    public static class VideoMessageListBean {

        private String user_id;
        private String nick_name;
        private String user_img;
        private String content;
        /**
         * add_time is kept as raw text with no parsing, so any ordering or formatting by time is
         * up to the reader of this bean.
         */
        private String add_time;
        private String level_img;
        private String vip_type_img;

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
