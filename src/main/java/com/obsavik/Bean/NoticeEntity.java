/*
 * Mutable holder for status and type Strings plus five int fields, matching the keys in the sample
 * block below. Its getters and setters store and return values unchanged.
 */
package com.obsavik.Bean;

public class NoticeEntity {

    /**
     * status : 1
     * type : success
     * hongdian : 0 //0没有1有
     * tongzhi : 8
     * pinglun : 0
     * liuyan : 0
     * new_fans : 0
     */

    private String status;
    /**
     * Unlike the int fields, status and type start as null.
     */
    private String type;
    /**
     * Int fields default to 0 and cannot be null, so an object whose setter was never called
     * cannot be told apart from one set to 0.
     */
    private int hongdian;
    private int tongzhi;
    private int pinglun;
    private int liuyan;
    private int new_fans;

    public int getHongdian() {
        return hongdian;
    }

    public void setHongdian(int hongdian) {
        this.hongdian = hongdian;
    }

    public int getTongzhi() {
        return tongzhi;
    }

    public void setTongzhi(int tongzhi) {
        this.tongzhi = tongzhi;
    }

    public int getPinglun() {
        return pinglun;
    }

    public void setPinglun(int pinglun) {
        this.pinglun = pinglun;
    }

    public int getLiuyan() {
        return liuyan;
    }

    public void setLiuyan(int liuyan) {
        this.liuyan = liuyan;
    }

    public int getNew_fans() {
        return new_fans;
    }

    public void setNew_fans(int new_fans) {
        this.new_fans = new_fans;
    }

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
