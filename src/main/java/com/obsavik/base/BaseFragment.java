/*
 * Base for the app's fragments. onCreateView builds the view through the subclass's initView and
 * then runs initData, while loadData waits until the fragment is both visible and past
 * onActivityCreated. The fragment stays subscribed to the default EventBus from view creation
 * until onDestroy. Every EventMsg it receives is forwarded to the subclass's Reponse, so each
 * subclass must filter by action. Helpers read stored account values through Utils.getMsg, open
 * screens, hide the keyboard and read a key file from external storage.
 */
package com.obsavik.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.google.gson.Gson;
import com.obsavik.Bean.EventMsg;
import com.obsavik.activity.LoginActivity;
import com.obsavik.utils.HttpUtils;
import com.obsavik.utils.Utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFragment extends Fragment {
    /**
     * Host activity, assigned only after initView returns, so initView cannot use it while
     * initData and later code can.
     */
    public Activity mContext;
    public View rootView,view;
    public Gson gson;
    /**
     * Lazy-load flags read by prepareFetchData: the page is visible in the pager, its view has
     * been created, and loadData has already run once.
     */
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    public TelephonyManager tm;
    public PackageInfo info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before initView and initData so that subclasses and Reponse can parse JSON
        // replies with it.
        gson=new Gson();
        // listens before initView/initData send their first requests, whose replies may come back first
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        rootView = initView(inflater, container);
        mContext = getActivity();
        initData();
        return rootView;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initData();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration is checked again because onCreateView already registered, and registering
        // the same subscriber twice makes EventBus throw.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Marks the view ready and gives loadData its first chance. If setUserVisibleHint(true)
        // arrived earlier, the load was skipped then and happens here.
        isViewInitiated = true;
        prepareFetchData();
    }

    @Subscribe
    public void onEventMainThread(final EventMsg msg) {
        // Receives every EventMsg posted on the default bus, whichever screen sent the request.
        // The Runnable handed to HttpUtils.runOnUIThread calls Reponse, which must check the
        // action itself.
        HttpUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                Reponse(msg);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered only here, not in onDestroyView, so a fragment whose view is torn down in a
        // back stack still receives events. The isRegistered checks prevent a second registration
        // when its view is rebuilt.
        EventBus.getDefault().unregister(this);
        view=null;
    }

    @Override
    public void setTargetFragment(@Nullable Fragment fragment, int requestCode) {
        super.setTargetFragment(fragment, requestCode);
    }


    protected abstract void loadData();

    public abstract void Reponse(EventMsg msg);

    /**
     * Reads imgUrl through the host activity; the context argument is not used.
     */
    public String getAlimg(Context context) {
        return Utils.getMsg(getActivity(), "imgUrl");
    }

    public void setStat(Context context, String code, String desc) {
        Map<String, String> map = new HashMap<>();
        map.put(code, "1");


    }

    public void goLogin(Context context) {
        startActivity(new Intent(context, LoginActivity.class));

    }

    /**
     * True only when the stored isLogin value is exactly the string true.
     */
    public boolean isLogin(Context context) {
        if (Utils.getMsg(context, "isLogin").equals("true")) {
            return true;
        }
        return false;
    }

    public void setNetErro(boolean isNetErro) {
    }

    public void reData(String page) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            prepareFetchData();
        }
    }

    public void prepareFetchData() {
        prepareFetchData(false);
    }

    /**
     * Runs loadData when the page is visible and its view is ready, and by default only once.
     * Example: visible, view ready and already loaded with forceUpdate false gives no call, while
     * the same state with forceUpdate true calls loadData again.
     */
    public void prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            loadData();
            isDataInitiated = true;
        }
    }

    /**
     * Returns the stored user_uniq, or 0 when the stored value is empty.
     */
    public String getUserUniq(Context context) {
        if (!"".equals(Utils.getMsg(getActivity(), "user_uniq"))) {
            return Utils.getMsg(getActivity(), "user_uniq");
        }
        return "0";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public void startActivity(Class<?> clazz) {
        startActivity(clazz, null);
    }

    /**
     * Counts as set only when xiezhen_vip is stored as exactly 1; getVvip below applies the same
     * rule to video_vip.
     */
    public boolean getXvip(Context context) {
        if ( Utils.getMsg(context,"xiezhen_vip").equals("1")) {
            return true;
        }
        return false;
    }

    public boolean getVvip(Context context) {
        if ( Utils.getMsg(context,"video_vip").equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Returns the stored user_id, or 0 when it is empty.
     */
    public String getUid(Context context) {
        if (!"".equals(Utils.getMsg(getActivity(), "user_id"))) {
            return Utils.getMsg(getActivity(), "user_id");
        }
        return "0";
    }

    /**
     * Bundle extras are attached only when b is non-null. getActivity() must be non-null, so call
     * this only while the fragment is attached.
     */
    public void startActivity(Class<?> clazz, Bundle b) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), clazz);
        if (b != null)
            intent.putExtras(b);
        startActivity(intent);

    }
    /**
     * Uses the token of the host window's decor view, so the keyboard is hidden whichever view
     * holds it. Needs an attached activity.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }

    /**
     * Reads tangchao.txt inside a CaChe folder at the external storage root, creating the folder
     * and an empty file when they are missing. Returns null when external storage is not mounted.
     */
    public static String readKey() throws IOException {
        String sdcard = Environment.getExternalStorageState();
        if (sdcard.equals(Environment.MEDIA_MOUNTED)) {
            String baseDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath();
            File dir = new File(baseDir, "CaChe");
            if (!dir.exists()) {
                dir.mkdir();
            }
            File keyFile = new File(dir, "tangchao.txt");
            if (!keyFile.exists()) {
                keyFile.createNewFile();
            }
            StringBuilder sb = null;
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(keyFile));
                sb = new StringBuilder();
                String line = null;
                // Lines are joined without separators, so lines ab and cd give abcd. A freshly
                // created empty file gives an empty string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                // A read error is rethrown to the caller after the finally block closes the
                // reader; a failure while closing is only printed.
                throw e;
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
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
