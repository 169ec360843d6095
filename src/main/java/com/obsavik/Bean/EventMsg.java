/*
 * Bundles an action string, a msg string and an int location into one mutable value. The empty
 * constructor leaves both strings null and location at 0, while the three-argument one sets all
 * three at once.
 */
package com.obsavik.Bean;

public class EventMsg {

    private String action;
    private String msg;
    private int location;

    public EventMsg() {
    }

    public EventMsg(String action, String msg, int location) {
        this.action = action;
        this.msg = msg;
        this.location = location;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }
}
