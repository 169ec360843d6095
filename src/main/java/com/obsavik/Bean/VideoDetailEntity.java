/*
 * Holds one video reply: a status, several flag and text Strings, and two nested records. One
 * record is the video itself and the other is the user shown with it. Getters return exactly what
 * was stored, so either nested bean is null when it was never set. The one non-String value is
 * zan_num, an int that starts at 0.
 */
package com.obsavik.Bean;

public class VideoDetailEntity {

    private String status;
    private String is_read;
    private String is_zan;
    private String type_message;
    private String type_queding;
    private String tiao_url;
    /**
     * This may be null. Its message_num is text while its zan_num is a number, so the two counters
     * are read differently.
     */
    private VideoDetailBean video_detail;
    /**
     * The user block, with the same six fields as TuijianEntity.MoteList. It is a separate class,
     * so one cannot be passed where the other is expected.
     */
    private MoteDetailBean mote_detail;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getIs_zan() {
        return is_zan;
    }

    public void setIs_zan(String is_zan) {
        this.is_zan = is_zan;
    }

    public String getType_message() {
        return type_message;
    }

    public void setType_message(String type_message) {
        this.type_message = type_message;
    }

    public String getType_queding() {
        return type_queding;
    }

    public void setType_queding(String type_queding) {
        this.type_queding = type_queding;
    }

    public String getTiao_url() {
        return tiao_url;
    }

    public void setTiao_url(String tiao_url) {
        this.tiao_url = tiao_url;
    }

    public VideoDetailBean getVideo_detail() {
        return video_detail;
    }

    public void setVideo_detail(VideoDetailBean video_detail) {
        this.video_detail = video_detail;
    }

    public MoteDetailBean getMote_detail() {
        return mote_detail;
    }

    public void setMote_detail(MoteDetailBean mote_detail) {
        this.mote_detail = mote_detail;
    }

    /**
     * This class is static nested, so it is built on its own. It holds id, title, content, media
     * URL, image, counters and kouling.
     */
    public static class VideoDetailBean {

        private String video_id;
        private String video_title;
        private String video_content;
        private String video_url;
        private String img;
        /**
         * zan_num is an int and defaults to 0, so an unset value cannot be told apart from a real
         * count of zero.
         */
        private int zan_num;
        private String message_num;
        private String kouling;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getVideo_title() {
            return video_title;
        }

        public void setVideo_title(String video_title) {
            this.video_title = video_title;
        }

        public String getVideo_content() {
            return video_content;
        }

        public void setVideo_content(String video_content) {
            this.video_content = video_content;
        }

        public String getVideo_url() {
            return video_url;
        }

        public void setVideo_url(String video_url) {
            this.video_url = video_url;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getZan_num() {
            return zan_num;
        }

        public void setZan_num(int zan_num) {
            this.zan_num = zan_num;
        }

        public String getMessage_num() {
            return message_num;
        }

        public void setMessage_num(String message_num) {
            this.message_num = message_num;
        }

        public String getKouling() {
            return kouling;
        }

        public void setKouling(String kouling) {
            this.kouling = kouling;
        }
    }

    /**
     * This class is static nested. goods_num, fans_num and is_guanzhu are all Strings, so
     * comparing is_guanzhu means comparing text rather than a boolean.
     */
    public static class MoteDetailBean {

        private String user_id;
        private String nick_name;
        private String user_img;
        private String goods_num;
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

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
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
