/*
 * Holds a like reply. MyHomepageActivity reads only its status and reloads the list when that
 * status equals "20000".
 */
package com.obsavik.Bean;

public class ZanEntity {

    private String status;
    private String is_zan;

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
}
