/*
 * Category screen with two picture tabs over a ViewPager, kept in sync in both directions, plus a
 * message button that opens MessageActivity or the login screen. When the view is built it posts a
 * cate_list request, and on each resume while logged in it posts a login status check. Replies
 * reach Reponse as EventMsg through BaseFragment's bus subscription and are matched by action
 * name. When the server reports is_login as 0, a dialog shows its message; confirming clears the
 * stored account, broadcasts login_out and ends the process.
 */
package com.obsavik.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CheckLoginStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.HomeCateEntity;
import com.obsavik.R;
import com.obsavik.activity.MessageActivity;
import com.obsavik.adapter.HomeCateAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class CateFragment extends BaseFragment {

    private TabLayout pagerSlidingTabStrip;
    private ViewPager viewPager;
    /**
     * Overwritten by each getInstance call.
     */
    private static CateFragment instance = null;
    private TextView bt_rightview;
    private ImageView bt_rightButton;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with a null parent, so layout parameters on the root element in the XML are not
        // applied.
        View view = inflater.inflate(R.layout.fragment_cate, null);
        pagerSlidingTabStrip = (TabLayout) view.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        bt_rightview = (TextView) view.findViewById(R.id.bt_rightview);

        // Only the length matters in this method: two entries give two tabs and two adapter pages.
        // The same array is handed to HomeCateAdapter.
        String[] stringArray = new String[2];


        for (int i = 0; i < stringArray.length; i++) {
            TabLayout.Tab tab = pagerSlidingTabStrip.newTab();
            tab.setCustomView(R.layout.cate_tab_title);
            ImageView tabImg =   (ImageView) tab.getCustomView().findViewById(R.id.cate_tab_img1);
            View underlineView = tab.getCustomView().findViewById(R.id.cate_underline);
            // The first tab starts with its selected image and a visible underline; the other tab
            // gets the off image, and its underline is left as the layout defines it.
            if (i==0){
                tabImg.setBackgroundResource(R.mipmap.cate_xiang_of);
                underlineView.setVisibility(View.VISIBLE);
            }else {
                tabImg.setBackgroundResource(R.mipmap.cate_shi_off);
            }
            pagerSlidingTabStrip.addTab(tab);
        }

        // tab 平分宽度
        pagerSlidingTabStrip.setTabGravity(TabLayout.GRAVITY_FILL);
        //1.传入FragmentManager
        viewPager.setAdapter(new HomeCateAdapter(getChildFragmentManager(), stringArray));
        //2.TabLayout 关联ViewPager
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pagerSlidingTabStrip));
        // With a limit of 1 and only two pages, both child pages stay alive once created.
        viewPager.setOffscreenPageLimit(1);

        //TabLayout 切换时联动 ViewPager
        pagerSlidingTabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager, and a swipe selects the tab through the page
                // change listener, which also lands here. Both paths therefore show the underline.
                viewPager.setCurrentItem(tab.getPosition());
                View underlineView = tab.getCustomView().findViewById(R.id.cate_underline);
                    underlineView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hides the underline on the tab being left, including the one shown at start on
                // the first tab.
                View underlineView = tab.getCustomView().findViewById(R.id.cate_underline);
                    underlineView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Sent while the view is being built; the reply arrives later through Reponse.
        initCate();
        bt_rightButton = (ImageView) view.findViewById(R.id.bt_rightButton);
        bt_rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent mIntent = new Intent();
                // Login state is read at click time, so a login completed elsewhere takes effect
                // without rebuilding this view.
                if (isLogin(getActivity())) {
                    mIntent.setClass(getActivity(), MessageActivity.class);
                    getActivity().startActivity(mIntent);
                } else {
                    goLogin(getActivity());
                }

            }
        });

        return view;
    }

    /**
     * Requests start from initView and onResume, so neither lifecycle hook has anything to do.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        // Checked on every resume, so each return to this screen while logged in sends a fresh
        // status request.
        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
            loginStatus();
        }
    }

    private void initCate() {
        String CATE_LIST = "cate_list";
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid","YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        // The sign covers the timestamp and appid pairs: MD5.stringSort combines them, the app
        // secret is appended, and MD5.MD5Encode hashes the result.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}}) + "YOUR_APP_SECRET", ""));
        model.doPost(AppApplication.url + "portrait/cate_list", params, CATE_LIST, null, getActivity());
    }

    private String MY_NOTICE_RED = "my_notice_red";
    private String CATE_LIST = "cate_list";

    @Override
    public void Reponse(EventMsg msg) {
        // A cate_list reply is parsed into HomeCateEntity; a reply that fails to parse is ignored.
        if (msg.getAction().equals(CATE_LIST)) {
            try {
                HomeCateEntity entity = gson.fromJson(msg.getMsg(), HomeCateEntity.class);
            } catch (Exception e) {

            }
        }

        // Reply to loginStatus. Only is_login equal to 0 opens the dialog; any other value or a
        // parse failure does nothing.
        if (msg.getAction().equals("home_trick_check_login_status")){
            try {
                CheckLoginStatusEntity entity = gson.fromJson(msg.getMsg(), CheckLoginStatusEntity.class);

                if (entity.getIs_login().equals("0")){
                    final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                    View view= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(view);
                    TextView txtLeft = (TextView) view.findViewById(R.id.cancel);
                    TextView go = (TextView) view.findViewById(R.id.go);
                    View divider=view.findViewById(R.id.view);
                    // Only the cancel button remains, restyled as the single confirm button; go
                    // and its divider are hidden.
                    go.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    txtLeft.setBackgroundResource(R.drawable.shape_hint3);
                    TextView text=(TextView)view.findViewById(R.id.text);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text.setText(entity.getIs_login_message());
                    txtLeft.setText("确定");
                    txtLeft.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Resets the stored account fields to logged-out values, so isLogin,
                            // getUid, getUserUniq and the VIP checks report logged out if read
                            // again.
                            Utils.saveMsg(getActivity(), "user_id", "0");
                            Utils.saveMsg(getActivity(), "isLogin", "false");
                            Utils.saveMsg(getActivity(), "user_img", "");
                            Utils.saveMsg(getActivity(), "nick_name", "");
                            Utils.saveMsg(getActivity(), "phone", "");

                            Utils.saveMsg(getActivity(), "xiezhen_vip", "0");
                            Utils.saveMsg(getActivity(), "video_vip", "0");
                            Utils.saveMsg(getActivity(), "user_uniq", "0");
                            EventMsg message = new EventMsg();
                            message.setAction("login_out");
                            // Broadcasts login_out to other bus subscribers, then System.exit(0)
                            // ends the whole process rather than just this screen.
                            EventBus.getDefault().post(message);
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

    /**
     * Each call creates a new fragment and stores it in the static field.
     */
    public static synchronized CateFragment getInstance() {
        instance = new CateFragment();
        return instance;
    }

    private void loginStatus() {

        String LON_STATUS = "home_trick_check_login_status";
        UtilsModel logstatus = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        // The stored phone is sent here and is also included in the sign below.
        params.put("phone_number", Utils.getMsg(getActivity(), "phone"));
        try {
            // The content of readKey's file is sent as imei. If reading fails, the stack trace is
            // printed and the request goes out without imei.
            params.put("imei", readKey());
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("timestamp", VerifyUtil.SystemDatas());
        // Unlike initCate, this sign also covers phone_number; imei is not part of it.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"phone_number", Utils.getMsg(getActivity(), "phone")}}) + "YOUR_APP_SECRET", ""));
        // The action name matches the string Reponse checks for the login status reply.
        logstatus.doPost(AppApplication.url + "send/check_login_status", params, LON_STATUS, null, getActivity());


    }
}
