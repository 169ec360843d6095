/*
 * Holds a status and an is_speak flag, both plain Strings that are null until set.
 */
package com.obsavik.Bean;

public class UserToUserGiftStatusEntity {

    private String status;
    private String is_speak;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_speak() {
        return is_speak;
    }

    public void setIs_speak(String is_speak) {
        this.is_speak = is_speak;
    }
}
