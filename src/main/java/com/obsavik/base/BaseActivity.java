/*
 * Base class for the app's activities. It sets up the window, EventBus, the status bar colour and
 * a server check of the login session. onCreate runs these steps in order, then calls the
 * subclass's initView, then posts the login check. Every EventMsg that reaches onEventMainThread
 * is first passed to the subclass's Reponse. A "trick_check_login_status1" reply saying the user
 * is not logged in shows a dialog that clears the stored session and exits the process. Its other
 * methods read stored session values through Utils.getMsg and manage the header buttons and the
 * soft keyboard.
 */
package com.obsavik.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.google.gson.Gson;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CheckLoginStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.utils.HttpUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends AppCompatActivity {
    public Gson gson;
    public String TAG = getClass().getCanonicalName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set. For that reason
        // it runs before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // If any setup step throws, the app's launch intent is started with
        // FLAG_ACTIVITY_CLEAR_TOP instead, which returns the user to the entry activity.
        try {
            gson = new Gson();
            setContentView(getLayout());
            // Registration here is paired with unregister in onDestroy. Without it, this activity
            // would receive no doPost responses.
            EventBus.getDefault().register(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.tab_bg));
            }
            initView(savedInstanceState);
            // The login check runs after initView, so a subclass's layout and state already exist
            // when the reply arrives.
            loginStatus();
        } catch (Exception e) {
            Intent mStartActivity = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(mStartActivity);
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks the server whether the stored phone number's session is still valid. The reply comes
     * back as an EventMsg with the action "trick_check_login_status1". The value from readKey is
     * sent as "imei" but is not part of the signed pairs. Only timestamp, appid and phone_number
     * are signed.
     */
    private void loginStatus() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(this, "phone"));
        try {
            // If reading the key file fails, the request is still sent without an "imei" entry.
            params.put("imei", readKey());
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"phone_number", Utils.getMsg(this, "phone")}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "send/check_login_status", params, "trick_check_login_status1", null, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The subscriber uses EventBus's default posting thread, so the work goes through
     * HttpUtils.runOnUIThread before any view is touched.
     */
    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        HttpUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Reponse(msg);
                if (msg.getAction().equals("trick_check_login_status1")) {
                    try {
                        // A reply that fails to parse, or has no is_login, is dropped by the empty
                        // catch, and no dialog appears.
                        final CheckLoginStatusEntity entity = gson.fromJson(msg.getMsg(), CheckLoginStatusEntity.class);
                        if (entity.getIs_login().equals("0")) {
                            final Dialog dialog = new Dialog(BaseActivity.this, R.style.dialog);
                            View view = LayoutInflater.from(BaseActivity.this).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(view);
                            TextView cancel = view.findViewById(R.id.cancel);
                            TextView go = view.findViewById(R.id.go);
                            View divider = view.findViewById(R.id.view);
                            // The go button and the divider are hidden, so the dialog has a single
                            // "确定" button that carries the server's message.
                            go.setVisibility(View.GONE);
                            divider.setVisibility(View.GONE);
                            cancel.setBackgroundResource(R.drawable.shape_hint3);
                            TextView text = view.findViewById(R.id.text);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText(entity.getIs_login_message());
                            cancel.setText("确定");
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Resets the session to logged-out defaults. user_id and
                                    // user_uniq become "0", matching what getUid and getUserUniq
                                    // return when nothing is stored. The "login_out" event is
                                    // posted before the process ends with System.exit(0).
                                    Utils.saveMsg(BaseActivity.this, "user_id", "0");
                                    Utils.saveMsg(BaseActivity.this, "isLogin", "false");
                                    Utils.saveMsg(BaseActivity.this, "user_img", "");
                                    Utils.saveMsg(BaseActivity.this, "nick_name", "");
                                    Utils.saveMsg(BaseActivity.this, "phone", "");
                                    Utils.saveMsg(BaseActivity.this, "xiezhen_vip", "0");
                                    Utils.saveMsg(BaseActivity.this, "video_vip", "0");
                                    Utils.saveMsg(BaseActivity.this, "user_uniq", "0");
                                    EventMsg msg = new EventMsg();
                                    msg.setAction("login_out");
                                    EventBus.getDefault().post(msg);
                                    dialog.dismiss();
                                    System.exit(0);
                                }
                            });
                            dialog.show();
                        }
                    } catch (Exception e) {

                    }

                }


            }
        });
    }

    /**
     * Layout resource id that onCreate passes to setContentView before initView is called.
     */
    public abstract int getLayout();

    public abstract void initView(@Nullable Bundle savedInstanceState);

    /**
     * Receives every EventMsg this activity gets, including the login-check reply, before the base
     * class handles it.
     */
    public abstract void Reponse(EventMsg msg);

    /**
     * Assumes the current layout contains head_title_tv, and the same goes for the header buttons
     * used below.
     */
    protected void setHeadName(int resId) {
        TextView head = (TextView) findViewById(R.id.head_title_tv);
        head.setText(resId);
    }

    protected void setHeadName(String text) {
        TextView head = (TextView) findViewById(R.id.head_title_tv);
        head.setText(text);
    }

    protected void bindExit() {
        Button bt = (Button) findViewById(R.id.bt_leftButton);
        bt.setVisibility(View.VISIBLE);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void setHeadTextClick(int resId, View.OnClickListener listener) {
        Button bt = (Button) findViewById(R.id.bt_rightButton_one);
        bt.setText(resId);
        bt.setVisibility(View.VISIBLE);
        bt.setOnClickListener(listener);
    }

    /**
     * 使用默认配置，忽略用户在设置中对字体大小（fontScale）的偏好
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * Treats an app as installed when the directory /data/data/<packageName> exists.
     */
    public static boolean checkPackage(String packageName) {
        File file = new File("/data/data/" + packageName);
        return file.exists();
    }

    public void goLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * As with the other getters below, the context argument is ignored and the values are read
     * through this activity.
     */
    public boolean isLogin(Context context) {
        if (Utils.getMsg(this, "isLogin").equals("true")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the stored "user_id", or "0" when the stored value is an empty string.
     */
    public String getUid(Context context) {

        if (!"".equals(Utils.getMsg(this, "user_id"))) {
            return Utils.getMsg(this, "user_id");
        } else {
            return "0";
        }
    }

    public String getUserUniq(Context context) {
        if (!"".equals(Utils.getMsg(this, "user_uniq"))) {
            return Utils.getMsg(this, "user_uniq");
        } else {
            return "0";
        }
    }

    /**
     * True only for a stored value of exactly "1". The same rule applies to getVvip with
     * "video_vip".
     */
    public boolean getXvip(Context context) {
        if (Utils.getMsg(this, "xiezhen_vip").equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getVvip(Context context) {
        if (Utils.getMsg(this, "video_vip").equals("1")) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Returns the stored image URL prefix that is put in front of relative image paths.
     */
    public String getAlimg(Context context) {
        return Utils.getMsg(this, "imgUrl");
    }

    public void showInput(EditText et) {
        et.requestFocus();
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists. In that case there is no
        // window token and nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

    /**
     * 读取外部存储 CaChe/tangchao.txt 中保存的标识，不存在时先创建空文件
     */
    public static String readKey() throws IOException {
        // Returns null when external storage is not mounted. Otherwise it creates the CaChe
        // directory and an empty tangchao.txt if they are missing, so the first call returns "".
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File sdcardDir = Environment.getExternalStorageDirectory();
            String sdPath = sdcardDir.getAbsolutePath();
            File dir = new File(sdPath, "CaChe");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File keyFile = new File(dir, "tangchao.txt");
            if (!keyFile.exists()) {
                keyFile.createNewFile();
            }
            FileReader fr = null;
            BufferedReader br = null;
            StringBuilder sb = null;
            try {
                fr = new FileReader(keyFile);
                sb = new StringBuilder();
                br = new BufferedReader(fr);
                String info = "";
                // Lines are joined without separators, so a file holding "ab" and "cd" on two
                // lines gives "abcd".
                while ((info = br.readLine()) != null) {
                    sb.append(info);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                if (br != null) {
                    try {
                        // Closing the BufferedReader also closes the FileReader it wraps.
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return sb.toString();
        }
        return null;


    }
}
