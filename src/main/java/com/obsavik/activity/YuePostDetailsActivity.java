/*
 * Shows one post's details, its comment list and a like-style toggle, and lets a logged-in user
 * post a comment. initView fires four signed POST requests, and Reponse routes each reply by the
 * action string given to doPost: post detail, comment list, comment result, toggle result, and
 * user status. The fields news_id, u_id, zan_type and isopen are shared between the request
 * builders, the click handlers and Reponse. initDate must run before initDetail and initCommentLis
 * because it fills news_id and u_id, which both requests send.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CheckUserStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.TricksCommentDetail;
import com.obsavik.Bean.YuepaiDetailEntity;
import com.obsavik.Bean.ZanEntity;
import com.obsavik.R;
import com.obsavik.adapter.MomentDetaileAdapter;
import com.obsavik.adapter.PostDetailCollentAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.RoundedMImageView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for one post, identified by the "news_id" intent extra; BaseActivity supplies the
 * layout hook, login helpers, gson and the Reponse callback.
 */
public class YuePostDetailsActivity extends BaseActivity {
    private ImageView post_details_img;

    private TextView post_details_name, post_details_des, post_details_coll_num, post_details_comment_num;

    private ImageView post_details_coll;

    private LinearLayout post_details_zan_lin;

    private RoundedMImageView post_details_one_img;

    private RecyclerView post_details_rey, post_details_img_rey;

    private EditText post_details_edits;

    private TextView post_details_send;

    private PostDetailCollentAdapter postDetailCollentAdapter;

    private Context context;

    private String news_id;

    private MomentDetaileAdapter adapter;
    /**
     * Action tags pass through doPost and are matched in Reponse, so each must stay unique among
     * the requests sent here.
     */
    private String TRICKS_DETAIL = "tricks_detail";
    private String TRICKS_COMMENT_DETAIL = "tricks_comment_detail";

    private List<TricksCommentDetail.DetailBean.NewsZanListBean> zanListBeans = new ArrayList<>();
    private List<TricksCommentDetail.DetailBean.NewsCommentListBean> commentListBeans = new ArrayList<>();

    /**
     * Stays "0" throughout this class, so every comment is sent with huifu_id 0.
     */
    private String huifu_id = "0";

    private String u_id;

    private String COMMENT_POST = "comment_post";

    private String ZAN_TYPE = "zan_type";
    /**
     * Holds the zan_type value the next toggle request sends, "1" or "2"; it flips only after the
     * server confirms a toggle.
     */
    private String zan_type = "";

    /**
     * Starts as true so sending works before the status reply arrives; it turns false only when
     * that reply's is_open is not "1".
     */
    private boolean isopen = true;
    private ImageView yuepaita, video_pay;
    private String DEFAULT_VID = "";
    private TagFlowLayout id_flowlayout;
    private String[] mVals;
    private TextView text;

    @Override
    public int getLayout() {
        return R.layout.act_yue_post_details;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        post_details_img = (ImageView) findViewById(R.id.post_details_img);
        post_details_img_rey = (RecyclerView) findViewById(R.id.post_details_img_rey);
        post_details_name = (TextView) findViewById(R.id.post_details_name);
        post_details_des = (TextView) findViewById(R.id.post_details_des);
        post_details_coll_num = (TextView) findViewById(R.id.post_details_coll_num);
        post_details_comment_num = (TextView) findViewById(R.id.post_details_comment_num);
        post_details_coll = (ImageView) findViewById(R.id.post_details_coll);
        post_details_zan_lin = (LinearLayout) findViewById(R.id.post_details_zan_lin);
        post_details_one_img = (RoundedMImageView) findViewById(R.id.post_details_one_img);
        post_details_rey = (RecyclerView) findViewById(R.id.post_details_rey);
        post_details_edits = (EditText) findViewById(R.id.post_details_edits);
        post_details_send = (TextView) findViewById(R.id.post_details_send);
        yuepaita = (ImageView) findViewById(R.id.yuepaita);
        video_pay = (ImageView) findViewById(R.id.video_pay);
        id_flowlayout = (TagFlowLayout) findViewById(R.id.id_flowlayout);
        text = (TextView) findViewById(R.id.text);
        // STATE_HIDDEN keeps the keyboard closed when the screen opens, even though the layout
        // starts with the comment EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//键盘弹出时布局上推
        // The status request runs first because it only needs the stored phone number; the detail
        // and comment requests must wait until initDate has set news_id and u_id.
        heck_user_status();
        initDate();
        initDetail();
        initCommentLis();
        // Checks run in order: logged in, then not banned (isopen), then non-empty text. A guest
        // is sent to LoginActivity and is never shown the ban or empty-text toasts.
        post_details_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin(context)) {
                    if (isopen) {
                        if (post_details_edits.getText().toString().length() > 0) {
                            UpdateComment();
                        } else {
                            ToastUtil.show(YuePostDetailsActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtil.show(YuePostDetailsActivity.this, "您当前因违规被封禁", Toast.LENGTH_LONG);
                    }

                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }

            }
        });

        // The keyboard's Send key runs the same checks as the send button. Returning false leaves
        // the event unconsumed, so default editor handling still runs.
        post_details_edits.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (isLogin(context)) {
                        if (isopen) {
                            if (post_details_edits.getText().toString().length() > 0) {
                                UpdateComment();
                            } else {
                                ToastUtil.show(YuePostDetailsActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastUtil.show(YuePostDetailsActivity.this, "您当前因违规被封禁", Toast.LENGTH_LONG);
                        }

                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }
                return false;
            }
        });
    }

    private void initDate() {
        DEFAULT_VID = getIntent().getStringExtra("videoid");
        context = this;
        // A missing "zan" extra reads as 0. Example: zan=0 shows the grey icon and sets zan_type
        // "1"; any other number shows the red icon and sets "2".
        zan_type = getIntent().getIntExtra("zan", 0) + "";
        if (zan_type.equals("0")) {
            post_details_coll.setBackgroundResource(R.mipmap.me_attention2);
            zan_type = "1";
        } else {
            post_details_coll.setBackgroundResource(R.mipmap.me_attention_red2);
            zan_type = "2";
        }

        bindExit();
        setHeadName("帖子详情");
        news_id = getIntent().getStringExtra("news_id");
        postDetailCollentAdapter = new PostDetailCollentAdapter(context, commentListBeans);
        post_details_rey.setLayoutManager(new LinearLayoutManager(context));
        post_details_rey.setAdapter(postDetailCollentAdapter);


        // Guests are sent to the server as user_id "0". zan_post and UpdateComment read the uid
        // again because login can happen later.
        if (isLogin(this)) {
            u_id = getUid(this);
        } else {
            u_id = "0";
        }
        // Guests tapping the toggle go to login; no request is sent.
        post_details_coll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin(context)) {
                    zan_post();
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
    }

    @Override
    public void Reponse(EventMsg msg) {
        // Only status "20000" fills the views. Any exception while parsing or binding is
        // swallowed, so a bad reply leaves the screen partly or fully empty.
        if (msg.getAction().equals(TRICKS_DETAIL)) {
            try {
                final YuepaiDetailEntity detailEntity = gson.fromJson(msg.getMsg(), YuepaiDetailEntity.class);
                if (detailEntity.getStatus().equals("20000")) {
                    /**
                     * 标签
                     */
                    //将标签转为字符串数组
                    mVals = new String[detailEntity.getNews_detail().getTag_name_list().size()];
                    // Tag names are copied in server order into the array that backs the
                    // TagAdapter below.
                    for (int i = 0; i < mVals.length; i++) {
                        mVals[i] = detailEntity.getNews_detail().getTag_name_list().get(i).getTag_name();
                    }
                    // The picture grid shows three columns; MomentDetaileAdapter receives the
                    // picture list from the detail reply.
                    post_details_img_rey.setLayoutManager(new GridLayoutManager(this, 3));
                    //发帖人昵称
                    post_details_name.setText(detailEntity.getNews_detail().getNick_name());
                    //帖子标题
                    post_details_des.setText(detailEntity.getNews_detail().getNews_title());
                    //设置图片集合数据
                    adapter = new MomentDetaileAdapter(this, detailEntity.getNews_detail().getNews_pic_detail());
                    post_details_img_rey.setAdapter(adapter);
                    //设置用户头像
                    if (detailEntity.getNews_detail().getUser_img() != null && detailEntity.getNews_detail().getUser_img().contains("http")) {
                        ImageUtils.initImgTrans(this, detailEntity.getNews_detail().getUser_img(), post_details_img);
                    } else {
                        ImageUtils.initImgTrans(this, getAlimg(this) + detailEntity.getNews_detail().getUser_img(), post_details_img);
                    }
                    //设置标签布局
                    id_flowlayout.setAdapter(new TagAdapter<String>(mVals) {


                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            TextView tv = (TextView) LayoutInflater.from(YuePostDetailsActivity.this).inflate(R.layout.item_moment_type,
                                    id_flowlayout, false);
                            tv.setText(s);
                            return tv;

                        }
                    });
                    //设置约拍按钮
                    yuepaita.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final Dialog dialog = new Dialog(YuePostDetailsActivity.this, R.style.dialog);
                            View dialogView = LayoutInflater.from(YuePostDetailsActivity.this).inflate(R.layout.dialog_yuepai, null);
                            // The dialog is not cancelable, so back and outside taps are ignored
                            // and only the ok button closes it.
                            dialog.setCancelable(false);
                            dialog.setContentView(dialogView);
                            TextView ok = (TextView) dialogView.findViewById(R.id.ok);
                            TextView textView = (TextView) dialogView.findViewById(R.id.text);
                            // is_yue "0" and "1" each get their own message; any other value keeps
                            // the text from the dialog layout.
                            if (detailEntity.getNews_detail().getIs_yue().equals("0")) {
                                textView.setText("约拍模特仅限年会员哦~");
                            } else if (detailEntity.getNews_detail().getIs_yue().equals("1")) {
                                textView.setText("约拍模特请联系会员专属客服");
                            }
                            ok.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            Window dialogWindow = dialog.getWindow();
                            dialogWindow.setGravity(Gravity.CENTER);
                            dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            // The padding is in raw pixels, 70 on the left and right, so the
                            // visible margin differs across screen densities.
                            dialogWindow.getDecorView().setPadding(70, 0, 70, 0);
                            dialog.show();
                        }
                    });
                }
            } catch (Exception E) {

            }

        }
        if (msg.getAction().equals(TRICKS_COMMENT_DETAIL)) {
            try {
                TricksCommentDetail commentDetail = gson.fromJson(msg.getMsg(), TricksCommentDetail.class);
                // The list is cleared before adding, so each refresh replaces the comments instead
                // of appending duplicates. The adapter holds this same list, which is why
                // notifyDataSetChanged is enough.
                commentListBeans.clear();
                commentListBeans.addAll(commentDetail.getDetail().getNews_comment_list());
                postDetailCollentAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
        // A successful post clears the input and requests the comment list again. That request
        // comes back through the TRICKS_COMMENT_DETAIL branch above.
        if (msg.getAction().equals(COMMENT_POST) && gson.fromJson(msg.getMsg(), ZanEntity.class).getStatus().equals("20000")) {
            post_details_edits.setText("");
            initCommentLis();
        }
        if (msg.getAction().equals(ZAN_TYPE) && gson.fromJson(msg.getMsg(), ZanEntity.class).getStatus().equals("20000")) {
            // The icon shows the state after the confirmed toggle: a request sent with "1" turns
            // it red, and one sent with "2" turns it grey. zan_type then flips for the next tap.
            post_details_coll.setBackgroundResource(zan_type.equals("1") ? R.mipmap.me_attention_red2 : R.mipmap.me_attention2);
            zan_type = zan_type.equals("1") ? "2" : "1";
        }
        if (msg.getAction().equals("check_user_status")) {
            try {
                CheckUserStatusEntity userStatusEntity = gson.fromJson(msg.getMsg(), CheckUserStatusEntity.class);
                // Any is_open other than "1" bans sending. If parsing throws, isopen keeps its
                // last value.
                if (userStatusEntity.getIs_open().equals("1")) {
                    isopen = true;
                } else {
                    isopen = false;
                }
            } catch (Exception e) {

            }

        }


    }


    /**
     * Requests the post detail. Every request here follows the same pattern: the sign is the MD5
     * of MD5.stringSort over pairs matching the sent params, plus a fixed suffix. Adding a param
     * without adding its pair to the sign array would change what the server checks against.
     */
    private void initDetail() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("news_id", news_id);
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(this)}, {"user_id", u_id}, {"news_id", news_id}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "publish/yuepai_tricks_detail", params, TRICKS_DETAIL, null, this);


    }

    /**
     * Sends one toggle request with the current zan_type. The local state changes only in Reponse,
     * so a failed request leaves the icon as it was.
     */
    private void zan_post() {
        // Read again: the user may have logged in after this screen was opened.
        u_id = getUid(this);
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("news_id", news_id);
        if (zan_type.equals("1")) {
            zan_type = "1";
        } else {
            zan_type = "2";
        }
        params.put("zan_type", zan_type);
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(this)}, {"user_id", u_id},
                {"zan_type", zan_type}, {"news_id", news_id}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "publish/zan_post", params, ZAN_TYPE, null, this);


    }

    /**
     * Called at startup and again after each successful comment post to reload the whole comment
     * list.
     */
    private void initCommentLis() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("news_id", news_id);
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(this)}, {"appid", "YOUR_APP_ID"}, {"user_id", u_id}, {"news_id", news_id}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "publish/tricks_comment_detail", params, TRICKS_COMMENT_DETAIL, null, this);
    }

    /**
     * The user id is read again at send time, since the user may have logged in after the screen
     * opened with u_id "0".
     */
    private void UpdateComment() {
        u_id = getUid(this);
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("news_id", news_id);
        params.put("huifu_id", huifu_id);
        // The raw text is sent in params, but its URL-encoded UTF-8 form goes into the sign.
        // Example: "a b" is signed as "a+b", so the server has to verify against the encoded form.
        params.put("content", post_details_edits.getText().toString());
        String[][] signPairs = new String[][]{};
        try {
            signPairs = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"user_uniq", getUserUniq(this)},
                    {"appid", "YOUR_APP_ID"}, {"user_id", u_id},
                    {"news_id", news_id}, {"huifu_id", huifu_id}, {"content", URLEncoder.encode(post_details_edits.getText().toString(), "UTF-8")}};
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("sign", MD5.MD5Encode(MD5.stringSort(signPairs) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "publish/comment_post", params, COMMENT_POST, null, this);
    }

    /**
     * Checks whether the current account may post, using the phone number stored in preferences.
     * The reply sets isopen, which gates both send paths.
     */
    private void heck_user_status() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(this, "phone"));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"phone_number", Utils.getMsg(this, "phone")}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "my_home/check_user_status", params, "check_user_status", null, this);
    }

}
