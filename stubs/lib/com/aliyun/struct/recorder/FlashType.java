// Stand-in for the Aliyun recorder SDK (com.aliyun.struct.recorder): FlashType, the flash mode while recording.
package com.aliyun.struct.recorder;

public enum FlashType {
    OFF, ON, AUTO, TORCH
}
