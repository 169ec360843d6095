/*
 * Holds status and is_collect as two separate Strings; is_collect is text, not a boolean, and both
 * start null.
 */
package com.obsavik.Bean;

public class IsCollentEntity {

    private String status;
    private String is_collect;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }
}
