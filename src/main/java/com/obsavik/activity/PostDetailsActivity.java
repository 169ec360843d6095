/*
 * Shows one post with its author, text, pictures or video cover, like state, liker avatars and
 * comments, and lets the user like, comment, reply to a comment and repost it. initView finds the
 * views, then sends signed POST requests through UtilsModel.doPost, each tagged with an action
 * string. Reponse receives EventMsg results and branches on those same strings to fill or refresh
 * the screen. initDate must run before the detail and comment requests because it sets context,
 * news_id, u_id and the comment adapter that they and Reponse rely on. The fields zan_type,
 * huifu_id, is_vip and isopen carry state between responses and click handlers.
 */
package com.obsavik.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.google.gson.Gson;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CheckUserStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.InzhuanfaEntityy;
import com.obsavik.Bean.TricksCommentDetail;
import com.obsavik.Bean.TricksDetailEntity;
import com.obsavik.Bean.ZanEntity;
import com.obsavik.R;
import com.obsavik.adapter.PostDetailAdapter;
import com.obsavik.adapter.PostDetailCollentAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.RoundedM1ImageView;
import com.obsavik.view.RoundedMImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Helpers used without a qualifier, such as gson, isLogin, getUid, getUserUniq, getAlimg, bindExit
 * and setHeadName, are not declared here and come from the BaseActivity hierarchy.
 */
public class PostDetailsActivity extends BaseActivity {

    /**
     * Action tag passed to doPost for the post-detail request; Reponse compares incoming actions
     * with it to choose the detail branch.
     */
    private String TRICKS_DETAIL = "tricks_detail";
    /**
     * Action tag for the request that returns the comment list and the likers of the post.
     */
    private String TRICKS_COMMENT_DETAIL = "tricks_comment_detail";
    private List<TricksCommentDetail.DetailBean.NewsZanListBean> zanListBeans = new ArrayList<>();
    /**
     * Backing list handed to postDetailCollentAdapter in initDate. It is cleared and refilled in
     * place, so the adapter keeps seeing the same list object and only needs notifyDataSetChanged.
     */
    private List<TricksCommentDetail.DetailBean.NewsCommentListBean> commentListBeans = new ArrayList<>();
    private ImageView post_details_img;


    private String news_id;                               //  对应的消息id
    private RecyclerView post_details_img_rey;
    private TextView post_details_name;                         //  用户名字
    private TextView post_details_des;                          //  消息描述
    private TextView post_details_coll_num;                     //  喜欢数
    private TextView post_details_comment_num;                  //  评论 数量
    private LinearLayout post_details_zan_lin;
    private RoundedMImageView post_details_one_img;             //  单图
    private RecyclerView post_details_rey;
    private EditText post_details_edits;
    private TextView post_details_send;
    /**
     * Reply target sent with each comment. It stays "0" until a reply message sets it to a comment
     * id, and it goes back to "0" after every comment-post response, so later comments are no
     * longer replies.
     */
    private String huifu_id = "0";
    private ImageView video_pay;
    private ImageView post_details_coll;
    private PostDetailAdapter adapter;
    private PostDetailCollentAdapter postDetailCollentAdapter;
    private Context context;
    /**
     * User id sent with the detail, like and comment requests. It is set only in initDate, to the
     * logged-in id or "0", and keeps that value for the life of this activity.
     */
    private String u_id;
    private String COMMENT_POST = "comment_post";
    private String ZAN_TYPE = "zan_type";
    /**
     * "1" while the post shows as not liked (plain icon) and "2" while it shows as liked (red
     * icon). zan_post sends it, and a successful like response flips it.
     */
    private String zan_type = "";
    private TextView text;
    /**
     * Starts true, so comments can be sent until check_user_status answers; any is_open value
     * other than "1" turns it false and sending is refused.
     */
    private boolean isopen = true;
    private String DEFAULT_VID = "";
    /**
     * Stays "0" until the detail response supplies a value. While it is "0", focusing the input or
     * choosing reply opens the prompt dialog instead of allowing typing.
     */
    private String is_vip = "0";
    /**
     * type_message, type_queding and tiao_url come from the detail response and feed dialog();
     * they are null until that response is handled.
     */
    private String type_message;
    private String type_queding;
    private String tiao_url;
    private ImageView item1_home_share;

    /**
     * The action tags are distinct strings, so although these are separate if blocks, one message
     * runs at most one of them.
     */
    @Override
    public void Reponse(EventMsg msg) {
        if (msg.getAction().equals(TRICKS_COMMENT_DETAIL)) {
            try {
                TricksCommentDetail TricksCommentDetail = gson.fromJson(msg.getMsg(), TricksCommentDetail.class);
                // Only a "success" type updates the views. Other types do nothing, and any
                // exception while parsing or binding is caught and only logged, leaving the screen
                // as it was.
                if (TricksCommentDetail.getType().equals("success")) {
                    // The avatar row is rebuilt on every response, so its old children are removed
                    // first; otherwise repeated refreshes would stack duplicate avatars.
                    post_details_zan_lin.removeAllViews();
                    if (TricksCommentDetail.getDetail() != null) {
                        if (TricksCommentDetail.getDetail().getNews_comment_list() != null) {
                            // When the server omits the comment list, the previous entries remain
                            // unless a caller cleared them before reloading, as the comment and
                            // like handlers do.
                            commentListBeans.clear();
                            commentListBeans.addAll(TricksCommentDetail.getDetail().getNews_comment_list());

                            post_details_rey.setVisibility(View.VISIBLE);
                        } else {
                            post_details_rey.setVisibility(View.GONE);
                        }
                        postDetailCollentAdapter.notifyDataSetChanged();
                        if (TricksCommentDetail.getDetail().getNews_zan_list() != null) {
                            post_details_zan_lin.setVisibility(View.VISIBLE);
                            text.setVisibility(View.GONE);
                            // Inflates one avatar view per liker, without a parent, and appends it
                            // to the row in the order the server sent.
                            for (int i = 0;
                                    i < TricksCommentDetail.getDetail().getNews_zan_list().size();
                                    i++) {
                                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                                //屏幕宽度
                                int zan_width = this.getResources().getDisplayMetrics().widthPixels;
                                View inflater = this.getLayoutInflater().inflate(R.layout.post_detail_zan_img, null);
                                RoundedM1ImageView post_detail_img = (RoundedM1ImageView) inflater.findViewById(R.id.post_detail_img);
                                // An avatar value containing "http" is used as a full URL. Any
                                // other value is treated as a path and prefixed with getAlimg, so
                                // a bare file name becomes that base followed by the name.
                                if (TricksCommentDetail.getDetail().getNews_zan_list().get(i).getUser_img() != null && TricksCommentDetail.getDetail().getNews_zan_list().get(i).getUser_img().contains("http")) {
                                    ImageUtils.initImgTranss(this, TricksCommentDetail.getDetail().getNews_zan_list().get(i).getUser_img(), post_detail_img);
                                } else {
                                    ImageUtils.initImgTranss(this, getAlimg(this) + TricksCommentDetail.getDetail().getNews_zan_list().get(i).getUser_img(), post_detail_img);
                                }
                                // A final copy of i lets each click listener open the profile of
                                // the liker at its own position, using getN_id as the user_id
                                // extra.
                                final int finalI = i;
                                post_detail_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(PostDetailsActivity.this, MyHomepageActivity.class);
                                        intent.putExtra("user_id", TricksCommentDetail.getDetail().getNews_zan_list().get(finalI).getN_id());
                                        startActivity(intent);
                                    }
                                });
                                post_details_zan_lin.addView(inflater);
                            }
                        } else {
                            // With no liker list, the row is hidden and the text placeholder shown
                            // instead.
                            post_details_zan_lin.setVisibility(View.GONE);
                            text.setVisibility(View.VISIBLE);
                            zanListBeans.clear();
                        }
                    } else {
                        // A response without a detail object hides both the liker row and the
                        // comment list and shows the placeholder.
                        text.setVisibility(View.VISIBLE);
                        post_details_zan_lin.setVisibility(View.GONE);
                        post_details_rey.setVisibility(View.GONE);
                    }
                    // This final check overrides the visibility set above, so a comment list that
                    // is present but empty still ends hidden.
                    if (commentListBeans.size() == 0) {
                        post_details_rey.setVisibility(View.GONE);
                    } else {
                        post_details_rey.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                Log.d("s","s");
            }

        }
        if (msg.getAction().equals(TRICKS_DETAIL)) {
            try {
                final TricksDetailEntity tricksDetailEntity = gson.fromJson(msg.getMsg(), TricksDetailEntity.class);
                // Only status "20000" is handled; other statuses and parse failures leave the
                // views unchanged because the catch is empty.
                if (tricksDetailEntity.getStatus().equals("20000")) {
                    final TricksDetailEntity.NewsDetailBean news_detail = tricksDetailEntity.getNews_detail();
                    if (news_detail.getUser_img() != null && news_detail.getUser_img().contains("http")) {
                        ImageUtils.initImgTranss(this, news_detail.getUser_img(), post_details_img);
                    } else {
                        ImageUtils.initImgTranss(this, getAlimg(this) + news_detail.getUser_img(), post_details_img);
                    }
                    // Saved for the comment-input focus listener, the reply handler and dialog(),
                    // which run later.
                    is_vip = tricksDetailEntity.getIs_vip();
                    type_message = tricksDetailEntity.getType_message();
                    type_queding = tricksDetailEntity.getType_queding();
                    tiao_url = tricksDetailEntity.getTiao_url();
                    // The author avatar opens that author's homepage only when the stored isLogin
                    // value is the string "true"; otherwise it opens the login screen.
                    post_details_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            if (Utils.getMsg(context, "isLogin").equals("true")) {
                                intent.setClass(context, MyHomepageActivity.class);
                                intent.putExtra("user_id", tricksDetailEntity.getNews_detail().getUser_id());
                                context.startActivity(intent);
                            } else {
                                intent.setClass(context, LoginActivity.class);
                                context.startActivity(intent);
                            }
                        }
                    });
                    post_details_name.setText(news_detail.getNick_name());
                    post_details_des.setText(news_detail.getNews_title());
                    post_details_coll_num.setText(news_detail.getZan_count());
                    post_details_comment_num.setText(news_detail.getMessage_count());
                    // Server zan "0" gives the plain icon and zan_type "1"; any other value gives
                    // the red icon and "2". This replaces the initial state that initDate took
                    // from the intent.
                    if (news_detail.getZan().equals("0")) {
                        post_details_coll.setBackgroundResource(R.mipmap.me_attention21);
                        zan_type = "1";
                    } else {
                        post_details_coll.setBackgroundResource(R.mipmap.me_attention_red2);
                        zan_type = "2";
                    }
                    // News type "1" is a picture post; any other value takes the video branch
                    // below.
                    if (news_detail.getNews_type().equals("1")) {
                        post_details_img_rey.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // The right margin is one third of the screen width minus 200 px. For
                        // example, a 1080 px screen gives (1080 - 200) / 3 = 293 px, with integer
                        // division dropping the remainder. This params object is reused for the
                        // two- and four-picture grids.
                        layoutParams.setMargins(0, 0, (Utils.getScreenWidth(this) - 200) / 3, 0);
                        post_details_img_rey.setLayoutParams(layoutParams);
                        final List<String> result = new ArrayList<>();
                        for (int i = 0; i < news_detail.getNews_pic_detail().size(); i++) {
                            result.add(news_detail.getNews_pic_detail().get(i));
                        }
                        // The picture count picks the layout. One picture uses the single scaled
                        // image, two or four use a 2-column grid with the right margin, three or
                        // five and more use a 3-column grid with no margin, and none shows only
                        // the video_pay icon.
                        switch (result.size()) {
                            case 1:
                                post_details_img_rey.setVisibility(View.GONE);
                                video_pay.setVisibility(View.GONE);
                                post_details_one_img.setVisibility(View.VISIBLE);
                                // Loads the picture as a Bitmap, prefixed with getAlimg, so its
                                // real size is known before the view is sized. The placeholder
                                // shows while loading, and dontAnimate avoids a transition effect.
                                Glide.with(context).load(getAlimg(this) + result.get(0)).asBitmap().placeholder(R.mipmap.img_error).dontAnimate().into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                                        int bimageWidht = bitmap.getWidth();
                                        int bimageHeight = bitmap.getHeight();
                                        int WIDHT_DIS = Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 40);
                                        // The cast requires the single-image view to sit in a
                                        // RelativeLayout in act_post_details.
                                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) post_details_one_img.getLayoutParams();
                                        layoutParams.width = Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 40);
                                        // Keeps the bitmap's aspect ratio at the fixed width. On a
                                        // 1080 px screen at density 3, 40 dp is 120 px, so the
                                        // width is 960; an 800 x 600 bitmap then gives 960 * 600 /
                                        // 800 = 720 px. Multiplying before dividing keeps the
                                        // integer result from collapsing to zero.
                                        layoutParams.height = WIDHT_DIS * bimageHeight / bimageWidht;
                                        post_details_one_img.setLayoutParams(layoutParams);
                                        post_details_one_img.setImageBitmap(bitmap);
                                    }
                                });
                                post_details_one_img.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent();
                                        intent.setClass(context, HomePhotoBrowse.class);
                                        List<String> strings = new ArrayList<>();
                                        // The photo browser receives a one-element JSON array
                                        // whose address uses the imgUrl prefix stored by
                                        // Utils.getMsg, and it opens at position "0".
                                        strings.add(Utils.getMsg(context, "imgUrl") + result.get(0));
                                        intent.putExtra("SHOW_PIC", new Gson().toJson(strings));
                                        intent.putExtra("LOCATION", "0");
                                        intent.putExtra("name", "moment");
                                        context.startActivity(intent);
                                    }
                                });
                                break;
                            case 2:
                                post_details_img_rey.setVisibility(View.VISIBLE);
                                post_details_one_img.setVisibility(View.GONE);
                                // A new adapter is built over this response's list each time, so a
                                // refresh replaces the previous grid contents.
                                adapter = new PostDetailAdapter(context, result);
                                post_details_img_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                                post_details_img_rey.setAdapter(adapter);
                                post_details_img_rey.setLayoutParams(layoutParams);
                                break;
                            case 3:
                                post_details_img_rey.setVisibility(View.VISIBLE);
                                post_details_one_img.setVisibility(View.GONE);
                                adapter = new PostDetailAdapter(context, result);
                                post_details_img_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                                post_details_img_rey.setAdapter(adapter);
                                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams1.setMargins(0, 0, 0, 0);
                                post_details_img_rey.setLayoutParams(layoutParams1);
                                break;
                            case 4:
                                post_details_img_rey.setVisibility(View.VISIBLE);
                                post_details_one_img.setVisibility(View.GONE);
                                adapter = new PostDetailAdapter(context, result);
                                post_details_img_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                                post_details_img_rey.setAdapter(adapter);
                                post_details_img_rey.setLayoutParams(layoutParams);
                                break;
                            default:
                                post_details_img_rey.setVisibility(View.VISIBLE);
                                post_details_one_img.setVisibility(View.GONE);
                                adapter = new PostDetailAdapter(context, result);
                                post_details_img_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                                post_details_img_rey.setAdapter(adapter);
                                FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams2.setMargins(0, 0, 0, 0);
                                post_details_img_rey.setLayoutParams(layoutParams2);
                                break;
                            // An empty picture list hides both image views and shows only the
                            // video_pay icon.
                            case 0:
                                post_details_one_img.setVisibility(View.GONE);
                                post_details_img_rey.setVisibility(View.GONE);
                                video_pay.setVisibility(View.VISIBLE);
                                break;
                        }
                    } else {
                        // For a video post, the single-image view shows the cover, loaded with the
                        // stored imgUrl prefix.
                        post_details_img_rey.setVisibility(View.GONE);
                        post_details_one_img.setVisibility(View.VISIBLE);
                        ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + tricksDetailEntity.getNews_detail().getVideo_cover(), post_details_one_img);
                        int width = Utils.getScreenWidth((Activity) context);
                        // The cover height is 14/25 of the screen width. For example, 1080 px
                        // gives 15120 / 25 = 604 px after integer division.
                        int ssHeight = 14 * width / 25;
                        Utils.setRelViewHeight(post_details_one_img, ssHeight);
                        post_details_one_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping the cover opens the video screen with the post's video
                                // URL and its title as the name.
                                Intent intent = new Intent(PostDetailsActivity.this, VideoDetailsAcitivity.class);
                                intent.putExtra("url", tricksDetailEntity.getNews_detail().getVideo_url());
                                intent.putExtra("name", tricksDetailEntity.getNews_detail().getNews_title());
                                PostDetailsActivity.this.startActivity(intent);
                            }
                        });
                    }
                }
            } catch (Exception e) {
            }
        }
        // Handles a request to reply to a comment. If is_vip is "0", the input is emptied, the
        // keyboard hidden and the prompt dialog shown; otherwise the input is focused for a reply.
        if (msg.getAction().equals("item_store_evaluat")) {
            try {
                if (is_vip.equals("0")) {
                    post_details_edits.setText("");
                    post_details_edits.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    dialog();
                } else {
                    // The message holds the reply target's display name and id, joined by a
                    // delimiter that split treats as a regex. Index 0 goes into the hint and index
                    // 1 becomes huifu_id. A message without the delimiter throws on index 1, the
                    // empty catch absorbs it, and huifu_id stays unchanged.
                    String[] item_store_evaluat = msg.getMsg().split("\\,a.b,a.");
                    huifu_id = item_store_evaluat[1];
                    post_details_edits.setHint("回复:" + item_store_evaluat[0]);
                    post_details_edits.setFocusable(true);
                    post_details_edits.setFocusableInTouchMode(true);
                    post_details_edits.requestFocus();
                    // Forces the keyboard to show so the reply can be typed at once after the
                    // focus request.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            } catch (Exception e) {
            }
        }
        // Any comment-post response, whatever its content, clears the comments, reloads the
        // comments and the detail, resets the input and hint, and sets huifu_id back to "0".
        if (msg.getAction().equals(COMMENT_POST)) {
            commentListBeans.clear();
            initCommentLis();
            initDetail();
            post_details_edits.setText("");
            post_details_edits.setHint("献上你的一条热评");
            post_details_edits.setFocusable(true);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getWindow().peekDecorView().getWindowToken(), 0);
            huifu_id = "0";
        }
        if (msg.getAction().equals(ZAN_TYPE)) {
            // This block has no try, so a parse error here propagates out of Reponse.
            ZanEntity zanEntity = gson.fromJson(msg.getMsg(), ZanEntity.class);
            if (zanEntity.getStatus().equals("20000")) {
                // zan_type "1" means the request just liked the post, so the icon turns red and
                // the state becomes "2"; otherwise it was an unlike, and the state returns to "1".
                // Both paths then reload the counts and likers.
                if (zan_type.equals("1")) {
                    ToastUtil.showLong(this, "点赞成功");
                    commentListBeans.clear();
                    post_details_coll.setBackgroundResource(R.mipmap.me_attention_red2);
                    zan_type = "2";
                    initCommentLis();
                    initDetail();
                } else {
                    ToastUtil.showLong(this, "取消点赞成功");
                    commentListBeans.clear();
                    post_details_coll.setBackgroundResource(R.mipmap.me_attention21);
                    zan_type = "1";
                    initCommentLis();
                    initDetail();
                }
            }
        }
        if (msg.getAction().equals("check_user_status")) {
            try {
                CheckUserStatusEntity checkUserStatusEntity = gson.fromJson(msg.getMsg(), CheckUserStatusEntity.class);
                // Only is_open "1" allows commenting. A parse failure keeps the previous value,
                // which is true at start.
                if (checkUserStatusEntity.getIs_open().equals("1")) {
                    isopen = true;
                } else {
                    isopen = false;
                }
            } catch (Exception e) {

            }
        }
        if (msg.getAction().equals("in_zhuanfa")) {
            try {
                InzhuanfaEntityy inzhuanfaEntityy = gson.fromJson(msg.getMsg(), InzhuanfaEntityy.class);
                // Status "20000" shows a success toast and "20001" a failure toast; any other
                // status shows nothing. A parse exception also shows the failure toast. All three
                // toasts are centred.
                if (inzhuanfaEntityy.getStatus().equals("20000")) {
                    Toast toast = Toast.makeText(this,
                            "转发成功", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                } else if (inzhuanfaEntityy.getStatus().equals("20001")) {
                    Toast toast = Toast.makeText(this,
                            "转发失败，请重试", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            } catch (Exception e) {
                Toast toast = Toast.makeText(this,
                        "转发失败，请重试", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }

    }

    /**
     * Builds the prompt shown to users whose is_vip is "0", with the message and confirm label
     * from the detail response. Before that response arrives both are null, and TextView shows
     * empty text. Confirming opens ActivityShow at the stored access_url, then "/", then tiao_url.
     */
    private void dialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog);
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_get_order, null);
        dialog.setContentView(inflate);
        TextView text = (TextView) inflate.findViewById(R.id.text);
        TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
        TextView sure = (TextView) inflate.findViewById(R.id.sure);
        text.setText(type_message);
        sure.setText(type_queding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PostDetailsActivity.this, ActivityShow.class);
                intent.putExtra("URL", Utils.getMsg(PostDetailsActivity.this, "access_url") + "/" + tiao_url);
                PostDetailsActivity.this.startActivity(intent);
                dialog.dismiss();
            }
        });
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        // A 50 px padding on the left and right of the decor view keeps the centred dialog away
        // from the screen edges.
        window.getDecorView().setPadding(50, 0, 50, 0);
        dialog.show();
    }

    @Override
    public int getLayout() {
        // The layout resource for this screen; initView finds all the views in it by id.
        return R.layout.act_post_details;
    }

    /**
     * Binds views first, because initDate and the listeners use them. It then checks the user's
     * status, reads the intent, requests the detail and comments, and attaches the send,
     * keyboard-send and share handlers.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        post_details_img = (ImageView) findViewById(R.id.post_details_img);
        post_details_img_rey = (RecyclerView) findViewById(R.id.post_details_img_rey);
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
        video_pay = (ImageView) findViewById(R.id.video_pay);
        text = (TextView) findViewById(R.id.text);
        item1_home_share = (ImageView) findViewById(R.id.item1_home_share);
        // The keyboard starts hidden, and the window pans instead of resizing when the keyboard
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        heck_user_status();
        // Must come before initDetail and initCommentLis, which read the news_id, u_id and context
        // set here.
        initDate();
        initDetail();
        initCommentLis();
        // Checks run in order: logged in, then not banned (isopen), then non-empty text. Only when
        // all pass is UpdateComment called; each failure shows its own toast or opens login.
        post_details_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin(context)) {
                    if (isopen) {
                        if (post_details_edits.getText().toString().length() > 0) {
                            UpdateComment();
                        } else {
                            ToastUtil.show(PostDetailsActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
                        }
                    } else {
                        ToastUtil.show(PostDetailsActivity.this, "您当前因违规被封禁", Toast.LENGTH_LONG);
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
            }
        });
        //  软键盘的发送键同发送按钮一样提交评论
        post_details_edits.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action repeats the send button's checks. Other editor
                // actions are ignored.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (isLogin(context)) {
                        if (isopen) {
                            if (post_details_edits.getText().toString().length() > 0) {
                                UpdateComment();
                            } else {
                                ToastUtil.show(PostDetailsActivity.this, "请输入评论内容", Toast.LENGTH_LONG);
                            }
                        } else {
                            ToastUtil.show(PostDetailsActivity.this, "您当前因违规被封禁", Toast.LENGTH_LONG);
                        }
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                    }
                }
                // Returning false leaves the event unconsumed, so the default editor handling
                // still runs.
                return false;
            }
        });
        // Logged-in users confirm in a dialog before the repost request; others are sent to the
        // login screen.
        item1_home_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.getMsg(context, "isLogin").equals("true")) {
                    final Dialog dialog = new Dialog(context, R.style.dialog);
                    View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(inflate);
                    TextView cancel = (TextView) inflate.findViewById(R.id.cancel);
                    TextView go = (TextView) inflate.findViewById(R.id.go);
                    TextView text = (TextView) inflate.findViewById(R.id.text);
                    // The transparent window background lets the dialog_text layout's own shape
                    // show without the default dialog frame.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text.setText("确定转发该条吗");
                    go.setText("转发");
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UtilsModel utilsModel = new UtilsModel();
                            Params params = new Params();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("timestamp", VerifyUtil.SystemDatas());
                            params.put("news_id", news_id);
                            params.put("user_uniq", getUserUniq(context));
                            params.put("user_id", Utils.getMsg(context, "user_id"));
                            // The signature covers the same five pairs as the params: they go
                            // through MD5.stringSort, a fixed suffix is added, and MD5Encode is
                            // applied. The result comes back to Reponse under "in_zhuanfa".
                            params.put("sign", MD5.MD5Encode(MD5.stringSort(
                                    new String[][]{
                                            {"timestamp", VerifyUtil.SystemDatas()},
                                            {"appid", "YOUR_APP_ID"},
                                            {"user_uniq", getUserUniq(context)},
                                            {"user_id", Utils.getMsg(context, "user_id")},
                                            {"news_id", news_id},
                                    }) + "YOUR_SIGN_KEY", ""));
                            utilsModel.doPost(AppApplication.url + "publish/in_zhuanfa", params, "in_zhuanfa", null, context);
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Reads the intent extras, sets the title and back handling, attaches the comment adapter,
     * fixes u_id, and wires the like button and the input focus rule.
     */
    private void initDate() {
        DEFAULT_VID = getIntent().getStringExtra("videoid");
        // context is first assigned here. Listeners and Glide calls that use it depend on this
        // running during initView.
        context = this;
        // The int extra "zan" defaults to 0 when absent. A value of 0 becomes "1" with the plain
        // icon, and any other value becomes "2" with the red icon; for example, 3 gives "2". The
        // detail response later replaces this state.
        zan_type = getIntent().getIntExtra("zan", 0) + "";
        if (zan_type.equals("0")) {
            post_details_coll.setBackgroundResource(R.mipmap.me_attention21);
            zan_type = "1";
        } else {
            post_details_coll.setBackgroundResource(R.mipmap.me_attention_red2);
            zan_type = "2";
        }
        bindExit();
        setHeadName("帖子详情");
        news_id = getIntent().getStringExtra("news_id");
        postDetailCollentAdapter = new PostDetailCollentAdapter(context, commentListBeans);
        // A vertical linear list of comments over commentListBeans, so later refills only need a
        // notify.
        post_details_rey.setLayoutManager(new LinearLayoutManager(context));
        post_details_rey.setAdapter(postDetailCollentAdapter);
        // Guests get u_id "0", which is still sent with every detail, like and comment request.
        if (isLogin(PostDetailsActivity.this)) {
            u_id = getUid(PostDetailsActivity.this);
        } else {
            u_id = "0";
        }
        // Liking requires login; a guest tap opens the login screen instead of sending zan_post.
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
        // Users with is_vip "0" cannot keep focus on the input. Gaining focus clears it, empties
        // the text, hides the keyboard and opens the prompt dialog.
        post_details_edits.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && is_vip.equals("0")) {
                    post_details_edits.clearFocus();
                    post_details_edits.setText("");
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    dialog();
                }
            }
        });
    }

    /**
     * Requests the post's detail for news_id as seen by u_id. The response comes back under
     * TRICKS_DETAIL, and the detail branch of Reponse fills the header, the like state and the
     * media.
     */
    private void initDetail() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("news_id", news_id);
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        // The signature takes the same pairs that are posted, runs them through MD5.stringSort,
        // appends a fixed suffix and applies MD5Encode; every request below follows this pattern.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{
                        {"timestamp", VerifyUtil.SystemDatas()},
                        {"appid", "YOUR_APP_ID"},
                        {"user_uniq", getUserUniq(this)},
                        {"user_id", u_id},
                        {"news_id", news_id},
                }) + "YOUR_SIGN_KEY", ""));
        utilsModel.doPost(AppApplication.url + "publish/tricks_detail", params, TRICKS_DETAIL, null, this);
    }


    /**
     * Sends the current zan_type with the post and user ids. The ZAN_TYPE branch of Reponse flips
     * the state and reloads on status "20000".
     */
    private void zan_post() {
        UtilsModel utilsModel = new UtilsModel();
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
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{
                        {"timestamp", VerifyUtil.SystemDatas()},
                        {"appid", "YOUR_APP_ID"},
                        {"user_uniq", getUserUniq(this)},
                        {"user_id", u_id},
                        {"zan_type", zan_type},
                        {"news_id", news_id}

                }) + "YOUR_SIGN_KEY", ""));
        utilsModel.doPost(AppApplication.url + "publish/zan_post", params, ZAN_TYPE, null, this);
    }

    /**
     * Requests the comment list and likers; Reponse handles the result under TRICKS_COMMENT_DETAIL
     * and rebuilds both lists.
     */
    private void initCommentLis() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("news_id", news_id);
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{
                        {"timestamp", VerifyUtil.SystemDatas()},
                        {"user_uniq", getUserUniq(this)},
                        {"appid", "YOUR_APP_ID"},
                        {"user_id", u_id},
                        {"news_id", news_id},
                }) + "YOUR_SIGN_KEY", ""));

        utilsModel.doPost(AppApplication.url + "publish/tricks_comment_detail", params, TRICKS_COMMENT_DETAIL, null, this);
    }

    /**
     * Posts the input text as a comment, or as a reply when huifu_id is not "0". The response
     * comes back under COMMENT_POST, which triggers a reload.
     */
    private void UpdateComment() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", u_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("news_id", news_id);
        params.put("huifu_id", huifu_id);
        // The posted content is the raw text, while the signed pairs below use its UTF-8
        // URL-encoded form, so both must change together.
        params.put("content", post_details_edits.getText().toString());
        // If encoding throws, strings stays this empty array and the signature is computed over no
        // pairs.
        String[][] strings = new String[0][];
        try {
            strings = new String[][]{
                    {"timestamp", VerifyUtil.SystemDatas()},
                    {"user_uniq", getUserUniq(this)},
                    {"appid", "YOUR_APP_ID"},
                    {"user_id", u_id},
                    {"news_id", news_id},
                    {"huifu_id", huifu_id},
                    {"content", URLEncoder.encode(post_details_edits.getText().toString(), "UTF-8")},
            };
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("sign", MD5.MD5Encode(MD5.stringSort(strings) + "YOUR_SIGN_KEY", ""));
        utilsModel.doPost(AppApplication.url + "publish/comment_post", params, COMMENT_POST, null, this);
    }

    /**
     * Sends the stored phone number for a status check. The "check_user_status" branch of Reponse
     * then sets isopen, which gates sending comments.
     */
    private void heck_user_status() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(this, "phone"));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"},
                {"phone_number", Utils.getMsg(this, "phone")},
        }) + "YOUR_SIGN_KEY", ""));
        utilsModel.doPost(AppApplication.url + "my_home/check_user_status", params, "check_user_status", null, this);
    }
}
