// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): AliyunVidSts, a video id with its STS credentials.
package com.aliyun.vodplayer.media;

/**
 * The source handed to prepareAsync. Here the video id is the locator of the media itself: an
 * http(s) or file URL, or an absolute file path, of an MP4 file. The credentials are kept and not
 * checked (there is no VOD service to check them).
 */
public class AliyunVidSts {
    private String vid;
    private String acId;
    private String akSceret;
    private String securityToken;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setAcId(String acId) {
        this.acId = acId;
    }

    public void setAkSceret(String akSceret) {
        this.akSceret = akSceret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }
}
