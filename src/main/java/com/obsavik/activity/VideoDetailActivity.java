/*
 * Shows the detail screen for one video, identified by the "video_id" extra of the launching
 * intent. It loads the video's details and pages through its comments, and the user can post a
 * comment, like or unlike, follow or unfollow the author block, forward the video, copy a link
 * text and open another app, or open the video or a server-given page. Each server call fills a
 * Params map plus a sign and posts it through UtilsModel.doPost with a tag string. Replies come
 * back to Reponse as an EventMsg whose action is compared against those same tags, and each branch
 * parses the JSON with gson and updates views. detailEntity and motedata from the detail reply
 * feed the click handlers. index and goodsMessageListBeans carry the comment paging. The detail
 * request runs again on every resume.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.AddGoodsMessageEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.GoodsZanPostEntity;
import com.obsavik.Bean.RemoveFollow;
import com.obsavik.Bean.VideoDetailEntity;
import com.obsavik.Bean.VideoDetailMessagesListEntity;
import com.obsavik.R;
import com.obsavik.adapter.Home2Adapter;
import com.obsavik.adapter.VideopinglunAdapter;
import com.obsavik.base.BaseActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * One onClick switch handles every view that initDate registers this activity on, dispatching by
 * view id.
 */
public class VideoDetailActivity extends BaseActivity implements View.OnClickListener{

    private ImageView item_portrait_img;
    private TextView album_detail_title;
    private TextView album_detail_desc;
    private SmartRefreshLayout album_swipeLayout;
    private EditText post_details_edits;
    private TextView post_details_send;
    private LinearLayout album_pinglun;
    private RecyclerView album_pinglun_rey;
    private LinearLayout album_zan;
    private RelativeLayout item_portrait_img_rel;
    private ImageView item_moment_one_collect_img;
    private TextView item_moment_one_comment_num;
    private TextView item_moment_one_collect_num;
    private LinearLayout album_detail_mote;
    private ImageView item_my_attention_img;
    private TextView item_my_attention_name;
    private TextView zuopinshu;
    private TextView fans_shu;
    private ImageView item_my_attention_img1;
    private LinearLayout album_share;
    private LinearLayout album_all_down;
    /**
     * Read from the intent in initDate and sent, and signed, in every request this class makes; it
     * must be set before any request goes out.
     */
    private String video_id;
    /**
     * Built in initDate on goodsMessageListBeans itself, so Reponse edits that list in place and
     * then calls notifyDataSetChanged instead of handing the adapter a new list.
     */
    private VideopinglunAdapter albumpinglunAdapter;
    /**
     * Request tags: each is passed as the third doPost argument and compared with the event action
     * in Reponse to pick the branch that handles the reply.
     */
    private String VIDEO_DETAIL_MESSAGES_LIST="video_detail_messages_list";
    private RelativeLayout item_momentwo_lin;
    private String ADD_VIDEO_MESSAGES = "add_video_messages";
    /**
     * Comment page number, starting at 1. Refresh sets it back to 1, load-more adds one, and the
     * list reply clears the list only while it is 1.
     */
    private int index=1;
    private List<VideoDetailMessagesListEntity.VideoMessageListBean>  goodsMessageListBeans = new ArrayList<>();
    /**
     * Holds the last detail reply whose status was "20000"; it stays null until one arrives, which
     * is why the like and cover taps check it first.
     */
    private VideoDetailEntity detailEntity;
    private String VIDEO_ZAN_POST = "video_zan_post";
    private String VIDEO_DETAIL = "video_detail";
    /**
     * Author block from the latest parsed detail reply, replaced whether or not that reply's
     * status was "20000"; the follow branches write the new follow state back into it.
     */
    private VideoDetailEntity.MoteDetailBean  motedata;
    /**
     * The "postion" intent extra, or 0 if absent; the like request is the only one that hands it
     * to doPost.
     */
    private int postion;

    @Override
    public int getLayout() {
        return R.layout.act_video_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Views are looked up first because initDate registers click listeners on them right
        // after.
        item_portrait_img=   (ImageView)findViewById(R.id.item_portrait_img);
        album_detail_title=   (TextView)findViewById(R.id.album_detail_title);
        album_detail_desc=      (TextView)findViewById(R.id.album_detail_desc);
        album_swipeLayout=   (SmartRefreshLayout)findViewById(R.id.album_swipeLayout);
        stopbus_diss_keyboard=   (RelativeLayout)findViewById(R.id.stopbus_diss_keyboard);
        post_details_edits=(EditText)findViewById(R.id.post_details_edits);
        post_details_send=     (TextView)findViewById(R.id.post_details_send);
        album_pinglun=   (LinearLayout)findViewById(R.id.album_pinglun);
        all_rel=    (RelativeLayout)findViewById(R.id.all_rel);
        album_pinglun_rey=   (RecyclerView)findViewById(R.id.album_pinglun_rey);
        album_zan=   (LinearLayout)findViewById(R.id.album_zan);
        item_portrait_img_rel=   (RelativeLayout)findViewById(R.id.item_portrait_img_rel);
        item_moment_one_collect_img=  (ImageView)findViewById(R.id.item_moment_one_collect_img);
        item_moment_one_comment_num=     (TextView)findViewById(R.id.item_moment_one_comment_num);
        item_moment_one_collect_num=      (TextView)findViewById(R.id.item_moment_one_collect_num);
        album_detail_mote=    (LinearLayout)findViewById(R.id.album_detail_mote);
        item_my_attention_name=      (TextView)findViewById(R.id.item_my_attention_name);
        zuopinshu=      (TextView)findViewById(R.id.zuopinshu);
        fans_shu=     (TextView)findViewById(R.id.fans_shu);
        item_my_attention_img=     (ImageView)findViewById(R.id.item_my_attention_img);
        item_my_attention_img1=     (ImageView)findViewById(R.id.item_my_attention_img1);
        album_share=   (LinearLayout)findViewById(R.id.album_share);
        album_all_down=   (LinearLayout)findViewById(R.id.album_all_down);
        item_momentwo_lin=   (RelativeLayout)findViewById(R.id.item_momentwo_lin);
        // The order matters: initDate reads video_id, and both requests that follow put it into
        // their params and sign.
        initDate();
        initVideoDetail();
        initCommentLis();

    }

    private void initDate() {
        video_id=getIntent().getStringExtra("video_id");
        postion=getIntent().getIntExtra("postion",0);
        album_pinglun.setOnClickListener(this);
        album_zan.setOnClickListener(this);
        all_rel.setOnClickListener(this);
        post_details_send.setOnClickListener(this);
        item_portrait_img_rel.setOnClickListener(this);
        album_share.setOnClickListener(this);
        album_all_down.setOnClickListener(this);
        item_momentwo_lin.setOnClickListener(this);
        item_my_attention_img1.setOnClickListener(this);
        bindExit();
        setHeadName("详情");

        LinearLayoutManager mManager1 = new LinearLayoutManager(this);
        mManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Comments scroll vertically with a default LinearLayoutManager.
        album_pinglun_rey.setLayoutManager(new LinearLayoutManager(this));
        albumpinglunAdapter = new VideopinglunAdapter(this, goodsMessageListBeans);
        album_pinglun_rey.setAdapter(albumpinglunAdapter);
        // Placeholder title shown until the detail reply sets the real one.
        album_detail_title.setText("视频简介");

        album_swipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                // Going back to page 1 makes the next list reply clear the list before adding, so
                // a refresh replaces the comments rather than doubling them.
                index = 1;
                album_swipeLayout.setEnableLoadmore(true);
                initCommentLis();
                album_swipeLayout.finishRefresh();
            }
        });
        album_swipeLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the next page: for example index 1 becomes 2 and the request sends page
                // "2", whose reply is appended. The reply branch reads index when it runs, not the
                // value that was sent.
                index++;
                initCommentLis();
                album_swipeLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void Reponse(EventMsg event) {
        if (event.getAction().equals(VIDEO_DETAIL)) {
            try{
                VideoDetailEntity detailEntity = gson.fromJson(event.getMsg(),VideoDetailEntity.class);
                // Only a good reply is kept for the clicks; a failed one leaves the last good one.
                if (detailEntity.getStatus().equals("20000")) {
                    this.detailEntity=detailEntity;
                }
                // The cover URL is the value Utils.getMsg returns for "imgUrl" with the reply's
                // image path appended.
                ImageUtils.initImg(this, Utils.getMsg(this, "imgUrl") +detailEntity.getVideo_detail().getImg(), item_portrait_img);
                album_detail_title.setText(detailEntity.getVideo_detail().getVideo_title());
                album_detail_desc.setText(detailEntity.getVideo_detail().getVideo_content());
                item_moment_one_collect_num.setText(detailEntity.getVideo_detail().getZan_num()+"");
                item_moment_one_comment_num.setText(detailEntity.getVideo_detail().getMessage_num());
                // An is_zan of "0" shows the not-liked icon; any other value shows the liked icon.
                if (detailEntity.getIs_zan().equals("0")){
                    item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention21);
                }else{
                    item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
                }
                 motedata= detailEntity.getMote_detail();
// The author block is shown only when the reply carries one.
if(detailEntity.getMote_detail()!=null){
    album_detail_mote.setVisibility(View.VISIBLE);
}else{
    album_detail_mote.setVisibility(View.GONE);
}


                ImageUtils.initImgTranss(this,Utils.getMsg(this, "imgUrl") +detailEntity.getMote_detail().getUser_img(), item_my_attention_img);
                item_my_attention_name.setText(detailEntity.getMote_detail().getNick_name());
                zuopinshu.setText(detailEntity.getMote_detail().getGoods_num());
                fans_shu.setText(detailEntity.getMote_detail().getFans_num());
                // The follow icon shows "0" as not followed and "1" as followed; any other value
                // leaves the icon unchanged.
                if (detailEntity.getMote_detail().getIs_guanzhu().equals("0")){
                    item_my_attention_img1.setBackgroundResource(R.mipmap.tuijian_no);
                }else if (detailEntity.getMote_detail().getIs_guanzhu().equals("1")){
                    item_my_attention_img1.setBackgroundResource(R.mipmap.tuijian_add);
                }


            }catch (Exception e){

            }
        }
        if (event.getAction().equals(VIDEO_DETAIL_MESSAGES_LIST)) {
            try{
                VideoDetailMessagesListEntity detailsEntity = gson.fromJson(event.getMsg(),VideoDetailMessagesListEntity.class);
                // Page 1 replaces the list; any later page is appended to what is already shown.
                if (index == 1) {
                    goodsMessageListBeans.clear();
                }
                goodsMessageListBeans.addAll(detailsEntity.getVideo_message_list());



                albumpinglunAdapter.notifyDataSetChanged();
            }catch (Exception e){

            }
        }
        // Comment posted: on status "20000" the list is rebuilt from page 1 so the new comment
        // comes from the server, then the input is cleared and the keyboard hidden.
        if (event.getAction().equals(ADD_VIDEO_MESSAGES)) {
            try{
               AddGoodsMessageEntity addGoodsMessageEntity= gson.fromJson(event.getMsg(),AddGoodsMessageEntity.class);
               if(addGoodsMessageEntity.getStatus().equals("20000")){
                   VideoDetailMessagesListEntity.VideoMessageListBean bean= new VideoDetailMessagesListEntity.VideoMessageListBean();
                   bean. setContent(post_details_edits.getText().toString());
                   goodsMessageListBeans.add(bean);
                   // Resetting index before initCommentLis makes that request ask for page 1, and
                   // its reply then clears the list again before filling it.
                   index=1;
                   goodsMessageListBeans.clear();
                   initCommentLis();
                   post_details_edits.setText("");
                   post_details_edits.setHint("献上你的一条热评");
                   post_details_edits.setFocusable(true);
                   InputMethodManager imm =
                           (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //拿到InputMethodManager
                   // The window token of the decor view is enough to hide the keyboard no matter
                   // which view holds focus.
                   imm.hideSoftInputFromWindow(getWindow().
                           peekDecorView().getWindowToken(), 0);

               }

            }catch (Exception e){

            }
        }
        if (event.getAction().equals(VIDEO_ZAN_POST)) {
            GoodsZanPostEntity goodsZanPostEntity = gson.fromJson(event.getMsg(),GoodsZanPostEntity.class);
            try {
            if (goodsZanPostEntity.getStatus().equals("20000")) {
                // A like sets the icon and is_zan, then adds one to both the label and the stored
                // count. For example, zan_num 5 shows 6 and stores 6, so a later cancel shows 5
                // again and the next tap sends a cancel.
                if (goodsZanPostEntity.getIs_zan()!=null&&goodsZanPostEntity.getIs_zan().equals("1")) {
                    item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
                    detailEntity.setIs_zan("1");
                    item_moment_one_collect_num.setText(""+(detailEntity.getVideo_detail().getZan_num()+1));
                    detailEntity.getVideo_detail().setZan_num(detailEntity.getVideo_detail().getZan_num()+1);
                    ToastUtil.showShort(this, "点赞成功");

                }
                // A cancel does the reverse: one is subtracted from the shown and stored count,
                // and is_zan goes back to "0" so the next tap sends a like.
                if(goodsZanPostEntity.getIs_quxiao()!=null&&goodsZanPostEntity.getIs_quxiao().equals("1")){
                    item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention21);
                    item_moment_one_collect_num.setText(""+(detailEntity.getVideo_detail().getZan_num()-1));
                    detailEntity.getVideo_detail().setZan_num(detailEntity.getVideo_detail().getZan_num()-1);
                    detailEntity.setIs_zan("0");
                    ToastUtil.showShort(this,"取消成功");
                }

            }
        }catch (Exception e){

    }
        }
        // Follow result: on success the follow icon and motedata show the followed state, so the
        // next tap unfollows.
        if (event.getAction().equals("tuifollow")) {
            try{
                RemoveFollow removeFollow =gson.fromJson(event.getMsg(),RemoveFollow.class);
                if(removeFollow.getStatus().equals("20000")){
                    ToastUtil.showLong(VideoDetailActivity.this,"关注成功");
                    item_my_attention_img1.setBackgroundResource(R.mipmap.tuijian_add);
                    motedata.setIs_guanzhu("1");
                }

            }catch (Exception e){

            }
        }

        // Unfollow result: on success the icon and motedata go back to not followed, so the next
        // tap follows again.
        if (event.getAction().equals("tuimyunfollow")) {
            try{
                RemoveFollow removeFollow =gson.fromJson(event.getMsg(),RemoveFollow.class);
                if(removeFollow.getStatus().equals("20000")){
                    ToastUtil.showLong(VideoDetailActivity.this,"取消成功");
                    item_my_attention_img1.setBackgroundResource(R.mipmap.tuijian_no);
                    motedata.setIs_guanzhu("0");

                }

            }catch (Exception e){

            }
        }

    }

    /**
     * Requests one page of comments, with page taken from index at call time. The sign is built
     * from the same field names the request sends: the pairs go through MD5.stringSort, the secret
     * suffix is appended, and the result goes through MD5.MD5Encode. The other requests in this
     * class build their sign in the same way.
     */
    private void initCommentLis() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("video_id", video_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(this));
        params.put("page",""+index);
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"user_uniq", getUserUniq(this)},{"appid", "YOUR_APP_ID"}, {"page", ""+index},{"video_id", video_id},{"user_id", getUid(this)}}) + "YOUR_SIGN_SECRET", ""));

        // The reply comes back to Reponse under VIDEO_DETAIL_MESSAGES_LIST.
        model.doPost(AppApplication.url + "portrait/video_detail_messages_list", params, VIDEO_DETAIL_MESSAGES_LIST, null, this);
    }

    /**
     * Posts the input text as a new comment. The content is sent as typed, but its sign pair holds
     * the URL-encoded UTF-8 form; for example "a b" is signed as "a+b".
     */
    private void addVideoMessages() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("video_id", video_id);
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("content", post_details_edits.getText().toString());
        String[][] signPairs = new String[0][];
        // Java always supports UTF-8, so this catch is not reached in practice.
        try {
             signPairs = new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"user_uniq", getUserUniq(this)},{"appid", "YOUR_APP_ID"},{"content",URLEncoder.encode(post_details_edits.getText().toString(),"UTF-8")}, {"video_id", video_id},{"user_id", Utils.getMsg(this, "user_id")}};
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("sign", MD5.MD5Encode(MD5.stringSort(signPairs) + "YOUR_SIGN_SECRET", ""));

        model.doPost(AppApplication.url + "portrait/add_video_messages", params, ADD_VIDEO_MESSAGES, null, this);
    }

    /**
     * type "1" asks for a like and "2" for a cancel; onClick picks it from detailEntity's is_zan.
     * The reply comes back as VIDEO_ZAN_POST.
     */
    private void initZan(String type) {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("video_id", video_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUid(this));
        params.put("zan_type",type);



        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"user_uniq", getUid(this)}, {"zan_type",type},{"appid", "YOUR_APP_ID"},{"video_id", video_id},{"user_id", Utils.getMsg(this, "user_id")}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "portrait/video_zan_post", params, VIDEO_ZAN_POST, null, this,postion);
    }
    /**
     * Declared here but assigned in initView. A tap on all_rel hides the keyboard.
     */
    private RelativeLayout stopbus_diss_keyboard;
    private RelativeLayout all_rel;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_all_down:
                // Confirm calls Home2Adapter.checkPackage for the hard-coded package. If it is
                // installed, the reply's kouling text is copied to the clipboard and that
                // package's welcome activity is started in a new task; otherwise a toast is shown.
                // An exception while copying, for example while detailEntity is still null, is
                // only printed and the launch still goes ahead. Either way the dialog closes.
                final Dialog godialog = new Dialog(VideoDetailActivity.this, R.style.dialog);
                View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_go_taoabo, null);
                godialog.setContentView(dialogView);

                TextView cancel  = dialogView.findViewById(R.id.cancel);
                TextView go  = dialogView.findViewById(R.id.go);
                go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Home2Adapter.checkPackage(VideoDetailActivity.this, "com.taobao.taobao")) {
                            try {
                                ClipboardManager cm = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("data", detailEntity.getVideo_detail().getKouling());
                                cm.setPrimaryClip(mClipData);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            Toast.makeText(VideoDetailActivity.this, "请安装手机淘宝", Toast.LENGTH_SHORT).show();
                        }
                        godialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        godialog.dismiss();
                    }
                });
                godialog.show();
                break;

            case R.id.album_share:
                // The forward dialog reuses the generic text layout. Confirm posts video_zhuanfa
                // with the usual signed fields and closes right away, without waiting for the
                // reply.
                android.app.Dialog dialog = new android.app.Dialog(VideoDetailActivity.this, R.style.dialog);
                View dialogView1 = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                dialog.setContentView(dialogView1);

                TextView cancel1  = dialogView1.findViewById(R.id.cancel);
                TextView go1  = dialogView1.findViewById(R.id.go);
                TextView text  = dialogView1.findViewById(R.id.text);
                // Transparent, so only the inflated layout's own background shows.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                text.setText("确认转发该条");
                go1.setText("转发");
                View view1 = dialogView1.findViewById(R.id.view);




                go1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UtilsModel model = new UtilsModel();
                        Params params = new Params();
                        params.put("appid", "YOUR_APP_ID");
                        params.put("user_id", Utils.getMsg(VideoDetailActivity.this, "user_id"));
                        params.put("user_uniq", getUserUniq(VideoDetailActivity.this));
                        params.put("video_id", video_id);
                        params.put("timestamp", VerifyUtil.SystemDatas());
                        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                                new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}, {"video_id", video_id},{"user_uniq", getUserUniq(VideoDetailActivity.this)},{"user_id", Utils.getMsg(VideoDetailActivity.this, "user_id")}}) + "YOUR_SIGN_SECRET", ""));
                        model.doPost(AppApplication.url + "portrait/video_zhuanfa", params, "tcvideo_zhuanfa", null, VideoDetailActivity.this);
                        dialog.dismiss();
                    }
                });
                cancel1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

                break;

            // Tapping the background hides the soft keyboard.
            case R.id.all_rel:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //拿到InputMethodManager
                imm.hideSoftInputFromWindow(getWindow().
                        peekDecorView().getWindowToken(), 0);
                break;
            case R.id.album_pinglun:
                // Focus moves to the input first, so the keyboard that is then requested belongs
                // to it.
                post_details_edits.requestFocus();
                InputMethodManager imm1 =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                //显示输入法
                imm1.showSoftInput(post_details_edits, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.item_momentwo_lin:
                InputMethodManager imm2 =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); //拿到InputMethodManager
                imm2.hideSoftInputFromWindow(getWindow().
                        peekDecorView().getWindowToken(), 0);
                break;
            case R.id.album_zan:
                // This relies on detailEntity, which is set only after a good detail response
                // arrives; until then the tap does nothing.
                if(detailEntity==null){
                    break;
                }
                // An is_zan of "0" sends a like; any other value sends a cancel.
                if(detailEntity.getIs_zan().equals("0")){
                    initZan("1");
                }else {
                    initZan("2");
                }
                break;
            case R.id.post_details_send:
                // An empty input only shows a toast, and no request is sent.
                if(post_details_edits.getText().toString().length()>0){
                    addVideoMessages();
                }else{
                    ToastUtil.showShort(VideoDetailActivity.this,"请献上你的一条热评");
                }
                break;
            case R.id.item_portrait_img_rel:
                if(detailEntity==null){
                    break;
                }
                Intent intent = new Intent();
                // When is_read is "1", the video plays in VideoDetailsAcitivity using its url.
                // Otherwise a dialog shows the reply's type_message with type_queding as the
                // confirm label, and confirm opens ActivityShow at the stored "access_url" value
                // followed by tiao_url.
                if(detailEntity.getIs_read().equals("1")){
                    intent.setClass(VideoDetailActivity.this, VideoDetailsAcitivity.class);
                    intent.putExtra("url",detailEntity.getVideo_detail().getVideo_url());
                    startActivity(intent);
                }else{
                    final Dialog dialog1 = new Dialog(VideoDetailActivity.this, R.style.dialog);
                    View dialogView2 = LayoutInflater.from(this).inflate(R.layout.dialog_text, null);
                    dialog1.setContentView(dialogView2);
                    TextView cancel2  = dialogView2.findViewById(R.id.cancel);
                    TextView go2  = dialogView2.findViewById(R.id.go);
                    TextView text2  = dialogView2.findViewById(R.id.text);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text2.setText(detailEntity.getType_message());
                    go2.setText(detailEntity.getType_queding());
                    go2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(VideoDetailActivity.this, ActivityShow.class);
                            intent.putExtra("URL", Utils.getMsg(VideoDetailActivity.this, "access_url") + detailEntity.getTiao_url());
                            startActivity(intent);
                            dialog1.dismiss();

                        }
                    });

                    cancel2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            dialog1.dismiss();
                        }
                    });
                    dialog1.show();

                }

                break;
            case R.id.item_my_attention_img1:
                // An is_guanzhu of "0" sends follow and "1" sends unfollow. Any other value, or no
                // model detail yet, does nothing.
                if(motedata==null){
                    break;
                }
                if(motedata.getIs_guanzhu().equals("0")){
                    Follow();
                }else if (motedata.getIs_guanzhu().equals("1"))
                {
                    UnFollow();


                }
                break;
            default:

                break;
        }
    }

    /**
     * Requests the detail for video_id. It is called from initView and again from every onResume,
     * so counts and like and follow state are reloaded whenever the screen returns.
     */
    private void initVideoDetail() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("video_id", video_id);
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}, {"user_id", getUid(this)},{"user_uniq", getUserUniq(this)},{"video_id", video_id}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "portrait/video_detail", params, VIDEO_DETAIL, null, this);
    }

    /**
     * Follows the author whose user_id is in motedata, sent as star_id. onClick has already
     * checked that motedata is not null. The reply arrives as "tuifollow".
     */
    private void Follow() {


        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        params.put("star_id", motedata.getUser_id());
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"user_uniq", getUserUniq(this)}, {"appid", "YOUR_APP_ID"},{"user_id", Utils.getMsg(this, "user_id")},{"star_id", motedata.getUser_id()}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "my_home/follow", params, "tuifollow", null, this);

    }
    /**
     * Uses the same fields and sign as Follow, sent to the unfollow path with the tag
     * "tuimyunfollow".
     */
    private void UnFollow() {


        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(this, "user_id"));
        params.put("user_uniq", getUserUniq(this));
        params.put("star_id", motedata.getUser_id());
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(
                new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"user_uniq", getUserUniq(this)}, {"appid", "YOUR_APP_ID"},{"user_id", Utils.getMsg(this, "user_id")},{"star_id", motedata.getUser_id()}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "my_home/unfollow", params, "tuimyunfollow", null, this);

    }

    @Override
    protected void onResume() {
        // Reloads the detail each time the activity comes back to the foreground, for example
        // after returning from the video player.
        super.onResume();
        initVideoDetail();
    }
}
