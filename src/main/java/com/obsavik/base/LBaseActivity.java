/*
 * Base for the app's activities. onCreate removes the title bar, inflates the layout the subclass
 * returns from getLayout, subscribes to the default EventBus, tints the status bar white on
 * Lollipop and later, and then calls initView. Every EventMsg posted on the bus goes to the
 * subclass's Reponse until onDestroy unregisters it. It also pins resources to the default
 * configuration, wires the shared header buttons, reads stored account values and shows or hides
 * the soft keyboard.
 */
package com.obsavik.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.utils.HttpUtils;
import com.obsavik.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class LBaseActivity extends AppCompatActivity {
    public Gson gson;
    /**
     * Holds the canonical name of the concrete subclass, because getClass() is evaluated on the
     * runtime instance.
     */
    public String TAG = getClass().getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate and setContentView, because requesting a window feature
        // after content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Any exception from inflating the layout, registering or initView lands in the catch.
        // Instead of crashing, the catch starts the app's launch activity with
        // FLAG_ACTIVITY_CLEAR_TOP.
        try {
            gson = new Gson();
            setContentView(getLayout());

            EventBus.getDefault().register(this);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // getResources here goes through the override below, so the default configuration
                // is applied before the color is read.
                window.setStatusBarColor(getResources().getColor(R.color.white));
            }

            initView(savedInstanceState);
        } catch (Exception e) {

            Intent intent = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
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

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Pairs with the unconditional register in onCreate.
        EventBus.getDefault().unregister(this);

    }

    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        // Receives every EventMsg on the default bus, regardless of which screen posted it, so
        // each Reponse must match on the action.
        HttpUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Reponse(msg);
            }
        });

    }

    public abstract void initView(Bundle savedInstanceState);

    public abstract int getLayout();

    public abstract void Reponse(EventMsg msg);

    /**
     * Needs a layout containing head_title_tv as a TextView; otherwise findViewById returns null
     * and setText throws.
     */
    protected void setHeadName(int resId) {
        ((TextView) findViewById(R.id.head_title_tv)).setText(resId);
    }

    protected void setHeadName(String text) {
        ((TextView) findViewById(R.id.head_title_tv)).setText(text);
    }

    /**
     * Shows the header's left button and makes it close this activity.
     */
    protected void bindExit() {

        Button leftBtn = (Button) findViewById(R.id.bt_leftButton);
        leftBtn.setVisibility(View.VISIBLE);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows the header's right button with the given text resource and click handler.
     */
    protected void setHeadTextClick(int resId, View.OnClickListener listener) {
        Button rightBtn = (Button) findViewById(R.id.bt_rightButton_one);
        rightBtn.setText(resId);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Each call resets the configuration to defaults, so fontScale goes back to 1 and text ignores
     * the system font size. Example: with a system scale of 1.3, text is still drawn at scale 1.0.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());

        return res;
    }

    /**
     * @param context            上下文环境
     * @des 跳转到登录界面
     */
    public void goLogin(Context context) {
        startActivity(new Intent(context, LoginActivity.class));

    }

    /**
     * In these account helpers the context argument is ignored and values come through this
     * activity. isLogin needs the exact string true, getUid and getUserUniq fall back to 0 when
     * the value is empty, and the VIP checks need exactly 1.
     */
    public boolean isLogin(Context context) {
        if (Utils.getMsg(this, "isLogin").equals("true")) {
            return true;
        }
        return false;
    }

    public String getUid(Context context) {
        if (!"".equals(Utils.getMsg(this, "user_id"))) {
            return Utils.getMsg(this, "user_id");
        }
        return "0";
    }

    public String getUserUniq(Context context) {
        if (!"".equals(Utils.getMsg(this, "user_uniq"))) {
            return Utils.getMsg(this, "user_uniq");
        }
        return "0";
    }

    public boolean getXvip(Context context) {
        if ( Utils.getMsg(this,"xiezhen_vip").equals("1")) {
            return true;
        }
        return false;
    }

    public boolean getVvip(Context context) {
        if ( Utils.getMsg(this,"video_vip").equals("1")) {
            return true;
        }
        return false;
    }

    public String getAlimg(Context context) {
        return Utils.getMsg(this, "imgUrl");
    }

    public void showInput(EditText et) {
        // Focus is requested first so the input method attaches to et; SHOW_IMPLICIT asks for the
        // keyboard without forcing it.
        et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
    }

    protected void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window has a decor view, and in that case there is
        // nothing to hide.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
