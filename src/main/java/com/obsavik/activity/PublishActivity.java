/*
 * Collects a title for media picked on an earlier screen, previews it and uploads both in one
 * multipart post. initView reads the extras into type, news_yuepai and paths and builds the
 * preview. publish() turns paths into a map of named files and signs the form fields. Reponse
 * handles the reply tagged TRICKS_POST. The button is disabled on tap and is re-enabled only when
 * a reply for this action is not a success, so a second post cannot start while one is pending.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import com.fir.mybase.http.Params;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Publishes a post: extras type ("photo" or "video"), videoPath (the picked photo paths as an
 * ArrayList<String>, or the recorded video's path) and news_yuepai ("1" 广场, "2" 约拍).
 * 发布 sends the title and the files (img1, img2, ... or video) to publish/tricks_post; on
 * status "20000" it posts EventMsg "momentlis", on which the feeds reload, and closes.
 */
public class PublishActivity extends BaseActivity {
    private EditText publish_title;
    private LinearLayout publish_photos;
    private VideoView publish_video;
    private Button publish_btn;
    private String type;
    private String news_yuepai;
    /**
     * Local file paths in the order they arrived. For a video only the first is used; for photos
     * each one becomes img1, img2 and so on.
     */
    private List<String> paths = new ArrayList<>();
    /**
     * Action tag passed to doPost and matched in Reponse, which picks this request's reply out of
     * the other events.
     */
    private String TRICKS_POST = "tricks_post";

    @Override
    public int getLayout() {
        return R.layout.act_publish;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindExit();
        setHeadName("发布");
        publish_title = (EditText) findViewById(R.id.publish_title);
        publish_photos = (LinearLayout) findViewById(R.id.publish_photos);
        publish_video = (VideoView) findViewById(R.id.publish_video);
        publish_btn = (Button) findViewById(R.id.publish_btn);
        type = getIntent().getStringExtra("type");
        news_yuepai = getIntent().getStringExtra("news_yuepai");
        // videoPath may hold a list of photo paths or a single path. Both are flattened into
        // paths, and a missing extra leaves paths empty.
        Serializable media = getIntent().getSerializableExtra("videoPath");
        if (media instanceof List) {
            for (Object path : (List<?>) media) {
                paths.add(String.valueOf(path));
            }
        } else if (media != null) {
            paths.add(media.toString());
        }
        // Any type other than "video", including a missing one, takes the photo branch.
        if ("video".equals(type)) {
            if (paths.size() > 0) {
                publish_video.setVisibility(View.VISIBLE);
                publish_video.setVideoPath(paths.get(0));
            }
        } else {
            // Each thumbnail is an 80 dp square, converted to pixels by Utils.dp2px and laid left
            // to right with a 5 dp right margin.
            int size = Utils.dp2px(this, 80);
            for (String path : paths) {
                ImageView img = new ImageView(this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.rightMargin = Utils.dp2px(this, 5);
                publish_photos.addView(img, lp);
                ImageUtils.initImg(this, path, img);
            }
        }
        publish_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before sending so repeated taps cannot post twice.
                publish_btn.setEnabled(false);
                publish();
            }
        });
    }

    private void publish() {
        String title = publish_title.getText().toString();
        // LinkedHashMap keeps insertion order, so three paths go out as img1, img2 and img3 in the
        // order they were picked. With no paths the map is empty rather than null.
        Map<String, File> files = new LinkedHashMap<>();
        if ("video".equals(type)) {
            if (paths.size() > 0) {
                files.put("video", new File(paths.get(0)));
            }
        } else {
            for (int i = 0; i < paths.size(); i++) {
                files.put("img" + (i + 1), new File(paths.get(i)));
            }
        }
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("title", title);
        params.put("type", type);
        params.put("news_yuepai", news_yuepai);
        params.put("timestamp", VerifyUtil.SystemDatas());
        // The sign covers the same seven fields put above, passed through MD5.stringSort with the
        // secret appended before hashing. A field added to params must also be added here, or the
        // sign will no longer describe what is sent.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"user_id", getUid(this)}, {"user_uniq", getUserUniq(this)},
                {"title", title}, {"type", type}, {"news_yuepai", news_yuepai}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "publish/tricks_post", params, TRICKS_POST, files, this);
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(TRICKS_POST)) {
            try {
                // A parse error or a missing status falls through the catch to the failure branch
                // below.
                JsonObject reply = JsonParser.parseString(msg.getMsg()).getAsJsonObject();
                // Only status "20000" counts as success; any other value shows the failure toast.
                if ("20000".equals(reply.get("status").getAsString())) {
                    ToastUtil.show(this, "发布成功", Toast.LENGTH_LONG);
                    EventMsg momentlis = new EventMsg();
                    momentlis.setAction("momentlis");
                    EventBus.getDefault().post(momentlis);
                    // return skips the failure toast and the button reset that follow.
                    finish();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtil.show(this, "发布失败", Toast.LENGTH_LONG);
            publish_btn.setEnabled(true);
        }
    }
}
