/*
 * Carries a status string and a list of UserCollectListBean items, each holding goods_id,
 * goods_name, thumb_img and add_time as strings. Fields are stored and returned as given, with no
 * parsing or null checks, so callers must expect null for anything never set.
 */
package com.obsavik.Bean;

import java.util.List;

public class MyCollentEntity {

    private String status;
    private List<UserCollectListBean> user_collect_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<UserCollectListBean> getUser_collect_list() {
        return user_collect_list;
    }

    public void setUser_collect_list(List<UserCollectListBean> user_collect_list) {
        this.user_collect_list = user_collect_list;
    }

    /**
     * Has the same four fields as MyOrderEntity.UserOrderListBean but shares no type with it, so
     * an instance of one cannot be passed where the other is expected.
     */
    public static class UserCollectListBean {

        private String goods_id;
        private String goods_name;
        private String thumb_img;
        private String add_time;

        public String getGoods_id() {
            return goods_id;
        }

        public void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getThumb_img() {
            return thumb_img;
        }

        public void setThumb_img(String thumb_img) {
            this.thumb_img = thumb_img;
        }

        public String getAdd_time() {
            return add_time;
        }

        public void setAdd_time(String add_time) {
            this.add_time = add_time;
        }
    }
}
