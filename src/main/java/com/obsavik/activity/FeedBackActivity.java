/*
 * Collects free-text feedback and posts it as a signed request when the user taps the confirm
 * button. The reply comes back through Reponse under the USER_IDEA action, and a "20000" status
 * thanks the user and closes the screen.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.FeedBackEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FeedBackActivity extends BaseActivity {

    private EditText feed_back_edit1;
    private Button bt_sure;
    private String USER_IDEA = "user_idea";

    @Override
    public void initView(Bundle savedInstanceState) {
        feed_back_edit1 = (EditText) findViewById(R.id.feed_back_edit1);
        bt_sure = (Button) findViewById(R.id.bt_sure);
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is ignored: no request is sent and no message is shown.
                if (feed_back_edit1.getText().toString().length() > 0) {
                    initSure();
                }
            }
        });
        initData();
    }


    private void initData() {
        bindExit();
        setHeadName("意见反馈");
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(USER_IDEA)) {
            FeedBackEntity feedBackEntity = gson.fromJson(msg.getMsg(), FeedBackEntity.class);
            // Other statuses leave the screen open with no message.
            if (feedBackEntity.getStatus().equals("20000")) {
                ToastUtil.show(this, "感谢您的反馈,我们会积极听取您的意见~", Toast.LENGTH_LONG);
                finish();
            }
        }
    }

    /**
     * 意见反馈
     */
    private void initSure() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "APP_ID_PLACEHOLDER");
        params.put("idea", feed_back_edit1.getText().toString());
        params.put("user_id", getUid(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_uniq", getUserUniq(this));
        String[][] signPairs = new String[0][];
        try {
            // The idea text is URL-encoded only inside the sign pairs; the idea parameter holds
            // the raw text. If encoding throws, the sign is computed from the empty pair array set
            // above.
            signPairs = new String[][]{
                    {"timestamp", VerifyUtil.SystemDatas()},
                    {"appid", "APP_ID_PLACEHOLDER"},
                    {"user_uniq", getUserUniq(this)},
                    {"idea",URLEncoder.encode(feed_back_edit1.getText().toString(),"UTF-8")},
                    {"user_id", getUid(FeedBackActivity.this)}};
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The fixed key string is appended to the output of MD5.stringSort before hashing.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(signPairs) + "APP_KEY_PLACEHOLDER", ""));
        utilsModel.doPost(AppApplication.url + "portrait/user_idea", params, USER_IDEA, null, this);

    }

    @Override
    public int getLayout() {
        return R.layout.act_feed_back;
    }
}
