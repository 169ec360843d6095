// Stand-in for the Aliyun camera recorder (a device): it records nothing, writes a small placeholder video file and returns it.
package com.obsavik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.aliyun.struct.snap.AliyunSnapVideoParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Started by PiazzaFragment (广场) through startRecordForResult (and by MomentFragment through AliyunVideoYueRecorder). When it starts it writes a placeholder
 * .mp4 (an ftyp box only) into the cache folder and finishes with RESULT_OK, result_type 4001
 * and crop_path, the placeholder's path.
 */
public class AliyunVideoRecorder extends Activity {

    public static final int RESULT_TYPE_CROP = 4001;

    /** Started from a fragment, so that its onActivityResult gets the result; the settings are ignored: there is no camera. */
    public static void startRecordForResult(Fragment fragment, int requestCode, AliyunSnapVideoParam param) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AliyunVideoRecorder.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File video = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(video);
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
                    'i', 's', 'o', 'm', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        Intent data = new Intent();
        data.putExtra("result_type", RESULT_TYPE_CROP);
        data.putExtra("crop_path", video.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }
}
