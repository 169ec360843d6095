/*
 * Sends the typed phone number together with a per-device key, then waits for the reply tagged
 * "send_login". The key is read from a file on external storage. If that read fails or finds
 * nothing, a fresh key is made and written back before the request goes out. When the reply parses
 * with status "20000", nine user values are stored through Utils.saveMsg and the screen closes.
 * Any other status or a parse error shows the failure toast and leaves the screen open.
 */
package com.obsavik.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.LoginEntity;
import com.obsavik.R;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

/**
 * Logs in by phone number: send/login with phone_number and imei, the device key that readKey()
 * reads from CaChe/tangchao.txt (written here first when it is empty). On status "20000" the user
 * keys are saved and the screen closes.
 */
public class LoginActivity extends BaseActivity {
    private EditText login_phone;
    private Button login_btn;
    /**
     * This action tag is the only thing that ties a reply to this screen: Reponse compares it with
     * msg.getAction().
     */
    private String LOGIN = "send_login";

    @Override
    public int getLayout() {
        return R.layout.act_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bindExit();
        setHeadName("登录");
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_btn = (Button) findViewById(R.id.login_btn);
        login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = login_phone.getText().toString().trim();
                // The input is trimmed first, so "   " counts as empty and no request is sent.
                if (phone.length() == 0) {
                    ToastUtil.show(LoginActivity.this, "请输入手机号", Toast.LENGTH_LONG);
                    return;
                }
                login(phone);
            }
        });
    }

    /**
     * imei carries deviceKey()'s value. The sign is the MD5 of stringSort applied to the four
     * pairs, with the secret appended; the pair values have to match what was put into params.
     */
    private void login(String phone) {
        String imei = deviceKey();
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", phone);
        params.put("imei", imei);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"phone_number", phone}, {"imei", imei}}) + "YOUR_SIGN_SECRET", ""));
        // The reply arrives asynchronously in Reponse under the LOGIN tag, not as a return value
        // here.
        model.doPost(AppApplication.url + "send/login", params, LOGIN, null, this);
    }

    /** The key in CaChe/tangchao.txt; a new random one is written there when it is empty. */
    private String deviceKey() {
        String key = null;
        try {
            key = readKey();
        } catch (IOException e) {
            // A failed read leaves key null, which falls into the branch below and makes a new
            // key.
            e.printStackTrace();
        }
        if (key == null || key.trim().length() == 0) {
            // A UUID string is 36 characters with 4 dashes, so removing the dashes leaves a
            // 32-character key.
            key = UUID.randomUUID().toString().replace("-", "");
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "CaChe");
            // mkdirs creates CaChe when it is missing. Its false result when the folder already
            // exists is ignored.
            dir.mkdirs();
            FileWriter writer = null;
            try {
                // FileWriter replaces the file's contents. If writing throws, the new key is still
                // returned for this login but is not stored, so the next empty read generates
                // another key.
                writer = new FileWriter(new File(dir, "tangchao.txt"));
                writer.write(key);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Trimming matches the emptiness test above, so whitespace around a stored key is not
        // sent.
        return key.trim();
    }

    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(LOGIN)) {
            try {
                // gson throws on malformed JSON, and that lands in the catch, which shows the same
                // failure toast.
                LoginEntity entity = gson.fromJson(msg.getMsg(), LoginEntity.class);
                // "20000".equals(...) is written with the constant first, so a null status goes to
                // the else branch instead of throwing.
                if ("20000".equals(entity.getStatus())) {
                    // isLogin is saved as the string "true", and the other values are saved
                    // exactly as the reply gave them, including nulls. The finish() that follows
                    // runs only after all nine have been written.
                    Utils.saveMsg(this, "isLogin", "true");
                    Utils.saveMsg(this, "user_id", entity.getUser_id());
                    Utils.saveMsg(this, "user_uniq", entity.getUser_uniq());
                    Utils.saveMsg(this, "phone", entity.getPhone());
                    Utils.saveMsg(this, "nick_name", entity.getNick_name());
                    Utils.saveMsg(this, "user_img", entity.getUser_img());
                    Utils.saveMsg(this, "sex", entity.getSex());
                    Utils.saveMsg(this, "xiezhen_vip", entity.getXiezhen_vip());
                    Utils.saveMsg(this, "video_vip", entity.getVideo_vip());
                    finish();
                } else {
                    ToastUtil.show(this, "登录失败", Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                ToastUtil.show(this, "登录失败", Toast.LENGTH_LONG);
            }
        }
    }
}
