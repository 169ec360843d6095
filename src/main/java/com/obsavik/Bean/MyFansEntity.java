/*
 * Carries a status string and a list of MyFansListBean entries, each with fans_id, nick_name,
 * user_img and add_time stored as plain strings. Accessors read and write the fields directly, so
 * unset fields are null and the list returned is the stored reference.
 */
package com.obsavik.Bean;

import java.util.List;

public class MyFansEntity {

    private String status;
    private List<MyFansListBean> my_fans_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyFansListBean> getMy_fans_list() {
        return my_fans_list;
    }

    public void setMy_fans_list(List<MyFansListBean> my_fans_list) {
        this.my_fans_list = my_fans_list;
    }

    public static class MyFansListBean {

        /**
         * Same shape as MyAttentionEntity.MyStarListBean except the id field is named fans_id
         * instead of star_id; the two are separate types.
         */
        private String fans_id;
        private String nick_name;
        private String user_img;
        private String add_time;

        public String getFans_id() {
            return fans_id;
        }

        public void setFans_id(String fans_id) {
            this.fans_id = fans_id;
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
