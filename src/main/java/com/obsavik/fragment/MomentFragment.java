/*
 * Shows a paged feed of posts fetched from the server's publish/yuepai endpoint, and handles
 * replies and app events that arrive as EventMsg objects in Reponse. Each request method calls
 * UtilsModel.doPost with an action tag, and Reponse has a branch that matches that tag. The page
 * field is shared by refresh, load-more and the reply handler: a reload sets it to 1, load-more
 * raises it before fetching, and a page-1 reply clears data4 before appending. When the fragment
 * resumes or its hidden state changes, a logged-in user triggers a status check that toggles the
 * add button and a login check that can force a logout. Album and recorder results come back
 * through onActivityResult and are forwarded to PublishActivity.
 */
package com.obsavik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.encoder.VideoCodecs;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.fir.mybase.http.Params;
import com.huantansheng.easyphotos.EasyPhotos;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CheckLoginStatusEntity;
import com.obsavik.Bean.CheckUserStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.InzhuanfaEntityy;
import com.obsavik.Bean.MomentEntity;
import com.obsavik.Bean.ZanEntity;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.AliyunVideoYueRecorder;
import com.obsavik.activity.PublishActivity;
import com.obsavik.adapter.MomentTwoAdapter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.Arc;
import com.obsavik.view.GlideEngine;
import com.obsavik.view.MyPop;
import com.obsavik.view.ProgressDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MomentFragment extends BaseFragment {

    /**
     * Request code passed to the recorder and matched in onActivityResult to pick up the recorded
     * clip.
     */
    private static final int REQUEST_RECORD = 2001;
    private RecyclerView mRecyclerView;
    private List<MomentEntity.NewsListBean> data1 = new ArrayList<>();
    private List<MomentEntity.NewsListBean> data2 = new ArrayList<>();
    private List<MomentEntity.NewsListBean> data3 = new ArrayList<>();
    /**
     * Backing list handed to the adapter; page-1 replies clear it and every successful feed reply
     * appends to it.
     */
    private List<MomentEntity.NewsListBean> data4 = new ArrayList<>();
    private MomentTwoAdapter adapter;
    /**
     * One-based page number sent as the "page" parameter; refresh and the zan_type and check_user
     * events reset it to 1, and load-more increments it.
     */
    private int page = 1;
    /**
     * Set to a fixed label in initView and initData; it also prefixes the like and repost action
     * tags and is passed to the adapter.
     */
    private String name;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private ProgressDialog mProgressDialog;
    private String u_id;

    private File mTempImageFile;
    private boolean is = true;
    private Arc arc;
    private View zhegai;
    private ImageView bt_rightButton;
    private ImageView send_no;
    /**
     * Mirrors the is_open flag from the latest status check: true only when the server sends "1".
     */
    private boolean isopen = true;
    private ViewPager pizza_viewpager;
    private MomentFragment actEntity;
    private static MomentFragment ACT;
    /**
     * Action tag that pairs the feed request in initRemenTricks with its branch in Reponse.
     */
    private String YUEPAI = "yuepai";

    public MomentFragment() {
    }

    private ArrayList<String> mSelectPath = new ArrayList<>();
    /**
     * Builds a new fragment on every call and overwrites ACT with it, so two calls never return
     * the same instance.
     */
    public static synchronized MomentFragment getInstance() {
        ACT = new MomentFragment();
        return ACT;
    }

    /**
     * EventBus通信
     */
    @Override
    public void Reponse(EventMsg msg) {
        // Each branch below is a separate if keyed on the action string, so a message runs only
        // the branch whose tag it carries; parse errors and nulls inside a try are swallowed,
        // leaving state unchanged.
        if (msg.getAction().equals(YUEPAI)) {
            try {
                MomentEntity momentEntity = gson.fromJson(msg.getMsg(), MomentEntity.class);
                // "20000" is the success status; any other status leaves data4 and the adapter
                // untouched.
                if (momentEntity.getStatus().equals("20000")) {
                   if(page==1){
                       data4.clear();
                   }
                    // The adapter is rebuilt for page 1 because it takes type_message,
                    // type_queding and tiao_url from that response; later pages keep it, and the
                    // scroll place with it. It holds data4 itself, so the addAll below shows up
                    // after notifyDataSetChanged.
                    if (page == 1 || adapter == null) {
                        adapter = new MomentTwoAdapter(getActivity(), data4, name,momentEntity.getType_message(),momentEntity.getType_queding(),momentEntity.getTiao_url());
                        mRecyclerView.setAdapter(adapter);
                    }
                    // Example: after a page-1 reply of 10 posts, a page-2 reply of 10 more keeps
                    // the adapter and grows data4 from 10 to 20 rows.
                    data4.addAll(momentEntity.getNews_list());
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
            }
        }
        // This feed's own likes: location is the row's index in data4, and a null is_zan means
        // the post was unliked.
        if (msg.getAction().equals(name + "list_zan_post")) {
            try {
                ZanEntity zanEntity = gson.fromJson(msg.getMsg(), ZanEntity.class);
                if (zanEntity.getStatus().equals("20000")) {
                    // An index outside data4 throws here and the catch below drops the update
                    // silently.
                    MomentEntity.NewsListBean bean = data4.get(msg.getLocation());
                    bean.setZan(zanEntity.getIs_zan() != null ? 1 : 0);
                    // Example: a post with zan_count 5 becomes zan 1 and count 6 when is_zan is
                    // present, or zan 0 and count 4 when it is null.
                    bean.setZan_count(bean.getZan_count() + (zanEntity.getIs_zan() != null ? 1 : -1));
                    adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {

            }
        }
        //点赞
        if (msg.getAction().equals("zan_type")) {
            // Restarts the feed from the first page so the list reflects the new like state.
            page = 1;
            initRemenTricks();
        }
        if (msg.getAction().equals("momentlis")) {
            // autoRefresh fires the refresh listener set in initData, which resets page and
            // reloads the feed.
            mSwipeRefreshLayout.autoRefresh();
        }
        //转发结果
        if (msg.getAction().equals(name+"in_zhuanfa")) {
            try {
                InzhuanfaEntityy inzhuanfaEntity = gson.fromJson(msg.getMsg(), InzhuanfaEntityy.class);
                if (inzhuanfaEntity.getStatus().equals("20000")) {
                    Toast toast = Toast.makeText(getActivity(), "转发成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (inzhuanfaEntity.getStatus().equals("20001")) {
                    Toast toast = Toast.makeText(getActivity(), "转发失败，请重试", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception ex) {
                Toast toast = Toast.makeText(getActivity(), "转发失败，请重试", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        //检查用户状态
        if (msg.getAction().equals("moment_check_user_status")) {
            try {
                Log.d("onHiddenChanged", "moment" + msg.getMsg());
                CheckUserStatusEntity checkUserEntity = gson.fromJson(msg.getMsg(), CheckUserStatusEntity.class);
                // A missing is_open throws before the button branch below runs, so both the flag
                // and the button keep their previous state.
                if (checkUserEntity.getIs_open().equals("1")) {
                    isopen = true;
                } else {
                    isopen = false;
                }
                // Values other than "0" and "1" leave the button's visibility as it was.
                if (checkUserEntity.getIs_yuepai_jiahao().equals("0")) {
                    bt_rightButton.setVisibility(View.GONE);
                } else if (checkUserEntity.getIs_yuepai_jiahao().equals("1")) {
                    bt_rightButton.setVisibility(View.VISIBLE);
                }
            } catch (Exception ex) {
            }
        }
        if (msg.getAction().equals("check_user")) {
            page = 1;
            initRemenTricks();
        }
        if (msg.getAction().equals("phoneMomentFragment")) {//跳相册
            // Opens the photo album for up to nine pictures; the chosen paths return in
            // onActivityResult under request code 103.
            EasyPhotos.createAlbum(MomentFragment.this, false, GlideEngine.getInstance())
                    .setFileProviderAuthority("com.obsavik.fileprovider")
                    .setCount(9)
                    .setIs(true)
                    .start(103);
        }
        if (msg.getAction().equals("avMomentFragment")) {//跳小视频录制
            AliyunRecorder();
        }
        //检查是否登录
        if (msg.getAction().equals("moment_trick_check_login_status")) {
            try {
                CheckLoginStatusEntity loginEntity = gson.fromJson(msg.getMsg(), CheckLoginStatusEntity.class);
                // Only "0" opens the forced-logout dialog; any other value leaves the session
                // alone.
                if (loginEntity.getIs_login().equals("0")) {
                    final Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                    LayoutInflater inflater = LayoutInflater.from(getActivity());
                    View v = inflater.inflate(R.layout.dialog_text, null);
                    dialog.setContentView(v);
                    TextView can = (TextView) v.findViewById(R.id.cancel);
                    TextView sure = (TextView) v.findViewById(R.id.go);
                    View view = v.findViewById(R.id.view);
                    // Hiding the confirm button and its divider leaves a single button, which is
                    // relabelled and restyled below.
                    sure.setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    can.setBackgroundResource(R.drawable.shape_hint3);
                    TextView text = (TextView) v.findViewById(R.id.text);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text.setText(loginEntity.getIs_login_message());
                    can.setText("确定");
                    can.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clears the stored login fields and broadcasts login_out before
                            // System.exit ends the process, so the dialog is dismissed first.
                            Utils.saveMsg(getActivity(), "user_id", "0");
                            Utils.saveMsg(getActivity(), "isLogin", "false");
                            Utils.saveMsg(getActivity(), "user_img", "");
                            Utils.saveMsg(getActivity(), "nick_name", "");
                            Utils.saveMsg(getActivity(), "phone", "");
                            Utils.saveMsg(getActivity(), "xiezhen_vip", "0");
                            Utils.saveMsg(getActivity(), "video_vip", "0");
                            Utils.saveMsg(getActivity(), "user_uniq", "0");
                            EventMsg eventMsg = new EventMsg();
                            eventMsg.setAction("login_out");
                            EventBus.getDefault().post(eventMsg);
                            dialog.dismiss();
                            System.exit(0);
                        }
                    });
                    dialog.show();
                }
            } catch (Exception ex) {
            }

        }
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        // Views must be found before initDatas runs, because it attaches the click listener to
        // bt_rightButton.
        View view = inflater.inflate(R.layout.fragment_moment, null);
        name = "约拍";
        mRecyclerView = (RecyclerView) view.findViewById(R.id.moment_list);
        mSwipeRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.moment_swipeLayout);
        arc = (Arc) view.findViewById(R.id.view_arc);
        zhegai = view.findViewById(R.id.zhegai);
        send_no = (ImageView) view.findViewById(R.id.send_no);
        bt_rightButton = (ImageView) view.findViewById(R.id.bt_rightButton);
        initDatas();
        return view;
    }

    protected void initDatas() {
        // The temporary image goes in the public Pictures directory; if creation fails the error
        // is only printed and mTempImageFile stays null.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        try {
            mTempImageFile = File.createTempFile("IMG", ".jpg", dir);
        } catch (IOException e) {
            e.printStackTrace();
        }
        bt_rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the add popup anchored to the tapped button, with this fragment's tag
                // string passed in.
                MyPop myPop = new MyPop(getActivity(), "MomentFragment");
                myPop.showPopupWindow(view);
            }
        });
    }

    @Override
    protected void initData() {
        name = "约拍";
        // The layout manager is set before the first fetch, so the adapter created in Reponse has
        // somewhere to lay out rows.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgressDialog = new ProgressDialog(getActivity());
        initRemenTricks();
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh resets to page 1 and re-enables load-more before requesting
                // the first page again.
                refreshlayout.finishRefresh(2000);
                page = 1;
                mSwipeRefreshLayout.setEnableLoadmore(true);
                initRemenTricks();
                mSwipeRefreshLayout.finishRefresh();
            }
        });

        mSwipeRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so after the first page load-more asks
                // for page 2, then 3, and so on.
                page++;
                initRemenTricks();
                mSwipeRefreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        hideKeyboard();
        // A login is recognised only by the stored string "true"; otherwise the add button is
        // hidden and no checks are sent.
        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
            heck_user_status();
            loginStatus();
        } else {
            bt_rightButton.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        hideKeyboard();
        //检查用户状态
        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
            heck_user_status();
            loginStatus();
        } else {
            bt_rightButton.setVisibility(View.GONE);
        }

    }

    /**
     * 最热约拍数据请求
     */
    private void initRemenTricks() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        // The sign is the MD5 of the sorted timestamp, appid, page, user_uniq and user_id pairs
        // with the key appended; when a field is added to the post, add it to this list as well.
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page",page+"");
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"page",page+""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}}) + "YOUR_API_KEY", ""));
        // The reply comes back to Reponse tagged with YUEPAI, which fills data4.
        model.doPost(AppApplication.url + "publish/yuepai", params, YUEPAI, null, getActivity());
    }

    /**
     * 检查是否登录
     */
    private void loginStatus() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(getActivity(), "phone"));
        try {
            // If readKey throws, the imei field is left out but the request is still sent; imei is
            // not part of the signed pairs.
            params.put("imei", readKey());
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"phone_number",
                Utils.getMsg(getActivity(), "phone")}}) + "YOUR_API_KEY", ""));
        // The reply is handled in Reponse under this tag and may open the forced-logout dialog.
        model.doPost(AppApplication.url + "send/check_login_status", params, "moment_trick_check_login_status", null, getActivity());
    }

    private void AliyunRecorder() {
        // Records with the front camera and beauty on, for at least 2 seconds and at most 20
        // seconds, and clipping is enabled.
        AliyunSnapVideoParam mRecordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(3)
                .setRatioMode(1)
                .setRecordMode(2)//录制模式
                .setFilterList(new String[3])//滤镜数组
                .setBeautyLevel(80)//美颜
                .setBeautyStatus(true)//是否打开美颜
                .setCameraType(CameraType.FRONT)//前后摄像头
                .setFlashType(FlashType.ON)//闪光灯
                .setNeedClip(true)
                .setMaxDuration(20000)//设置录制最大时长(单位ms)
                .setMaxVideoDuration(20000)//最大视频时长
                .setMinCropDuration(3000)//最小裁剪时长 (单位ms)
                .setMinDuration(2000)//最小录制时长 (单位ms)
                .setVideoQuality(VideoQuality.LD)//视频质量
                .setGop(5)//关键帧间隔
                .setVideoBitrate(0)//平均码率
                .setVideoCodec(VideoCodecs.H264_HARDWARE)//软编/硬编
                .setFrameRate(25)//帧率
                .setSortMode(0)
                .setMinCropDuration(2000)
                .build();
        // The recorder returns its result to this fragment with REQUEST_RECORD.
        AliyunVideoYueRecorder.startRecordForResult(this, REQUEST_RECORD, mRecordParam);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK recorder result whose result_type is 4001 goes on to the publisher as a
        // video, using the crop_path extra.
        if (data != null && requestCode == REQUEST_RECORD) {//回调值拿到之后跳转到发布
            if (resultCode == Activity.RESULT_OK && data != null) {
                int result_type = data.getIntExtra("result_type", 0);
                if (result_type == 4001) {
                    // 裁剪后的视频路径
                    Intent intent = new Intent();
                    intent.setClass(mContext, PublishActivity.class);
                    intent.putExtra("type", "video");
                    intent.putExtra("news_yuepai", "2");
                    intent.putExtra("videoPath", data.getStringExtra("crop_path"));
                    startActivity(intent);
                }
            }
        }
        // Album result: the chosen paths are copied into mSelectPath, sent to PublishActivity in a
        // new list as a photo post, and then the field is cleared for the next pick.
        if (data != null && requestCode == 103) {
            mSelectPath.clear();
            mSelectPath.addAll(data.getStringArrayListExtra(
                    "keyOfEasyPhotosResultPaths"));
            Map<String, File> params = new HashMap<>();
            for (int i = 0; i < mSelectPath.size(); i++) {
                params.put("", new File(mSelectPath.get(i)));
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < mSelectPath.size(); i++) {
                sb.append(mSelectPath.get(i));
                sb.append("/n");
            }
            Intent intent = new Intent();
            intent.setClass(mContext, PublishActivity.class);
            intent.putExtra("type", "photo");
            intent.putExtra("videoPath", new ArrayList<>(mSelectPath));
            intent.putExtra("news_yuepai", "2");
            getActivity().startActivity(intent);
            mSelectPath.clear();
        }
        // Request 101 follows the same photo flow but puts mSelectPath itself into the intent
        // before clearing it.
        if (data != null && requestCode == 101) {
            mSelectPath.clear();


            mSelectPath.addAll(data.getStringArrayListExtra(
                    "keyOfEasyPhotosResultPaths"));
            Intent intent = new Intent();
            intent.setClass(mContext, PublishActivity.class);
            intent.putExtra("type", "photo");
            intent.putExtra("videoPath", mSelectPath);
            intent.putExtra("news_yuepai", "2");
            getActivity().startActivity(intent);
            mSelectPath.clear();
        }
    }

    @Override
    protected void loadData() {

    }

    /**
     * Asks the user to buy a membership and opens ActivityShow only when the positive button is
     * pressed.
     */
    private void goChong() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("请充值会员");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), ActivityShow.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", null);
        builder.show();
    }
    /**
     * Sends the phone number with a sign built the same way as in loginStatus; the reply, tagged
     * moment_check_user_status, sets isopen and the add button's visibility in Reponse.
     */
    private void heck_user_status() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(getActivity(), "phone"));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"phone_number",
                Utils.getMsg(getActivity(), "phone")}}) + "YOUR_API_KEY", ""));
        model.doPost(AppApplication.url + "my_home/check_user_status", params, "moment_check_user_status", null, getActivity());
    }
}
