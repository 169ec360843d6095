// Stand-in for the Aliyun VOD player SDK (com.aliyun.vodplayer.media): AliyunMediaInfo, what preparing learnt of the media.
package com.aliyun.vodplayer.media;

public class AliyunMediaInfo {
    private final String videoId;
    private final long durationMs;

    AliyunMediaInfo(String videoId, long durationMs) {
        this.videoId = videoId;
        this.durationMs = durationMs;
    }

    /**
     * The media's length in whole seconds, rounded (a 125.4 s video gives 125). Seconds, as the
     * app's player screen uses it (seekbar max, label times 1000); positions are in milliseconds.
     */
    public long getDuration() {
        return (durationMs + 500) / 1000;
    }
}
