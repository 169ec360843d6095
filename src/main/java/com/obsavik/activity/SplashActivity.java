/*
 * Startup screen that requests the app config once and always moves on, whether or not the reply
 * parses. initView fires the signed request. Reponse stores the fields it finds in prefs through
 * Utils.saveMsg, then openNext picks the next screen.
 */
package com.obsavik.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.LuckEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

/**
 * The launcher. Loads the startup config (send/luffy_detail) into the prefs, then opens
 * ExampleGuideActivity on the first start and MainActivity after, and finishes.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Action tag that routes the config reply to Reponse.
     */
    private String LUFFY_DETAIL = "luffy_detail";

    @Override
    public int getLayout() {
        return R.layout.act_splash;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initLuffy();
    }

    private void initLuffy() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // Only timestamp and appid are signed, matching the two params put above.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "send/luffy_detail", params, LUFFY_DETAIL, null, this);
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(LUFFY_DETAIL)) {
            try {
                LuckEntity entity = gson.fromJson(msg.getMsg(), LuckEntity.class);
                LuckEntity.LuffyDetailBean detail = entity.getLuffy_detail();
                // Without a luffy_detail object the previously saved prefs are left as they were.
                if (detail != null) {
                    // imgUrl serves later as the prefix for relative image paths; MeFragment, for
                    // one, joins it with the user's avatar path.
                    Utils.saveMsg(this, "imgUrl", detail.getMedia_url());
                    Utils.saveMsg(this, "access_url", detail.getAccess_url());
                    Utils.saveMsg(this, "zhibo_start", detail.getZhibo_start());
                    Utils.saveMsg(this, "version_id", detail.getVersion_id());
                    Utils.saveMsg(this, "down_url", detail.getDown_url());
                    Utils.saveMsg(this, "ali_key_id", detail.getAli_key_id());
                    Utils.saveMsg(this, "ali_key_secret", detail.getAli_key_secret());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Called outside the try, so a failed or malformed reply still leaves the splash
            // screen.
            openNext();
        }
    }

    /** The guide on the first start (pref first_start not yet "false"), MainActivity after. */
    private void openNext() {
        Intent intent = new Intent();
        // The flag is written before the guide opens, so even if the guide is left early the next
        // launch goes to MainActivity.
        if (!"false".equals(Utils.getMsg(this, "first_start"))) {
            Utils.saveMsg(this, "first_start", "false");
            intent.setClass(this, ExampleGuideActivity.class);
        } else {
            intent.setClass(this, MainActivity.class);
        }
        startActivity(intent);
        finish();
    }
}
