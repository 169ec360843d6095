/*
 * Holds a status string and a single MyDetailBean rather than a list, with user_id, nick_name,
 * user_img, sign, star_num, fans_num and is_guanzhu. Every value is a String with no parsing, so
 * the two counts and is_guanzhu arrive exactly as set.
 */
package com.obsavik.Bean;

public class MyDetailEntity {

    private String status;
    /**
     * A single nested object that stays null until setMy_detail runs, so
     * getMy_detail().getUser_id() throws NullPointerException in that state.
     */
    private MyDetailBean my_detail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public MyDetailBean getMy_detail() {
        return my_detail;
    }

    public void setMy_detail(MyDetailBean my_detail) {
        this.my_detail = my_detail;
    }

    public static class MyDetailBean {

        private String user_id;
        private String nick_name;
        private String user_img;
        private String sign;
        /**
         * star_num and fans_num are strings, not ints; turning them into numbers, for example with
         * Integer.parseInt, is left to callers and fails on null or non-digit text.
         */
        private String star_num;
        private String fans_num;
        private String is_guanzhu;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_img() {
            return user_img;
        }

        public void setUser_img(String user_img) {
            this.user_img = user_img;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getStar_num() {
            return star_num;
        }

        public void setStar_num(String star_num) {
            this.star_num = star_num;
        }

        public String getFans_num() {
            return fans_num;
        }

        public void setFans_num(String fans_num) {
            this.fans_num = fans_num;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public void setIs_guanzhu(String is_guanzhu) {
            this.is_guanzhu = is_guanzhu;
        }
    }
}
