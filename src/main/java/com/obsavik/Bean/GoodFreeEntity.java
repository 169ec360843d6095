/*
 * Holds two independent Strings, status and type, read and written through plain getters and
 * setters; both start null.
 */
package com.obsavik.Bean;

public class GoodFreeEntity {

    private String status;
    private String type;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
