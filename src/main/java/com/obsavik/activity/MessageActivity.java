package com.obsavik.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ActitvtyClassResponse;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.NoticeEntity;
import com.obsavik.R;
import com.obsavik.adapter.MessageAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知页面
 */

public class MessageActivity extends BaseActivity {
    /**
     * The tabs and the pager are built only after the red-dot response arrives. Before that, the
     * screen shows no tabs.
     */
    private TabLayout pizza_tab;
    private ViewPager pizza_viewpager;
    private String CATE_LIST = "cate_list";
    private List<ActitvtyClassResponse> getActivityItem = new ArrayList<>();
    private Button bt_rightButton;
    private NoticeEntity noticeEntity;
    private String MY_NOTICE_RED = "message_notice_red";
    private TextView bt_rightview;

    @Override
    public void initView(Bundle savedInstanceState) {
        bindExit();
        setHeadName("通知");
        // This order must match the tabs array in Reponse, because the label at index i is read
        // from this list.
        getActivityItem.add(new ActitvtyClassResponse("通知", "通知"));
        getActivityItem.add(new ActitvtyClassResponse("留言", "留言"));
        getActivityItem.add(new ActitvtyClassResponse("评论", "评论"));
        getActivityItem.add(new ActitvtyClassResponse("新粉丝", "新粉丝"));
        bt_rightButton = (Button)findViewById(R.id.bt_rightButton) ;
        bt_rightButton.setVisibility(View.GONE);
        bt_rightButton.setBackgroundResource(R.mipmap.message_set);
        pizza_tab = (TabLayout) findViewById(R.id.pizza_tab);
        pizza_viewpager = (ViewPager) findViewById(R.id.pizza_viewpager);
        pizza_tab.setVisibility(View.VISIBLE);
        pizza_viewpager.setVisibility(View.VISIBLE);
        findViewById(R.id.message_tabs_list).setVisibility(View.GONE);
        // This is the only place Notice is called, so Reponse builds the tabs once per opening of
        // the activity.
        Notice();
    }



    @Override
    public int getLayout() {
        return R.layout.act_message;
    }

    @Override
    public void Reponse(EventMsg eventMsg) {
        // Any exception, such as a null entity or a missing tab view, lands in the catch below.
        // The tabs and pager then stay unbuilt.
        try {
            if (eventMsg.getAction().equals(MY_NOTICE_RED)) {
                noticeEntity = gson.fromJson(eventMsg.getMsg(), NoticeEntity.class);
                String[] tabs = {"通知","留言","评论","新粉丝"};
                for (int i = 0; i < tabs.length; i++) {
                    // Each tab uses the custom tab_title layout. Its title and dot views are
                    // looked up again in the listeners below.
                    TabLayout.Tab tab = pizza_tab.newTab();
                    tab.setCustomView(R.layout.tab_title);
                    TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                    TextView bt_rightview = (TextView) tab.getCustomView().findViewById(R.id.bt_rightview);
                    switch (i) {
                        case 0:
                            if (noticeEntity.getTongzhi()==0) {

                                bt_rightview.setVisibility(View.VISIBLE);
                            } else {
                                bt_rightview.setVisibility(View.GONE);

                            }
                            break;
                        case 1:
                            if (noticeEntity.getLiuyan()==0) {

                                bt_rightview.setVisibility(View.VISIBLE);
                            } else {
                                bt_rightview.setVisibility(View.GONE);

                            }
                            break;
                        case 2:
                            if (noticeEntity.getPinglun()==0) {

                                bt_rightview.setVisibility(View.VISIBLE);
                            } else {
                                bt_rightview.setVisibility(View.GONE);

                            }
                            break;
                        case 3:
                            if (noticeEntity.getNew_fans()==0) {

                                bt_rightview.setVisibility(View.VISIBLE);
                            } else {
                                bt_rightview.setVisibility(View.GONE);

                            }
                            break;
                    }
                    textView.setText(getActivityItem.get(i).getName());
                    pizza_tab.addTab(tab);
                    // Only the first tab starts highlighted, which matches the setSelected call on
                    // tab 0 below.
                    if (i == 0) {
                        textView.setTextColor(getResources().getColor(R.color.tab_bg));

                    }
                }
                pizza_tab.getTabAt(0).getCustomView().setSelected(true);
                //设置选中与未选中的文字颜色
                pizza_tab.setTabTextColors(Color.parseColor("#999999"), Color.parseColor("#285158"));
                //设置指示器颜色
                pizza_tab.setSelectedTabIndicatorColor(Color.parseColor("#285158"));
                pizza_viewpager.setAdapter(new MessageAdapter(getSupportFragmentManager(), tabs));
                pizza_viewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(pizza_tab));
                // With four tabs, a limit of 4 keeps every page alive while swiping.
                pizza_viewpager.setOffscreenPageLimit(4);//viewpager缓存4个界面
                //处理点击事件
                pizza_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        pizza_viewpager.setCurrentItem(tab.getPosition());
                        // Selecting a tab hides its dot. Nothing shows it again while this screen
                        // stays open.
                        TextView bt_rightview = (TextView) tab.getCustomView().findViewById(R.id.bt_rightview);
                        bt_rightview.setVisibility(View.GONE);
                        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                        textView.setTextColor(getResources().getColor(R.color.tab_bg));
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {
                        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv_tab_title);
                        textView.setTextColor(getResources().getColor(R.color.color_gray_search));
                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {
                    }
                });

            }
        } catch (Exception e) {
            Log.d("s", "s");
        }

    }


    /**
     * Uses the same signing rule as MainActivity.Notice. Both SystemDatas() calls must return the
     * same timestamp, or the sign will not match.
     */
    private void Notice() {
        //这是http请求。
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq",getUserUniq(MessageActivity.this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        //检验请求参数是否是原来的数据
        String[][] keysAndValues = {{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(MessageActivity.this)}, {"user_id", Utils.getMsg(MessageActivity.this, "user_id")}};
        params.put("sign", MD5.MD5Encode(MD5.stringSort(keysAndValues) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url+"notice/my_notice_red", params, MY_NOTICE_RED, null, this);
    }

}
