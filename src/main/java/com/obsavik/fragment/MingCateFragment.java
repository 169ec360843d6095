/*
 * Hosts a two-tab pager whose tabs show images instead of text, with an underline marking the
 * selected tab. initView builds the tabs and attaches MingHomeCateAdapter through the child
 * fragment manager. It also links swipes and tab taps in both directions, requests
 * portrait/cate_list, and wires the header button that opens MessageActivity or the login flow.
 * Reponse parses the cate_list reply into HomeCateEntity. getInstance creates a new fragment on
 * every call and stores it in the static CAT field.
 */
package com.obsavik.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.HomeCateEntity;
import com.obsavik.R;
import com.obsavik.activity.MessageActivity;
import com.obsavik.adapter.MingHomeCateAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

/**
 * 肖像分类
 */
public class MingCateFragment extends BaseFragment{
    /**
     * Holds whichever fragment getInstance built most recently; each call replaces it.
     */
    private static MingCateFragment  CAT;
    private TabLayout pagerSlidingTabStrip;
    private ViewPager viewPager;
    private TextView bt_rightview;
    private String MY_NOTICE_RED = "my_notice_red";
    /**
     * Tag sent with the portrait/cate_list request and compared in Reponse.
     */
    private String CATE_LIST = "cate_list";
    private ImageView bt_rightButton;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cate, null);
        pagerSlidingTabStrip=view.findViewById(R.id.id_stickynavlayout_indicator);
        viewPager=view.findViewById(R.id.id_stickynavlayout_viewpager);
        bt_rightview = view.findViewById(R.id.bt_rightview);
        // 两个标签，标题由自定义视图的图片显示
        final String[] mTitleList = new String[2];
        // Builds one tab per slot in mTitleList, so two tabs, each using the cate_tab_title custom
        // view.
        for (int i = 0; i < mTitleList.length; i++) {
            TabLayout.Tab tab = pagerSlidingTabStrip.newTab();
            tab.setCustomView(R.layout.cate_tab_title);
            ImageView ivimg1 = (ImageView) tab.getCustomView().findViewById(R.id.cate_tab_img1);
            View underline = tab.getCustomView().findViewById(R.id.cate_underline);
            // The first tab gets its underline here because addTab selects the first tab added
            // while no selection listener is attached yet, so onTabSelected does not run for it.
            if(i==0){
                ivimg1.setBackgroundResource(R.mipmap.cate_xiang_of);
                underline.setVisibility(View.VISIBLE);
            }else{
                ivimg1.setBackgroundResource(R.mipmap.cate_shi_off);
            }
            pagerSlidingTabStrip.addTab(tab);
        }


        pagerSlidingTabStrip.setTabGravity(TabLayout.GRAVITY_FILL);
        // Child fragment manager is used because the pager's pages are fragments nested inside
        // this one.
        viewPager.setAdapter(new MingHomeCateAdapter(getChildFragmentManager(), mTitleList));
        // Swipes update the selected tab; the tab listener below covers the other direction by
        // moving the pager.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pagerSlidingTabStrip));
        // Keeps one page on each side of the current one alive, so with two pages both stay
        // created.
        viewPager.setOffscreenPageLimit(1);//默认一页
        pagerSlidingTabStrip.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tapping a tab moves the pager and shows that tab's underline; onTabUnselected
                // hides the previous one, so only the selected tab keeps its underline.
                viewPager.setCurrentItem(tab.getPosition());
                View underline = tab.getCustomView().findViewById(R.id.cate_underline);
                underline.setVisibility(View.VISIBLE);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View underline = tab.getCustomView().findViewById(R.id.cate_underline);
                underline.setVisibility(View.GONE);
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Requests the category list once, when the view is built; onResume does not send it
        // again.
        initCate();

        bt_rightButton=  view.findViewById(R.id.bt_rightButton);
        bt_rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Opening messages needs a logged-in user; otherwise goLogin is called instead of
                // starting MessageActivity.
                if (isLogin(getActivity())) {
                    intent.setClass(getActivity(), MessageActivity.class);
                    getActivity().startActivity(intent);
                } else {
                    goLogin(getActivity());
                }
            }
        });
        return view;
    }
    @Override
    public void Reponse(EventMsg msg) {
        // Only replies tagged CATE_LIST are parsed; a parse failure is caught here and does not
        // propagate.
        if(msg.getAction().equals(CATE_LIST)){
            try {
                HomeCateEntity homeEntity = gson.fromJson(msg.getMsg(), HomeCateEntity.class);
            }catch (Exception e){
            }
        }
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void initData() {
    }
    @Override
    public void onResume() {
        super.onResume();
        // Hides any soft keyboard still open when the fragment becomes visible again.
        hideKeyboard();
        String isLogin = Utils.getMsg(mContext, "isLogin");
        if (isLogin.equals("true")) {
        }
    }

    private void Notice(){
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(getActivity(), "user_id"));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("timestamp", VerifyUtil.SystemDatas());
        String[][] data = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(getActivity())}, {"user_id", Utils.getMsg(getActivity(), "user_id")}};
        String sign = MD5.MD5Encode(MD5.stringSort(data) + "YOUR_APP_SECRET", "");
        params.put("sign", sign);
        model.doPost(AppApplication.url + "notice/my_notice_red", params, MY_NOTICE_RED, null, getActivity());
    }


    // 网络请求分类数据
    private void initCate(){
        // Signs only appid and timestamp: MD5.stringSort orders the pairs, the secret is appended
        // and the result is MD5-encoded into sign.
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        String[][] data = new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}};
        String sign = MD5.MD5Encode(MD5.stringSort(data) + "YOUR_APP_SECRET", "");
        params.put("sign", sign);
        model.doPost(AppApplication.url+"portrait/cate_list", params, CATE_LIST, null, getActivity());
    }

    /**
     * Not a singleton: every call builds a new fragment and overwrites CAT, so two calls return
     * two different instances.
     */
    public static  synchronized MingCateFragment getInstance(){
        CAT = new MingCateFragment();
        return CAT;
    }
}
