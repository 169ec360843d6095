/*
 * Holds a status and a list of video image entries, where each entry pairs a video_id with an img
 * string. The list is returned by reference and is null until set.
 */
package com.obsavik.Bean;

import java.util.List;

public class VideoLunboListEntity {

    private String status;
    private List<VideoLunbotuListBean> video_lunbotu_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VideoLunbotuListBean> getVideo_lunbotu_list() {
        return video_lunbotu_list;
    }

    public void setVideo_lunbotu_list(List<VideoLunbotuListBean> video_lunbotu_list) {
        this.video_lunbotu_list = video_lunbotu_list;
    }

    /**
     * This class is static nested. Each entry links one image string to one video_id, and both are
     * Strings.
     */
    public static class VideoLunbotuListBean {

        private String video_id;
        private String img;

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
