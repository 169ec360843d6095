/*
 * Holds three separate Strings, status, is_zan and is_quxiao; the is_ fields are text rather than
 * booleans, and nothing here keeps them consistent.
 */
package com.obsavik.Bean;

public class GoodsZanPostEntity {

    private String status;
    private String is_zan;
    private String is_quxiao;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getIs_quxiao() {
        return is_quxiao;
    }

    public void setIs_quxiao(String is_quxiao) {
        this.is_quxiao = is_quxiao;
    }
}
