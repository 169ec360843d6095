/*
 * Sends one signed forward request for the album in goods_id and closes at once, without waiting
 * for the answer. The reply is tagged with cate plus "yz_user_goods_free" and carries position, so
 * a listener for that tag consumes it, not this screen.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

/**
 * Forward an album to read it free (extras goods_id, position, cate). 转发 posts
 * portrait/goods_zhuanfa with action cate+"yz_user_goods_free" and location position, and
 * closes; MingHomeFragment takes the reply and marks data[position] get_free "1".
 */
public class TransmitActivity extends BaseActivity {
    private Button transmit_btn;
    private String goods_id;
    private String cate;
    private int position;

    @Override
    public int getLayout() {
        return R.layout.act_transmit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindExit();
        setHeadName("转发");
        goods_id = getIntent().getStringExtra("goods_id");
        cate = getIntent().getStringExtra("cate");
        // position defaults to 0 when the extra is missing.
        position = getIntent().getIntExtra("position", 0);
        transmit_btn = (Button) findViewById(R.id.transmit_btn);
        transmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zhuanfa();
                // Closes right after the request is queued. This screen's Reponse is empty and
                // ignores every event.
                finish();
            }
        });
    }

    private void zhuanfa() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"user_id", getUid(this)}, {"user_uniq", getUserUniq(this)},
                {"goods_id", goods_id}}) + "YOUR_SIGN_SECRET", ""));
        // position goes as the extra doPost argument, so the reply can be tied to its row in the
        // list that opened this screen.
        model.doPost(AppApplication.url + "portrait/goods_zhuanfa", params, cate + "yz_user_goods_free", null, this, position);
    }

    @Override
    public void Reponse(EventMsg msg) {

    }
}
