// Stand-in for the Aliyun camera recorder of 约拍 (a device): it records as AliyunVideoRecorder does.
package com.obsavik.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.aliyun.struct.snap.AliyunSnapVideoParam;

/** Started by MomentFragment (约拍); returns a placeholder video as AliyunVideoRecorder does. */
public class AliyunVideoYueRecorder extends AliyunVideoRecorder {

    public static void startRecordForResult(Fragment fragment, int requestCode, AliyunSnapVideoParam param) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AliyunVideoYueRecorder.class), requestCode);
    }
}
