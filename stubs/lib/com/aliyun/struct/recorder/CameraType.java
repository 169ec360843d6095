// Stand-in for the Aliyun recorder SDK (com.aliyun.struct.recorder): CameraType, which camera records.
package com.aliyun.struct.recorder;

public enum CameraType {
    BACK, FRONT
}
