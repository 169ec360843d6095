/*
 * Holds a status string and zhuanfa_img, both plain strings with no validation; each stays null
 * until its setter runs.
 */
package com.obsavik.Bean;

public class TcZhuanfaEntity {

    private String status;
    private String zhuanfa_img;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getZhuanfa_img() {
        return zhuanfa_img;
    }

    public void setZhuanfa_img(String zhuanfa_img) {
        this.zhuanfa_img = zhuanfa_img;
    }
}
