/*
 * Holds a status string and a list of MyMessageListBean entries, each with speak_user_id,
 * nick_name, user_img, content, add_time, is_mote and notice_status. Values are kept as given with
 * no parsing or defaults, so unset fields read back as null.
 */
package com.obsavik.Bean;

import java.util.List;

public class MyMsgEntity {

    private String status;
    /**
     * The getter returns this list itself; a caller that adds or removes entries through it
     * changes this object's contents.
     */
    private List<MyMessageListBean> my_message_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyMessageListBean> getMy_message_list() {
        return my_message_list;
    }

    public void setMy_message_list(List<MyMessageListBean> my_message_list) {
        this.my_message_list = my_message_list;
    }

    public static class MyMessageListBean {

        private String speak_user_id;
        private String nick_name;
        private String user_img;
        private String content;
        private String add_time;
        /**
         * A string, not a boolean; whatever value it takes is stored untouched, so tests on it
         * need String comparison and a null check.
         */
        private String is_mote;
        /**
         * Same name and String type as notice_status in MyCommentListEntity.MyCommentListBean,
         * though nothing here ties the two together.
         */
        private String notice_status;

        public String getSpeak_user_id() {
            return speak_user_id;
        }

        public void setSpeak_user_id(String speak_user_id) {
            this.speak_user_id = speak_user_id;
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

        public String getIs_mote() {
            return is_mote;
        }

        public void setIs_mote(String is_mote) {
            this.is_mote = is_mote;
        }

        public String getNotice_status() {
            return notice_status;
        }

        public void setNotice_status(String notice_status) {
            this.notice_status = notice_status;
        }
    }
}
