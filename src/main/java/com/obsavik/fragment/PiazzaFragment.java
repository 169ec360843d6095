/*
 * Shows a four-page tabbed feed in a ViewPager and a plus button that opens a publishing menu,
 * from which the user can reach a video recorder or a photo album; the chosen media is then handed
 * to PublishActivity. Whenever the fragment resumes or its hidden state changes, a logged-in user
 * triggers two signed POST requests. Their action strings match the ones Reponse dispatches on,
 * where the replies set isopen and the plus button's visibility, or force a logout. Recorder
 * (2001) and album (103 or 101) results arrive in onActivityResult, which builds the publish
 * intent. initView must run before onResume, since both lifecycle callbacks touch bt_rightButton.
 */
package com.obsavik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.fir.mybase.http.Params;
import com.huantansheng.easyphotos.EasyPhotos;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ActitvtyClassResponse;
import com.obsavik.Bean.CheckLoginStatusEntity;
import com.obsavik.Bean.CheckUserStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.AliyunVideoRecorder;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.PublishActivity;
import com.obsavik.adapter.PiazzaAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.Arc;
import com.obsavik.view.GlideEngine;
import com.obsavik.view.MyPop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class PiazzaFragment extends BaseFragment {
    /*** 录制请求码*/
    private static final int REQUEST_RECORD = 2001;
    private View pizza_view;
    private TabLayout pizza_tab;
    private ViewPager pizza_viewpager;
    private TextView bt_rightview;
    private ImageView bt_rightButton, send_no;
    private View zhegai;
    private String CATE_LIST = "cate_list";
    /**
     * Holds the four tab entries that initView appends; nothing here clears it first.
     */
    private List<ActitvtyClassResponse> getActivityItem = new ArrayList<ActitvtyClassResponse>();
    /**
     * Last tab position the user selected, written in onTabSelected.
     */
    private int selectActivityLocation = 0;
    private static PiazzaFragment PIZZA;
    private Arc arc;
    private PiazzaFragment actEntity;
    /**
     * Reused buffer for picked file paths; it is filled from an album result and cleared after
     * each publish intent is started.
     */
    private ArrayList<String> mSelectPath = new ArrayList<>();
    protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
    private File mTempImageFile;
    private static final int REQUEST_IMAGE = 2;
    private String curImgPath = "";
    private boolean is = true;
    /**
     * Starts true, so the plus button opens the menu until a status reply says is_open is not "1".
     */
    private boolean isopen = true;
    private String MY_NOTICE_RED = "my_notice_red";


    /**
     * Builds a fresh fragment on every call and stores it in PIZZA, replacing any earlier one, so
     * callers never get back a shared instance.
     */
    public static synchronized PiazzaFragment getInstance() {
        PIZZA = new PiazzaFragment();
        return PIZZA;
    }

    @Override
    public void Reponse(EventMsg msg) {
        // Each block below tests a different action string, so at most one of them runs for a
        // given message.
        if (msg.getAction().equals("pizza_check_user_status")) {
            // Parsing and the field checks share one try block. Malformed JSON or a missing
            // is_open value is swallowed, leaving isopen and the button as they were.
            try {
                Log.d("onHiddenChanged","pizza"+msg.getMsg());
                CheckUserStatusEntity entity = gson.fromJson(msg.getMsg(), CheckUserStatusEntity.class);
                if (entity.getIs_open().equals("1")) {
                    isopen = true;
                } else {
                    isopen = false;
                }
                // is_jiahao "0" hides the plus button and "1" shows it; any other value leaves its
                // visibility unchanged.
                if (entity.getIs_jiahao().equals("0")) {
                    bt_rightButton.setVisibility(View.GONE);
                } else if (entity.getIs_jiahao().equals("1")) {
                    bt_rightButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {

            }
        }
        if (msg.getAction().equals("phonePiazzaFragment")) {
            // Opens the album picker for up to nine items; its result returns to onActivityResult
            // with request code 103.
            EasyPhotos.createAlbum(this, false, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.obsavik.fileprovider")
                    .setCount(9)
                    .setIs(true)
                    .start(103);
        }
        if (msg.getAction().equals("avPiazzaFragment")) {
            // Starts the recorder, whose result comes back under REQUEST_RECORD.
            AliyunRecorder();
        }
        if (msg.getAction().equals("piazza_trick_check_login_status")) {
            try {
                CheckLoginStatusEntity entity = gson.fromJson(msg.getMsg(), CheckLoginStatusEntity.class);
                // Only is_login "0" acts. The two-button dialog layout has its go button and
                // divider hidden, so cancel is the single exit, shown under the server's message.
                if (entity.getIs_login().equals("0")) {
                    Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(view);
                    TextView cancel = view.findViewById(R.id.cancel);
                    TextView go = view.findViewById(R.id.go);
                    View divider = view.findViewById(R.id.view);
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
                            // Stored account fields are reset to logged-out defaults before
                            // "login_out" is posted, and System.exit(0) then ends the process.
                            Utils.saveMsg(getActivity(), "user_id", "0");
                            Utils.saveMsg(getActivity(), "isLogin", "false");
                            Utils.saveMsg(getActivity(), "user_img", "");
                            Utils.saveMsg(getActivity(), "nick_name", "");
                            Utils.saveMsg(getActivity(), "phone", "");
                            Utils.saveMsg(getActivity(), "xiezhen_vip", "0");
                            Utils.saveMsg(getActivity(), "video_vip", "0");
                            Utils.saveMsg(getActivity(), "user_uniq", "0");
                            //发送退出登录消息
                            EventMsg msg1 = new EventMsg();
                            msg1.setAction("login_out");
                            EventBus.getDefault().post(msg1);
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

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // The views kept in fields are looked up here; initView(View) then builds the tabs and
        // wires up the plus button.
        View view = inflater.inflate(R.layout.fragment_piazza, null);
        arc = (Arc) view.findViewById(R.id.view_arc);
        zhegai = view.findViewById(R.id.zhegai);
        bt_rightview = (TextView) view.findViewById(R.id.bt_rightview);
        send_no = view.findViewById(R.id.send_no);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        // A logged-in user gets both status checks on every resume; otherwise the plus button is
        // hidden without contacting the server.
        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
            heck_user_status();
            loginStatus();
        } else {
            bt_rightButton.setVisibility(View.GONE);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hideKeyboard();
        // The same checks run whether the fragment is being hidden or shown, since the hidden flag
        // is not consulted.
        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
            heck_user_status();
            loginStatus();
        } else {
            bt_rightButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void initData() {
        // The temp file goes into the public Pictures directory; if createTempFile fails,
        // mTempImageFile stays null and only the stack trace is printed.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            mTempImageFile = File.createTempFile("IMG", ".jpg", file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }

    private void initView(View view) {
        // These four entries mirror the tab titles in strings below.
        getActivityItem.add(new ActitvtyClassResponse("发现", "发现"));
        getActivityItem.add(new ActitvtyClassResponse("热门", "热门"));
        getActivityItem.add(new ActitvtyClassResponse("关注", "关注"));
        getActivityItem.add(new ActitvtyClassResponse("推荐", "推荐"));
        pizza_tab = view.findViewById(R.id.pizza_tab);
        pizza_viewpager = view.findViewById(R.id.pizza_viewpager);
        final String[] strings = new String[]{"发现", "热门", "关注", "推荐"};
        //设置数据
        for (int i = 0; i < strings.length; i++) {
            // Each tab gets a custom view. Only index 3 shows its image, and index 0 starts with
            // its underline visible and its text highlighted, because it is the first tab
            // selected.
            TabLayout.Tab tabAt = pizza_tab.newTab();
            tabAt.setCustomView(R.layout.pizza_tab_title);
            TextView customView = (TextView) tabAt.getCustomView().findViewById(R.id.tv_tab_title);
            ImageView img = tabAt.getCustomView().findViewById(R.id.pizza_tab_img);
            View underline = tabAt.getCustomView().findViewById(R.id.pizza_underline);
            customView.setText(strings[i]);
            if (i == 3) {
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.GONE);
            }
            if (i == 0) {
                underline.setVisibility(View.VISIBLE);
                customView.setTextColor(getResources().getColor(R.color.tab_bg));
            }
            // The underline is sized to the measured text width. Tab 3 adds 18 dp for the image
            // beside its title, so a 60 px title with dip2px returning 54 gets a 114 px underline.
            Rect rect = new Rect();
            TextPaint paint = customView.getPaint();
            String str = customView.getText().toString();
            paint.getTextBounds(str, 0, customView.length(), rect);
            int width = rect.width();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) underline.getLayoutParams();
            if (i == 3) {
                layoutParams.width = width + Utils.dip2px(getActivity(), 18.0F);
            } else {
                layoutParams.width = width;
            }
            underline.setLayoutParams(layoutParams);
            pizza_tab.addTab(tabAt);
        }
        pizza_tab.setTabGravity(TabLayout.GRAVITY_FILL);

        pizza_tab.setTabTextColors(Color.parseColor("#989898"), Color.parseColor("#285158"));
        // The built-in indicator gets zero height, so the custom underline views serve as the
        // indicator instead.
        pizza_tab.setSelectedTabIndicatorHeight(0);
        pizza_tab.setSelectedTabIndicatorColor(Color.parseColor("#285158"));
        pizza_viewpager.setAdapter(new PiazzaAdapter(getChildFragmentManager(), strings));
        // Swiping pages updates the selected tab through this listener, and tapping a tab moves
        // the page through onTabSelected below, which keeps the two in step.
        pizza_viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pizza_tab));
        // A limit of 3 keeps the other three pages alive next to the visible one, so switching
        // tabs does not rebuild them.
        pizza_viewpager.setOffscreenPageLimit(3);
        pizza_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pizza_viewpager.setCurrentItem(tab.getPosition());
                selectActivityLocation = tab.getPosition();
                tab.getCustomView().findViewById(R.id.pizza_underline).setVisibility(View.VISIBLE);
                TextView customView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                customView.setTextColor(getResources().getColor(R.color.tab_bg));
                // Position 2 needs a login. A logged-out user is sent back to page 0, which
                // reselects tab 0 through the page listener, and the login screen opens.
                if (tab.getPosition() == 2) {
                    if (!isLogin(getActivity())) {
                        pizza_viewpager.setCurrentItem(0);
                        goLogin(getActivity());
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.pizza_underline).setVisibility(View.GONE);
                TextView customView1 = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                customView1.setTextColor(getResources().getColor(R.color.view_logistica_two_bg));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        bt_rightButton = view.findViewById(R.id.bt_rightButton);
        bt_rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in user who is not banned gets the MyPop menu tagged "PiazzaFragment",
                // the same suffix carried by the phone and av actions in Reponse. A logged-out
                // user has the zhegai overlay hidden and is resets to true, and then LoginActivity
                // opens.
                Intent intent = new Intent();
                if (Utils.getMsg(mContext, "isLogin").equals("true")) {
                    if (isopen) {
                        new MyPop(getActivity(), "PiazzaFragment").showPopupWindow(v);
                    } else {
                        ToastUtil.show(getActivity(), "您当前因违规被封禁", Toast.LENGTH_LONG);
                    }

                } else {
                    zhegai.setVisibility(View.GONE);
                    is = true;
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    private void AliyunRecorder() {
        // Durations are in milliseconds: recordings are limited to 2000–20000 ms. The recorder
        // uses the front camera with flash, beauty level 80, 25 fps and hardware H.264, and the
        // numeric mode values are passed through as given.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder().
                setResolutionMode(3).
                setRatioMode(1).
                setRecordMode(2).
                setFilterList(new String[3]).
                setBeautyLevel(80).
                setBeautyStatus(true).//默认打开美颜
                setCameraType(CameraType.FRONT).
                setFlashType(FlashType.ON).
                setNeedClip(true).
                setMaxDuration(20000).
                setMaxVideoDuration(20000).
                setMinCropDuration(3000).
                setMinDuration(2000).
                setVideoQuality(VideoQuality.LD).
                setGop(5).
                setVideoBitrate(0).
                setVideoCodec(VideoCodecs.H264_HARDWARE).
                setFrameRate(25).
                setSortMode(0).
                setMinCropDuration(2000).
                build();
        AliyunVideoRecorder.startRecordForResult(this, REQUEST_RECORD, recordParam);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A recorder result counts only when it is RESULT_OK and carries result_type 4001. The
        // cropped clip path from crop_path then goes to PublishActivity as a video post, and other
        // types are ignored.
        if (data != null && requestCode == REQUEST_RECORD && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                switch (data.getIntExtra("result_type", 0)) {
                    case 4001:
                        Intent intent = new Intent();
                        intent.setClass(mContext, PublishActivity.class);
                        intent.putExtra("type", "video");
                        intent.putExtra("videoPath", data.getStringExtra("crop_path"));
                        intent.putExtra("news_yuepai", "1");
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }


        }
        // The album result under 103 is not checked against resultCode, so any returned intent is
        // treated as a selection of paths from keyOfEasyPhotosResultPaths.
        if (data != null && requestCode == 103) {
            mSelectPath.clear();
            mSelectPath.addAll(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
            Map<String, File> _map = new HashMap<>();
            for (int i = 0; i < mSelectPath.size(); i++) {
                _map.put("", new File(mSelectPath.get(i)));
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectPath.size(); i++) {
                sb.append(mSelectPath.get(i)).append("/n");
            }
            Intent intent = new Intent();
            intent.setClass(mContext, PublishActivity.class);
            intent.putExtra("type", "photo");
            // A new ArrayList copy travels with the intent, so clearing mSelectPath right
            // afterwards does not touch it.
            intent.putExtra("videoPath", new ArrayList<>(mSelectPath));
            intent.putExtra("news_yuepai", "1");
            getActivity().startActivity(intent);
            mSelectPath.clear();
        }

        // Request code 101 takes the same photo-publish path as 103 but passes mSelectPath itself.
        if (data != null && requestCode == 101) {
            mSelectPath.clear();
            mSelectPath.addAll(data.getStringArrayListExtra("keyOfEasyPhotosResultPaths"));
            Intent intent = new Intent();
            intent.setClass(mContext, PublishActivity.class);
            intent.putExtra("type", "photo");
            intent.putExtra("videoPath", mSelectPath);
            intent.putExtra("news_yuepai", "1");
            getActivity().startActivity(intent);
            mSelectPath.clear();
        }

    }

    /**
     * Shows a confirm dialog in which only the positive button opens ActivityShow; the negative
     * button just closes it.
     */
    private void goChong() {
        //弹出对话框中适用于弹出提示信息并实现确定按钮点击事件
        AlertDialog.Builder ad = new AlertDialog.Builder(getActivity());
        ad.setTitle("请充值会员");
        //确定按钮被点击时处理事件
        ad.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), ActivityShow.class);
                startActivity(intent);
            }
        });
        //取消按钮被点击时处理事件
        ad.setNegativeButton("取消", null);
        ad.show();
    }


    /**
     * Sends phone number, app id and timestamp, plus a sign made by sorting those three pairs with
     * MD5.stringSort, appending the secret and hashing with MD5. The reply reaches Reponse as
     * "pizza_check_user_status".
     */
    private void heck_user_status() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(getActivity(), "phone"));
        params.put("timestamp", VerifyUtil.SystemDatas());
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"phone_number", Utils.getMsg(getActivity(), "phone")}}));
        signBuilder.append("YOUR_SIGN_SECRET");
        params.put("sign", MD5.MD5Encode(signBuilder.toString(), ""));
        model.doPost(AppApplication.url + "my_home/check_user_status", params, "pizza_check_user_status", null, getActivity());
    }

    /**
     * Uses the same signing as heck_user_status plus an imei value from readKey, with a signature
     * that covers only timestamp, appid and phone_number. If readKey throws IOException, the
     * request is sent without imei, and the reply comes back as "piazza_trick_check_login_status".
     */
    private void loginStatus() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(getActivity(), "phone"));
        try {
            params.put("imei", readKey());
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("timestamp", VerifyUtil.SystemDatas());
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"phone_number", Utils.getMsg(getActivity(), "phone")}}));
        signBuilder.append("YOUR_SIGN_SECRET");
        params.put("sign", MD5.MD5Encode(signBuilder.toString(), ""));
        model.doPost(AppApplication.url + "send/check_login_status", params, "piazza_trick_check_login_status", null, getActivity());
    }
}
