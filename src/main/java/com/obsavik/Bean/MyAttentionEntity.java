/*
 * Holds a status string together with a list of MyStarListBean entries, each carrying star_id,
 * nick_name, user_img and add_time as plain strings. No value is parsed, checked or defaulted:
 * every field starts as null until its setter runs, and the getters hand back exactly what was
 * stored.
 */
package com.obsavik.Bean;

import java.util.List;

public class MyAttentionEntity {

    private String status;
    /**
     * Stays null until setMy_star_list is called; the getter returns this same list reference, so
     * changes made through it are seen by this object.
     */
    private List<MyStarListBean> my_star_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<MyStarListBean> getMy_star_list() {
        return my_star_list;
    }

    public void setMy_star_list(List<MyStarListBean> my_star_list) {
        this.my_star_list = my_star_list;
    }

    public static class MyStarListBean {

        private String star_id;
        private String nick_name;
        private String user_img;
        private String add_time;

        public String getStar_id() {
            return star_id;
        }

        public void setStar_id(String star_id) {
            this.star_id = star_id;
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
