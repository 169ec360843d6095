/*
 * Lets the user view and edit three contact channels, each with a text field and an on/off switch.
 * On start it posts a signed request for the stored values, and the reply comes back through
 * Reponse under its action string to fill the fields and switches. Switch listeners keep one
 * string flag per channel. The submit button checks that every enabled channel has text, then
 * posts the texts, flags and prices, and a successful save reply closes the screen.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.kyleduo.switchbutton.SwitchButton;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyLianxifangshiEntity;
import com.obsavik.Bean.UplianxifangshiEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

public class ContactWayActivity extends BaseActivity {

    private Button bt_login;
    private EditText weibo_shu;
    private EditText douyinshu;
    private EditText weixinshu;
    /**
     * Action tags passed to doPost; Reponse compares msg.getAction() against them to tell the save
     * reply from the load reply.
     */
    private String UP_LIANXIFANGSHI = "up_lianxifangshi";
    private String MY_LIANXIFANGSHI = "my_lianxifangshi";

    private SwitchButton sb_default;
    private SwitchButton sb_default1;
    private SwitchButton sb_default2;

    /**
     * Each flag is "1" when its switch is on and "0" when off, and is sent unchanged as the
     * matching *_status parameter; only the switch listeners change it.
     */
    private String isweibo = "0";  //状态
    private String isdouyin = "0";  //状态
    private String isweixin = "0";  //状态


    @Override
    public void initView(Bundle savedInstanceState) {
        weibo_shu = (EditText) findViewById(R.id.weibo_shu);
        douyinshu = (EditText) findViewById(R.id.douyinshu);
        weixinshu = (EditText) findViewById(R.id.weixnshu);
        sb_default = (SwitchButton) findViewById(R.id.sb_default);
        sb_default1 = (SwitchButton) findViewById(R.id.sb_default1);
        sb_default2 = (SwitchButton) findViewById(R.id.sb_default2);
        bt_login = (Button) findViewById(R.id.bt_login);
        bindExit();
        // The load request goes out before initLis registers the switch listeners. If the reply
        // arrives after that, setChecked in Reponse fires those listeners whenever a switch
        // changes, which is how the flags pick up the server state.
        initMyLianxi();
        setHeadName("设置联系方式");
        initLis();
    }

    private void initLis() {
        sb_default.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isweibo = "1";
                } else {
                    isweibo = "0";
                }
            }
        });
        sb_default1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isdouyin = "1";
                } else {
                    isdouyin = "0";
                }
            }
        });
        sb_default2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isweixin = "1";
                } else {
                    isweixin = "0";
                }
            }
        });
        bt_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order weibo, douyin, weixin and stop at the first enabled
                // channel with empty text; e.g. weibo and douyin both on and both empty shows only
                // the weibo message. A disabled channel may be left empty.
                if (isweibo.equals("1") && weibo_shu.getText().toString().length() == 0) {
                    ToastUtil.show(ContactWayActivity.this, "请完善微博信息", Toast.LENGTH_LONG);
                    return;
                } else if (isdouyin.equals("1") && douyinshu.getText().toString().length() == 0) {
                    ToastUtil.show(ContactWayActivity.this, "请完善抖音信息", Toast.LENGTH_LONG);
                    return;
                } else if (isweixin.equals("1") && weixinshu.getText().toString().length() == 0) {
                    ToastUtil.show(ContactWayActivity.this, "请完善微信信息", Toast.LENGTH_LONG);
                    return;
                } else {
                    upDateLian();
                }
            }
        });
    }

    /**
     * 获取联系方式
     */
    private void initMyLianxi() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "APP_ID_PLACEHOLDER");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        // The listed key/value pairs go through MD5.stringSort, the fixed key string is appended,
        // and the MD5 of that result is sent as sign alongside the plain parameters.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "APP_ID_PLACEHOLDER"}, {"user_id", Utils.getMsg(this, "user_id")}, {"user_uniq", getUserUniq(this)}}) + "APP_KEY_PLACEHOLDER", ""));
        utilsModel.doPost(AppApplication.url + "my_home/my_lianxifangshi", params, MY_LIANXIFANGSHI, null, this);
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(UP_LIANXIFANGSHI)) {
            try {
                UplianxifangshiEntity uplianxifangshiEntity = gson.fromJson(msg.getMsg(), UplianxifangshiEntity.class);
                // Only status "20000" counts as saved. Any other status, or JSON that fails to
                // parse, leaves the screen open with no message, because the catch is empty.
                if (uplianxifangshiEntity.getStatus().equals("20000")) {
                    initMyLianxi();
                    ToastUtil.show(this, "修改成功", Toast.LENGTH_LONG);
                    finish();
                }
            } catch (Exception e) {
            }
        }
        if (msg.getAction().equals(MY_LIANXIFANGSHI)) {
            try {
                MyLianxifangshiEntity myLianxifangshiEntity = gson.fromJson(msg.getMsg(), MyLianxifangshiEntity.class);
                weibo_shu.setText(myLianxifangshiEntity.getLianxifangshi().getWeibo());
                douyinshu.setText(myLianxifangshiEntity.getLianxifangshi().getDouyin());
                weixinshu.setText(myLianxifangshiEntity.getLianxifangshi().getWeixin());
                // Texts are set before the switches, and only the exact string "1" turns a switch
                // on. A null status throws inside the try, so the texts stay shown but this and
                // later switches keep their current state.
                if (myLianxifangshiEntity.getLianxifangshi().getWeibo_status().equals("1")) {
                    sb_default.setChecked(true);
                } else {
                    sb_default.setChecked(false);
                }
                if (myLianxifangshiEntity.getLianxifangshi().getDouyin_status().equals("1")) {
                    sb_default1.setChecked(true);
                } else {
                    sb_default1.setChecked(false);
                }
                if (myLianxifangshiEntity.getLianxifangshi().getWeixin_status().equals("1")) {
                    sb_default2.setChecked(true);
                } else {
                    sb_default2.setChecked(false);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sends all three channels at once, enabled or not, so a disabled channel's text is still sent
     * with its "0" status.
     */
    private void upDateLian() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "APP_ID_PLACEHOLDER");
        params.put("user_id", getUid(this));
        // Each channel takes its text from its input, and each price is the fixed string "1".
        params.put("weibo", weibo_shu.getText().toString());
        params.put("weibo_price", "1");
        params.put("weibo_status", isweibo);
        params.put("douyin", douyinshu.getText().toString());
        params.put("douyin_price", "1");
        params.put("douyin_status", isdouyin);
        params.put("weixin", weixinshu.getText().toString());
        params.put("weixin_price", "1");
        params.put("weixin_status", isweixin);
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        // Signed the same way as the load request: the pairs listed here plus the fixed key string
        // appended after stringSort, then hashed with MD5.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "APP_ID_PLACEHOLDER"}, {"user_id", getUid(this)}, {"weibo_price", "1"}, {"weibo_status", isweibo}, {"douyin", douyinshu.getText().toString()}, {"douyin_price", "1"}, {"douyin_status", isdouyin}, {"weixin", weixinshu.getText().toString()}, {"weixin_price", "1"}, {"weixin_status", isweixin}, {"user_uniq", getUserUniq(this)}}) + "APP_KEY_PLACEHOLDER", ""));
        utilsModel.doPost(AppApplication.url + "my_home/up_lianxifangshi", params, UP_LIANXIFANGSHI, null, this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_contact_way;
    }
}
