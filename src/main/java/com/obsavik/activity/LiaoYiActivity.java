/*
 * Shows a chat thread between the signed-in user and the user whose id arrives in the intent, and
 * lets the user send text messages and gifts from a horizontal gift strip. Every server call
 * builds signed parameters, posts them through UtilsModel with an action tag, and the reply comes
 * back to Reponse, which picks its handler by matching that tag. The handlers share the lists data
 * and giftListBeans with their adapters and fill detailBean and the jifen view, which later sends
 * read. Focusing the input box triggers a permission check whose refusal clears the box and shows
 * a notice dialog.
 */
package com.obsavik.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ChatListEntity;
import com.obsavik.Bean.ChatPostEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.GifChuEntity;
import com.obsavik.Bean.GiftListEntity;
import com.obsavik.Bean.MyDetailEntity;
import com.obsavik.Bean.UserToUserGiftStatusEntity;
import com.obsavik.R;
import com.obsavik.adapter.BiaoqingAdapter;
import com.obsavik.adapter.YaoYiAdapter;
import com.obsavik.base.LBaseActivity;
import com.obsavik.utils.MD5;
import com.obsavik.utils.ToastUtil;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * initView and Reponse override LBaseActivity hooks, and the activity itself is passed to every
 * doPost call along with a tag; the string fields below are those tags, and each must differ from
 * the others so that a reply reaches exactly one handler in Reponse.
 */
public class LiaoYiActivity extends LBaseActivity implements View.OnClickListener {
    private RecyclerView liao_yi_rey;
    private YaoYiAdapter adapter;
    private String GET_CHAT_LIST = "get_chat_list";
    private String USER_TO_USER_GIFT_STATUS = "user_to_user_gift_status";
    private String CHAT_POST = "chat_post";
    private String GIFT_CHU = "gift_chu";
    /**
     * Backs YaoYiAdapter; entries are only appended here, by the chat list reply and by successful
     * text and gift sends, and never removed.
     */
    private List<ChatListEntity.ChatListBean> data = new ArrayList<>();//互动
    /**
     * Shared with BiaoqingAdapter; the tapped index stored in positions and the location carried
     * by the gift_chu reply both index into this list.
     */
    private List<GiftListEntity.GiftListBean> giftListBeans = new ArrayList<>();//礼物
    private String listen_user_id;
    private ImageView post_details_send, post_details_img;
    private EditText post_details_edits;
    private RecyclerView biaoqing;
    private BiaoqingAdapter biaoqingAdapter;
    private LinearLayout biaoqinglin;
    private TextView guanbi, jifen, chongzi;
    private LinearLayout shuru;
    private TextView sure;
    private String is_speak = "0";
    private MyDetailEntity.MyDetailBean detailBean;
    /**
     * -1 means no gift chosen yet; only the gift adapter's click listener ever changes it, so a
     * choice persists across sends.
     */
    private int positions = -1;
    private TextView head_title_tv;
    private String MY_DETAILS = "my_details";
    private String GIFT_LIST = "gift_list";
    private GridLayoutManager mManagerLayout;
    /**
     * Read straight from the intent; only the exact value "1" changes the title colour, and any
     * other value keeps the layout's colour.
     */
    private String is_mote;

    @Override
    public void initView(Bundle savedInstanceState) {
        bindExit();
        String name = getIntent().getStringExtra("name");
        setHeadName(name);
        liao_yi_rey = (RecyclerView) findViewById(R.id.liao_yi_rey);
        // The adapter holds the same data list, so appending to data and calling
        // notifyDataSetChanged is enough to show new entries.
        adapter = new YaoYiAdapter(LiaoYiActivity.this, data);
        liao_yi_rey.setLayoutManager(new LinearLayoutManager(LiaoYiActivity.this));
        liao_yi_rey.setAdapter(adapter);
        listen_user_id = getIntent().getStringExtra("listen_user_id");
        post_details_send = (ImageView) findViewById(R.id.post_details_send);
        post_details_edits = (EditText) findViewById(R.id.post_details_edits);
        biaoqing = (RecyclerView) findViewById(R.id.biaoqing);
        post_details_img = (ImageView) findViewById(R.id.post_details_img);
        biaoqinglin = (LinearLayout) findViewById(R.id.biaoqinglin);
        chongzi = (TextView) findViewById(R.id.chongzi);
        biaoqingAdapter = new BiaoqingAdapter(this, giftListBeans);
        biaoqing.setAdapter(biaoqingAdapter);

        guanbi = (TextView) findViewById(R.id.guanbi);//关闭
        jifen = (TextView) findViewById(R.id.jifen);//积分
        shuru = (LinearLayout) findViewById(R.id.shuru);//输入框
        sure = (TextView) findViewById(R.id.sure);//发送
        head_title_tv = (TextView) findViewById(R.id.head_title_tv);
        is_mote = getIntent().getStringExtra("is_mote");
        if (is_mote.equals("1")) {
            head_title_tv.setTextColor(getResources().getColor(R.color.lightpink1));

        }
        // Touching the chat list closes the gift panel, restores the input row and hides the
        // keyboard; returning false leaves the touch unconsumed, so the list still scrolls
        // normally.
        liao_yi_rey.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                biaoqinglin.setVisibility(View.GONE);
                shuru.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                return false;
            }
        });
        post_details_edits.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biaoqinglin.setVisibility(View.GONE);
                shuru.setVisibility(View.VISIBLE);
            }
        });
        guanbi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                biaoqinglin.setVisibility(View.GONE);
                shuru.setVisibility(View.VISIBLE);
                // Closing the gift panel also scrolls the chat toward its newest entry.
                liao_yi_rey.smoothScrollToPosition(data.size());
            }
        });
        chongzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LiaoYiActivity.this, ActivityShow.class);
                String url = AppApplication.url;
                // The page address is the app base URL plus "alipay/giftPay/", the user id and the
                // user uniq value, joined with slashes; for example base + "alipay/giftPay/" + uid
                // + "/" + uniq.
                intent.putExtra("URL", url + "alipay/giftPay/" + getUid(LiaoYiActivity.this) + "/" + getUserUniq(LiaoYiActivity.this));
                startActivity(intent);
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // positions stays -1 until the gift adapter reports a tap, so nothing is sent
                // before a gift is selected. jifen holds the integer balance from the gift list
                // reply, which fills the gifts after it. The send goes ahead only when the balance
                // covers the gift's sale price; otherwise the recharge dialog opens.
                if (positions == -1) {
                    ToastUtil.show(LiaoYiActivity.this, "请选择礼物", Toast.LENGTH_LONG);
                } else if (Integer.valueOf(jifen.getText().toString()) >= Integer.valueOf(giftListBeans.get(positions).getSale())) {
                    // The selected index travels with the request as its location, so the gift_chu
                    // reply can look up the same gift's image.
                    Gift_chu(giftListBeans.get(positions).getG_id(), positions);
                } else {
                    // Reuses the dialog_text layout that dialog() also inflates; here both buttons
                    // stay visible, and go opens the same recharge page as chongzi.
                    final Dialog dialog = new Dialog(LiaoYiActivity.this, R.style.dialog);
                    final View view = LayoutInflater.from(LiaoYiActivity.this).inflate(R.layout.dialog_text, null);//获取自定义布局
                    dialog.setContentView(view);
                    final TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    final TextView go = (TextView) view.findViewById(R.id.go);
                    final TextView text = (TextView) view.findViewById(R.id.text);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text.setText("积分不足，请充值");
                    go.setText("去充值");
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(LiaoYiActivity.this, ActivityShow.class);
                            String url = AppApplication.url;
                            intent.putExtra("URL", url + "alipay/giftPay/" + getUid(LiaoYiActivity.this) + "/" + getUserUniq(LiaoYiActivity.this));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        // Only records the index; the send itself waits for the sure button.
        biaoqingAdapter.setOnItemClickListener(new BiaoqingAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                positions = position;
            }
        });
        // These three requests run in parallel and may answer in any order. The chat and gift
        // handlers take the sender's name and picture from detailBean once the my_details reply
        // has filled it in.
        initCaht();
        MyDetail();
        Liwu();
        post_details_send.setOnClickListener(this);
        post_details_img.setOnClickListener(this);
        // Each time the input gains focus, a fresh gift status request goes out; a refusing reply
        // clears the focus again, so the next tap asks the server once more.
        post_details_edits.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    //  虚拟键盘弹出
                    iuser_to_user_gift_status();
                }
            }
        });
    }

    @Override
    public void Reponse(EventMsg msg) {
        // The handlers are separate if blocks that each compare the action, so a reply runs only
        // the block whose tag it carries.
        if (msg.getAction().equals(GET_CHAT_LIST)) {
            try {
                // A reply that fails to parse or lacks fields is swallowed by the catch, leaving
                // the list as it was.
                ChatListEntity bean = gson.fromJson(msg.getMsg(), ChatListEntity.class);
                if (bean.getStatus().equals("20000")) {
                    // initCaht is called once from initView, so this fills an empty list rather
                    // than duplicating earlier history.
                    data.addAll(bean.getChat_list());
                    adapter.notifyDataSetChanged();
                    liao_yi_rey.smoothScrollToPosition(data.size());
                }
            } catch (Exception ex) {
            }

        }
        if (msg.getAction().equals(CHAT_POST)) {//发送文字
            // A status of "20000" means the server accepted the message; the entry is then added
            // locally instead of reloading the whole chat.
            ChatPostEntity bean = gson.fromJson(msg.getMsg(), ChatPostEntity.class);
            if (bean.getStatus().equals("20000")) {
                ChatListEntity.ChatListBean chatListBean = new ChatListEntity.ChatListBean();
                // The bubble text is read from the input field when the reply arrives, before the
                // field is cleared a few lines down.
                chatListBean.setContent(post_details_edits.getText().toString());
                // detailBean stays null until the my_details reply arrives.
                if (detailBean != null) {
                    chatListBean.setSpeak_nick_name(detailBean.getNick_name());
                    chatListBean.setSpeak_user_img(detailBean.getUser_img());
                }
                chatListBean.setSpeak_user_id(getUid(this));
                // Text entries are built with g_id "0", while gift entries in the gift_chu handler
                // get "1", so this field tells the two kinds apart in data.
                chatListBean.setG_id("0");
                chatListBean.setYidu("0");
                data.add(chatListBean);
                adapter.notifyDataSetChanged();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard with HIDE_NOT_ALWAYS after a successful send, then the
                // field is emptied for the next message.
                imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
                post_details_edits.setText("");
                liao_yi_rey.smoothScrollToPosition(data.size());
            }
        }
        if (msg.getAction().equals(MY_DETAILS)) {//我的个人详情

            // No status check here; every my_details reply replaces detailBean with whatever
            // my_detail the reply holds.
            MyDetailEntity mDetailEntity = gson.fromJson(msg.getMsg(), MyDetailEntity.class);
            detailBean = mDetailEntity.getMy_detail();
        }
        if (msg.getAction().equals(GIFT_LIST)) {//礼物列表
            try {
                GiftListEntity bean = gson.fromJson(msg.getMsg(), GiftListEntity.class);
                // This text is what the sure button later parses as the balance, so it must be a
                // plain integer string.
                jifen.setText(bean.getJifen());
                giftListBeans.addAll(bean.getGift_list());
                // With horizontal orientation the span count is the number of rows: five or more
                // gifts are laid out in two rows, four or fewer in one.
                if (bean.getGift_list().size() > 4) {
                    mManagerLayout = new GridLayoutManager(LiaoYiActivity.this, 2);
                } else {
                    mManagerLayout = new GridLayoutManager(LiaoYiActivity.this, 1);
                }
                mManagerLayout.setOrientation(GridLayoutManager.HORIZONTAL);
                // The gift strip gets its layout manager only here, so it lays out no items until
                // the gift list reply has been handled.
                biaoqing.setLayoutManager(mManagerLayout);
                biaoqingAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
            }
        }
        if (msg.getAction().equals(GIFT_CHU)) {//礼物出库
            try {
                GifChuEntity bean = gson.fromJson(msg.getMsg(), GifChuEntity.class);
                if (bean.getStatus().equals("20000")) {
                    // The balance shown is replaced with the figure from the reply, so the next
                    // affordability check uses the post-purchase value.
                    jifen.setText(bean.getJifen());
                    ChatListEntity.ChatListBean chatListBean = new ChatListEntity.ChatListBean();
                    chatListBean.setContent("");
                    if (detailBean != null) {
                        chatListBean.setSpeak_nick_name(detailBean.getNick_name());
                        chatListBean.setSpeak_user_img(detailBean.getUser_img());
                    }
                    chatListBean.setSpeak_user_id(getUid(this));
                    chatListBean.setG_id("1");
                    chatListBean.setYidu("0");
                    // msg.getLocation() is the index handed to doPost by Gift_chu; it picks the
                    // gift image from giftListBeans, and any lookup failure is caught below.
                    chatListBean.setG_img(giftListBeans.get(msg.getLocation()).getG_img());
                    data.add(chatListBean);
                    adapter.notifyDataSetChanged();
                    // Jumps without animation to the last item, which is the gift entry just
                    // added.
                    liao_yi_rey.scrollToPosition(adapter.getItemCount() - 1);
                }
                // Status "20005" only shows a toast; nothing is added to the chat and the balance
                // text is left unchanged.
                if (bean.getStatus().equals("20005")) {
                    ToastUtil.show(LiaoYiActivity.this, "积分不足", Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
            }
        }
        if (msg.getAction().equals(USER_TO_USER_GIFT_STATUS)) {//是否可以互动

            try {
                UserToUserGiftStatusEntity bean = gson.fromJson(msg.getMsg(), UserToUserGiftStatusEntity.class);
                // Only "1" allows chatting; any other value clears the draft, drops focus, hides
                // the keyboard and shows the notice dialog.
                if (bean.getIs_speak().equals("1")) {
                    is_speak = "1";
                } else {
                    is_speak = "0";
                    post_details_edits.setText("");
                    post_details_edits.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    dialog();
                }
            }catch (Exception ex){}
        }
    }

    //互动聊天列表
    private void initCaht() {
        // Builds the signed chat list request; the reply is handled under GET_CHAT_LIST in
        // Reponse.
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("speak_user_id", getUid(this));
        params.put("listen_user_id", listen_user_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        // The sign covers the same four fields as the request, handed to MD5.stringSort in a
        // different order from the put calls, with a fixed suffix appended before MD5Encode.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"speak_user_id", getUid(this)}, {"listen_user_id", listen_user_id}}) + "YOUR_SIGN_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "publish/get_chat_list", params, GET_CHAT_LIST, null, LiaoYiActivity.this);
    }

    //是否可以互动
    private void iuser_to_user_gift_status() {
        // Same fields and signing as initCaht, sent to the gift status endpoint; it runs on each
        // focus of the input box.
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("speak_user_id", getUid(this));
        params.put("listen_user_id", listen_user_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"speak_user_id", getUid(this)}, {"listen_user_id", listen_user_id}}) + "YOUR_SIGN_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "publish/user_to_user_gift_status", params, USER_TO_USER_GIFT_STATUS, null, LiaoYiActivity.this);

    }

    //发消息
    private void initCahtPost() {
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("speak_user_id", getUid(this));
        params.put("listen_user_id", listen_user_id);
        // The request carries the raw text, but the sign below is computed over the URL-encoded
        // UTF-8 form; for example "a b" is sent as is and signed as "a+b".
        params.put("content", post_details_edits.getText().toString());
        params.put("timestamp", VerifyUtil.SystemDatas());
        // Starts empty so the sign call always has an array; UTF-8 is a charset every Java
        // platform must support, so the encoding step is not expected to throw.
        String[][] signPairs = {};
        try {
            signPairs = new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                    {"speak_user_id", getUid(this)}, {"listen_user_id", listen_user_id}, {"content", URLEncoder.encode(post_details_edits.getText().toString(), "UTF-8")}};
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        params.put("sign", MD5.MD5Encode(MD5.stringSort(signPairs) + "YOUR_SIGN_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "publish/chat_post", params, CHAT_POST, null, LiaoYiActivity.this);
    }

    //礼物出库
    private void Gift_chu(String g_id, int location) {
        // Requests one gift of id g_id from the user to listen_user_id; the reply is handled under
        // GIFT_CHU.
        UtilsModel gift_model = new UtilsModel();
        Params gift_param = new Params();
        gift_param.put("appid", "YOUR_APP_ID");
        gift_param.put("user_id", getUid(this));
        gift_param.put("g_id", g_id);
        gift_param.put("user_uniq", getUserUniq(this));
        gift_param.put("shou_user_id", listen_user_id);
        gift_param.put("timestamp", VerifyUtil.SystemDatas());
        // Six fields are signed, matching the six non-sign parameters put above.
        gift_param.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_id", getUid(this)}, {"shou_user_id", listen_user_id}, {"user_uniq", getUserUniq(this)}, {"g_id", g_id}}) + "YOUR_SIGN_SECRET", ""));
        // The extra location argument is the gift's index, returned to Reponse through
        // msg.getLocation().
        gift_model.doPost(AppApplication.url + "gift/gift_chu", gift_param, GIFT_CHU, null, LiaoYiActivity.this, location);
    }

    //我的用户详情
    private void MyDetail() {
        // Fetches the signed-in user's profile; the reply fills detailBean, which supplies name
        // and picture for entries added locally.
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_uniq", getUserUniq(this)}, {"user_id", getUid(this)}}) + "YOUR_SIGN_SECRET", ""));
        utilsModel.doPost(AppApplication.url + "my_home/my_detail", params, MY_DETAILS, null, LiaoYiActivity.this);
    }

    //获取礼物列表
    private void Liwu() {
        // Fetches the gift catalogue together with the current balance, both applied in the
        // GIFT_LIST handler.
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", getUid(this));
        params.put("user_uniq", getUserUniq(this));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"},
                {"user_id", getUid(this)}, {"user_uniq", getUserUniq(this)}}) + "YOUR_SIGN_SECRET", ""));
        // Uses the same four signed fields as MyDetail, only posted to the gift list endpoint.
        utilsModel.doPost(AppApplication.url + "gift/gift_list", params, GIFT_LIST, null, LiaoYiActivity.this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_liao_yi;
    }

    @Override
    public void onClick(View v) {
        // Handles the two views registered with this listener in initView: the send icon and the
        // gift panel icon.
        switch (v.getId()) {
            case R.id.post_details_send:
                // Only a non-empty field is sent; text made only of spaces still has a length
                // above zero and is posted.
                if (post_details_edits.getText().toString().length() > 0) {
                    initCahtPost();
                }
                break;
            case R.id.post_details_img:
                // Swaps the input row for the gift panel and hides the keyboard so the panel is
                // not covered.
                biaoqinglin.setVisibility(View.VISIBLE);
                shuru.setVisibility(View.GONE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                //隐藏软键盘
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                liao_yi_rey.smoothScrollToPosition(data.size());
                break;

        }
    }


    /**
     * Shown when the gift status reply refuses chatting; go and the divider are hidden, so the
     * visible cancel button is the way to dismiss it.
     */
    private void dialog() {
        final Dialog dialog = new Dialog(LiaoYiActivity.this, R.style.dialog);
        final View view = LayoutInflater.from(LiaoYiActivity.this).inflate(R.layout.dialog_text, null);//获取自定义布局
        dialog.setContentView(view);
        final TextView cancel = (TextView) view.findViewById(R.id.cancel);
        final TextView go = (TextView) view.findViewById(R.id.go);
        final TextView text = (TextView) view.findViewById(R.id.text);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The notice text shown whenever the status reply refuses chatting.
        text.setText("第一次和她聊天需要先送一份礼物哦");
        View divider = view.findViewById(R.id.view);
        go.setText("AA");
        divider.setVisibility(View.GONE);
        go.setVisibility(View.GONE);
        // With the divider and go hidden, cancel gets its own background resource in place of the
        // shared two-button look.
        cancel.setBackgroundResource(R.drawable.shape_go_taobao_text2);

        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
