/*
 * Holds a status string and a list of VideoListBean records, each with fourteen string fields:
 * video_id, video_title, video_content, video_url, img, ri, yue, three counters, is_zan, kouling,
 * touxiang and user_id. No value is converted, so counters and flags stay text and unset fields
 * are null. The getter hands out the stored list itself.
 */
package com.obsavik.Bean;

import java.util.List;

public class PortraitEntity {

    private String status;
    /**
     * Null until setVideo_list runs; a caller should check it before calling size() or iterating.
     */
    private List<VideoListBean> video_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VideoListBean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(List<VideoListBean> video_list) {
        this.video_list = video_list;
    }

    public static class VideoListBean {

        private String video_id;
        private String video_title;
        private String video_content;
        private String video_url;
        private String img;
        /**
         * ri and yue are separate strings; nothing here joins or checks them, so any combined
         * value has to be built by the caller.
         */
        private String ri;
        private String yue;
        /**
         * zan_num, message_num and zhuanfa_num are all strings, so incrementing one locally means
         * parsing, adding and storing text again; for example "9" parses to 9, plus 1 gives 10,
         * stored as "10".
         */
        private String zan_num;
        private String message_num;
        private String zhuanfa_num;
        /**
         * Same name and String type as is_zan in TextEntity.GoodsListBean; the two classes share
         * no supertype, so code reading it from both must handle each class separately.
         */
        private String is_zan;
        private String kouling;
        private String touxiang;
        private String user_id;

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

        public String getRi() {
            return ri;
        }

        public void setRi(String ri) {
            this.ri = ri;
        }

        public String getYue() {
            return yue;
        }

        public void setYue(String yue) {
            this.yue = yue;
        }

        public String getZan_num() {
            return zan_num;
        }

        public void setZan_num(String zan_num) {
            this.zan_num = zan_num;
        }

        public String getMessage_num() {
            return message_num;
        }

        public void setMessage_num(String message_num) {
            this.message_num = message_num;
        }

        public String getZhuanfa_num() {
            return zhuanfa_num;
        }

        public void setZhuanfa_num(String zhuanfa_num) {
            this.zhuanfa_num = zhuanfa_num;
        }

        public String getIs_zan() {
            return is_zan;
        }

        public void setIs_zan(String is_zan) {
            this.is_zan = is_zan;
        }

        public String getKouling() {
            return kouling;
        }

        public void setKouling(String kouling) {
            this.kouling = kouling;
        }

        public String getTouxiang() {
            return touxiang;
        }

        public void setTouxiang(String touxiang) {
            this.touxiang = touxiang;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
