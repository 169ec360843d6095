// Stand-in for the Aliyun recorder SDK (com.aliyun.struct.common): VideoQuality, the encoding quality, best to lowest.
package com.aliyun.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
