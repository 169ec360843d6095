// Stand-in for the Aliyun recorder SDK (com.aliyun.struct.encoder): VideoCodecs, the video encoder to use.
package com.aliyun.struct.encoder;

public enum VideoCodecs {
    H264_HARDWARE, H264_SOFT_OPENH264, H264_SOFT_FFMPEG
}
