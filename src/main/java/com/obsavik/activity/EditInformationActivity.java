/*
 * Edits one profile text: the nickname when the intent extra "type" is "2", the signature
 * otherwise. initData fills the field from the matching intent extra and turns the header's right
 * text view into a publish button. Clicking it posts the text in a signed request, and Reponse
 * closes the screen when the reply status is "20000".
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EditInformationEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EditInformationActivity extends BaseActivity {
    private EditText edid_information;
    private String UP_DETAIL = "up_detail";
    private TextView sure;
    /**
     * Also sent unchanged as the up_type parameter, so the server gets the same code the intent
     * carried.
     */
    private String type;  //2是昵称 否则是个性签名
    private TextView bt_right_text;

    @Override
    public void initView(Bundle savedInstanceState) {
        edid_information = (EditText) findViewById(R.id.edid_information);
        bt_right_text = (TextView) findViewById(R.id.bt_right_text);
        // Both fields are looked up from the same id, so they name one view; the styling below
        // goes through sure and the click listener through bt_right_text.
        sure = (TextView) findViewById(R.id.bt_right_text);
        initData();
    }

    private void initData() {
        bindExit();
        type = getIntent().getStringExtra("type");
        // getStringExtra returns null when the extra is absent, so the intent must carry "type" or
        // this call throws.
        if (type.equals("2")) {
            setHeadName("昵称");
            // A missing or empty extra shows a hint instead of prefilled text.
            if (getIntent().getStringExtra("nicheng") == null || "".equals(getIntent().getStringExtra("nicheng"))) {
                edid_information.setHint("请输入昵称");
            } else {
                edid_information.setText(getIntent().getStringExtra("nicheng"));
            }
        } else {
            setHeadName("个性签名");
            if (getIntent().getStringExtra("sign") == null || "".equals(getIntent().getStringExtra("sign"))) {
                edid_information.setHint("请输入个性签名");
            } else {
                edid_information.setText(getIntent().getStringExtra("sign"));
            }
        }
        sure.setVisibility(View.VISIBLE);
        sure.setText("发布");
        sure.setTextColor(getResources().getColor(R.color.white));
        sure.setBackgroundResource(R.drawable.act_my_menoy_bg);
        sure.setPadding(20,10,20,10);
        bt_right_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input sends nothing and shows a short prompt instead.
                if (edid_information.getText().length() > 0) {
                    UtilsModel utilsModel = new UtilsModel();
                    Params params = new Params();
                    params.put("appid", "APP_ID_PLACEHOLDER");
                    params.put("up_type", type);
                    params.put("user_id", getUid(EditInformationActivity.this));
                    params.put("up_content", edid_information.getText().toString());
                    params.put("timestamp", VerifyUtil.SystemDatas());
                    params.put("user_uniq", getUserUniq(EditInformationActivity.this));
                    String[][] signPairs = new String[0][];
                    try {
                        // The sign covers the URL-encoded content while the up_content parameter
                        // carries the raw text. If encoding throws, signPairs stays the empty
                        // array set above and the sign is computed from it.
                        signPairs = new String[][]{
                                {"timestamp", VerifyUtil.SystemDatas()},
                                {"appid", "APP_ID_PLACEHOLDER"},
                                {"user_uniq", getUserUniq(EditInformationActivity.this)},
                                {"up_type", type},
                                {"up_content", URLEncoder.encode(edid_information.getText().toString(), "UTF-8")},
                                {"user_id", getUid(EditInformationActivity.this)}};
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    params.put("sign", MD5.MD5Encode(MD5.stringSort(signPairs) + "APP_KEY_PLACEHOLDER", ""));
                    utilsModel.doPost(AppApplication.url + "my_home/up_detail", params, UP_DETAIL, null, EditInformationActivity.this);
                } else {
                    ToastUtil.showShort(EditInformationActivity.this, "请输入内容");
                }
            }
        });
    }


    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(UP_DETAIL)) {
            EditInformationEntity editInformationEntity = gson.fromJson(msg.getMsg(), EditInformationEntity.class);
            // Any status other than "20000" leaves the screen open without a message.
            if (editInformationEntity.getStatus().equals("20000")) {
                ToastUtil.showLong(EditInformationActivity.this, "修改成功");
                finish();
            }

        }
    }

    @Override
    public int getLayout() {
        return R.layout.act_edit_information;
    }

}
