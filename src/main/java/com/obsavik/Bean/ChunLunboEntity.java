/*
 * Holds a status string and lunbotu_list, a list of LunbotuListBean items that each carry a
 * goods_id, goods_name and thumb_img as Strings. With no constructors declared, the list and every
 * string start null.
 */
package com.obsavik.Bean;

import java.util.List;

public class ChunLunboEntity {

    private String status;
    /**
     * getLunbotu_list returns this exact List, so a null check is needed before iterating, and
     * edits through it change the entity.
     */
    private List<LunbotuListBean> lunbotu_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<LunbotuListBean> getLunbotu_list() {
        return lunbotu_list;
    }

    public void setLunbotu_list(List<LunbotuListBean> lunbotu_list) {
        this.lunbotu_list = lunbotu_list;
    }

    public static class LunbotuListBean {

        private String goods_id;
        private String goods_name;
        private String thumb_img;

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
    }
}
