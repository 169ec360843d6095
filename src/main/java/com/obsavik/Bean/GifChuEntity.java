/*
 * Holds status and jifen, both as Strings; jifen is not parsed into a number here, and both start
 * null.
 */
package com.obsavik.Bean;

public class GifChuEntity {

    private String status;
    private String jifen;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJifen() {
        return jifen;
    }

    public void setJifen(String jifen) {
        this.jifen = jifen;
    }
}
