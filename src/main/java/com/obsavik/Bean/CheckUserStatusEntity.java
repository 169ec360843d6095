/*
 * Holds three independent String flags, is_open, is_jiahao and is_yuepai_jiahao, each exposed
 * through a getter and setter. They are text rather than booleans, and all start null because no
 * constructor sets them.
 */
package com.obsavik.Bean;

public class CheckUserStatusEntity {

    private String is_open;
    private String is_jiahao;
    private String is_yuepai_jiahao;

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public String getIs_jiahao() {
        return is_jiahao;
    }

    public void setIs_jiahao(String is_jiahao) {
        this.is_jiahao = is_jiahao;
    }

    public String getIs_yuepai_jiahao() {
        return is_yuepai_jiahao;
    }

    public void setIs_yuepai_jiahao(String is_yuepai_jiahao) {
        this.is_yuepai_jiahao = is_yuepai_jiahao;
    }
}
