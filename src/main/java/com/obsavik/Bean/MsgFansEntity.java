/*
 * Holds a status string and my_new_fans_list, a list of MyNewFansListBean rows, each with user_id,
 * nick_name, user_img and add_time as Strings. No constructors are declared, so the list and all
 * strings start null.
 */
package com.obsavik.Bean;

import java.util.List;

public class MsgFansEntity {

    private String status;
    /**
     * The getter returns the stored List itself, so callers must handle null, and any change made
     * through it alters this entity.
     */
    private List<MyNewFansListBean> my_new_fans_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyNewFansListBean> getMy_new_fans_list() {
        return my_new_fans_list;
    }

    public void setMy_new_fans_list(List<MyNewFansListBean> my_new_fans_list) {
        this.my_new_fans_list = my_new_fans_list;
    }

    public static class MyNewFansListBean {

        private String user_id;
        private String nick_name;
        private String user_img;
        /**
         * Kept as text; nothing here parses it or orders rows by it.
         */
        private String add_time;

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

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
