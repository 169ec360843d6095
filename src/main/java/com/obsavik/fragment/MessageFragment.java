/*
 * Shows the signed-in user's notices, messages, comments and new fans in four tabs that share one
 * RecyclerView, and fetches unread badges and login status from the server. A tab click,
 * pull-to-refresh, load-more or onResume sets page and type, then calls one of the four request
 * methods, which sign their parameters and post them with an action tag. The reply returns through
 * Reponse, which accepts it only if the tag and the current type match, fills that tab's list and
 * attaches a new adapter to it. Each accepted list reply then calls Notice, whose reply shows or
 * hides the four badge views.
 */
package com.obsavik.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.obsavik.AppApplication;
import com.obsavik.Bean.CheckLoginStatusEntity;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MsgFansEntity;
import com.obsavik.Bean.MsgNotiFragEntity;
import com.obsavik.Bean.MyCommentListEntity;
import com.obsavik.Bean.MyMsgEntity;
import com.obsavik.Bean.NoticeEntity;
import com.obsavik.R;
import com.obsavik.adapter.MegNotiAdapter;
import com.obsavik.adapter.MsgComFragAdpter;
import com.obsavik.adapter.MsgFansAdapter;
import com.obsavik.adapter.MsgMsgFragAdpter;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageFragment extends BaseFragment {
    private    SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView my_homepage_rey;
    private LinearLayout homepage_dongtai,homepage_liuyan,homepage_pinglun,homepage_fans;
    private View tongzhi_view,liuyan_view,pinglun_view,fans_view;
    private MegNotiAdapter  adapter;
    private MsgMsgFragAdpter ladapter;
    private MsgFansAdapter fadapter;
    private MsgComFragAdpter padapter;
    /**
     * Page number sent with every list request. Reponse clears the tab's list only when page is 1,
     * so a reply for any higher page is appended to what is already shown.
     */
    private int page=1;
    /**
     * Active tab: "1" is loaded by initTricks, "2" by initliuyan, "3" by initPin and "4" by
     * initFans. Refresh, load-more, onResume and Reponse all branch on it, so a new tab needs a
     * value here and a branch in each of them.
     */
    private String type="1";
    /**
     * Action tag for the badge request posted by Notice. Reponse compares msg.getAction() against
     * this same string.
     */
    private String MY_NOTICE_RED="my_notice_red";
    /**
     * One backing list per tab. The lists live longer than any adapter: each reply wraps the same
     * list in a new adapter, so clearing or appending here decides what the screen shows.
     */
    private List<MsgNotiFragEntity.MyNoticeListBean> data=new ArrayList<>();
    private String MY_NOTICE_LIST="message_notice_list";
    private String MY_MESSAGE_LIST="message_message_list";
    private List<MyMsgEntity.MyMessageListBean> ldata=new ArrayList<>();
    private String MY_NEW_FANS_LIST="message_new_fans_list";
    private List<MsgFansEntity.MyNewFansListBean> fdata=new ArrayList<>();
    private String MY_COMMENT_LIST="message_comment_list";
    private List<MyCommentListEntity.MyCommentListBean> pdata=new ArrayList<>();
    private TextView head_title_tv;
    private Button bt_leftButton;
    private TextView bt_rightview1,bt_rightview2,bt_rightview3,bt_rightview4;
    private MessageFragment actEntity;
    private static MessageFragment MESSAGE;
    /**
     * Each call builds a new fragment and stores it in MESSAGE, so MESSAGE holds the most recently
     * created instance.
     */
    public static synchronized MessageFragment getInstance() {
        MESSAGE= new MessageFragment();
        return MESSAGE;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.act_message, null);
        mSmartRefreshLayout = view.findViewById(R.id.message_comment_swipeLayout);
        my_homepage_rey = view.findViewById(R.id.my_homepage_rey);
        // The layout manager is set before any adapter is attached, since the RecyclerView lays
        // out no rows without one.
        my_homepage_rey.setLayoutManager(new LinearLayoutManager(getActivity()));
        homepage_dongtai=view.findViewById(R.id.homepage_dongtai);
        homepage_liuyan=view.findViewById(R.id.homepage_liuyan);
        homepage_pinglun=view.findViewById(R.id.homepage_pinglun);
        homepage_fans=view.findViewById(R.id.homepage_fans);
        tongzhi_view=view.findViewById(R.id.tongzhi_view);
        liuyan_view=view.findViewById(R.id.liuyan_view);
        pinglun_view=view.findViewById(R.id.pinglun_view);
        fans_view=view.findViewById(R.id.fans_view);
        bt_rightview1=view.findViewById(R.id.bt_rightview1);
        bt_rightview2=view.findViewById(R.id.bt_rightview2);
        bt_rightview3=view.findViewById(R.id.bt_rightview3);
        bt_rightview4=view.findViewById(R.id.bt_rightview4);
        bt_leftButton=view.findViewById(R.id.bt_leftButton);
        // The shared header is reused here with its left button hidden and a fixed title.
        bt_leftButton.setVisibility(View.GONE);
        head_title_tv=view.findViewById(R.id.head_title_tv);
        head_title_tv.setText("通知");
        // Each tab click shows only its own underline view, resets page to 1 and sets type before
        // requesting. Reponse then accepts the reply for this tab and replaces the list instead of
        // appending to it. Only this tab also calls Notice at once; the other tabs reach it after
        // their reply arrives.
        homepage_dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tongzhi_view.setVisibility(View.VISIBLE);
                liuyan_view.setVisibility(View.INVISIBLE);
                pinglun_view.setVisibility(View.INVISIBLE);
                fans_view.setVisibility(View.INVISIBLE);
                page=1;
                type="1";
                initTricks();
                Notice();
            }
        });
        homepage_liuyan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tongzhi_view.setVisibility(View.INVISIBLE);
                liuyan_view.setVisibility(View.VISIBLE);
                pinglun_view.setVisibility(View.INVISIBLE);
                fans_view.setVisibility(View.INVISIBLE);
                page=1;
                type="2";
                initliuyan();
            }
        });
        homepage_pinglun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tongzhi_view.setVisibility(View.INVISIBLE);
                liuyan_view.setVisibility(View.INVISIBLE);
                pinglun_view.setVisibility(View.VISIBLE);
                fans_view.setVisibility(View.INVISIBLE);
                page=1;
                type="3";
                initPin();
            }
        });
        homepage_fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tongzhi_view.setVisibility(View.INVISIBLE);
                liuyan_view.setVisibility(View.INVISIBLE);
                pinglun_view.setVisibility(View.INVISIBLE);
                fans_view.setVisibility(View.VISIBLE);
                page=1;
                type="4";
                initFans();
            }
        });
        // The notices tab is loaded first, which matches the initial type value "1".
        initTricks();
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                page = 1;
                // Load-more is switched back on at every refresh, and page returns to 1 so the
                // reply replaces the current list.
                mSmartRefreshLayout.setEnableLoadmore(true);
             if(type.equals("1")) {
                 initTricks();
             }
                if(type.equals("2")) {
                    initliuyan();
                }
                if(type.equals("3")) {
                    initPin();
                }
                if(type.equals("4")) {
                    initFans();
                }
                mSmartRefreshLayout.finishRefresh();
            }
        });

        mSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page goes up before the request, so the request asks for the next page. It
                // returns to 1 on refresh, on a tab switch and in an onResume that reloads.
                page++;
              if(type.equals("1")) {
                  initTricks();
              }
                if(type.equals("2")) {
                    initliuyan();
                }
                if(type.equals("3")) {
                    initPin();
                }
                if(type.equals("4")) {
                    initFans();
                }

                // finishLoadmore runs as soon as the request method returns, not when the reply
                // arrives.
                mSmartRefreshLayout.finishLoadmore();
            }
        });
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }
    @Override
    public void Reponse(EventMsg msg){
     // Responses come back tagged with the action string passed to doPost. These MY_* values must
     // stay equal to the tags used in the request methods, or nothing gets routed here. A list
     // reply is taken only while its tab is the active one.
     if(msg.getAction().equals(MY_NOTICE_LIST) && type.equals("1")){

             try{
                 // Parsing comes first. If gson throws, the catch swallows the exception and the
                 // list is left as it was. On page 1 the old items are cleared; on page 2 and
                 // later the new items are appended, so 20 rows from page 1 plus 20 from page 2
                 // show 40 rows.
                 MsgNotiFragEntity entity=gson.fromJson(msg.getMsg(),MsgNotiFragEntity.class);
                 if(page==1){
                     data.clear();
                 }

                 // A new adapter is built around the shared list and attached on every reply. This
                 // is how switching tabs replaces the RecyclerView's content with another tab's
                 // list.
                 adapter = new MegNotiAdapter(getActivity(), data);
                 my_homepage_rey.setAdapter(adapter);
                 data.addAll(entity.getMy_notice_list());
                 adapter.notifyDataSetChanged();
                 // Badge counts are requested again after every list reply that loads.
                 Notice();
             }catch ( Exception e){

             }
        }

     if(msg.getAction().equals(MY_MESSAGE_LIST) && type.equals("2")){

         try {
             // Same flow as the notice branch, using the message list ldata and its adapter.
             MyMsgEntity entity=gson.fromJson(msg.getMsg(),MyMsgEntity.class);
             if(page==1){
                 ldata.clear();
             }
             ladapter = new MsgMsgFragAdpter(getActivity(), ldata);
             my_homepage_rey.setAdapter(ladapter);
             ldata.addAll(entity.getMy_message_list());
             ladapter.notifyDataSetChanged();
             Notice();
         } catch (Exception e) {
         }
     }

     // Fans are tab "4" and comments below are tab "3". Each tag and type pair must match what
     // that tab's click handler sets.
     if(msg.getAction().equals(MY_NEW_FANS_LIST) && type.equals("4")){

         try {
             MsgFansEntity entity=gson.fromJson(msg.getMsg(),MsgFansEntity.class);
             if(page==1){
                 fdata.clear();
             }
             fadapter = new MsgFansAdapter(getActivity(), fdata);
             my_homepage_rey.setAdapter(fadapter);
             fdata.addAll(entity.getMy_new_fans_list());
             fadapter.notifyDataSetChanged();
             Notice();
         } catch (Exception e) {
         }
     }

     if(msg.getAction().equals(MY_COMMENT_LIST) && type.equals("3")){

         try {
             MyCommentListEntity entity=gson.fromJson(msg.getMsg(),MyCommentListEntity.class);
             if(page==1){
                 pdata.clear();
             }
             padapter = new MsgComFragAdpter(getActivity(), pdata);
             my_homepage_rey.setAdapter(padapter);
             pdata.addAll(entity.getMy_comment_list());
             padapter.notifyDataSetChanged();
             Notice();
         } catch (Exception e) {
         }
     }
  if(msg.getAction().equals(MY_NOTICE_RED)){
      try {
          NoticeEntity entity=gson.fromJson(msg.getMsg(),NoticeEntity.class);
          // A count of 0 shows the badge and any other value hides it. bt_rightview1 to
          // bt_rightview4 follow getTongzhi, getLiuyan, getPinglun and getNew_fans in that order.
          if(entity.getTongzhi()==0){
              bt_rightview1.setVisibility(View.VISIBLE);
          }else {
              bt_rightview1.setVisibility(View.GONE);
          }
          if(entity.getLiuyan()==0){
              bt_rightview2.setVisibility(View.VISIBLE);
          }else {
              bt_rightview2.setVisibility(View.GONE);
          }
          if(entity.getPinglun()==0){
              bt_rightview3.setVisibility(View.VISIBLE);
          }else {
              bt_rightview3.setVisibility(View.GONE);
          }
          if(entity.getNew_fans()==0){
              bt_rightview4.setVisibility(View.VISIBLE);
          }else {
              bt_rightview4.setVisibility(View.GONE);
          }
      }catch (Exception e){
          Log.d("s","s");
      }
  }
        if(msg.getAction().equals("message_trick_check_login_status")){
            try {
                CheckLoginStatusEntity entity=gson.fromJson(msg.getMsg(),CheckLoginStatusEntity.class);
                // Only an is_login value of "0" opens the dialog. Any other value leaves the
                // screen unchanged.
                if(entity.getIs_login().equals("0")){
                    final  Dialog dialog = new Dialog(getActivity(), R.style.dialog);
                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(view);
                    TextView cancel = (TextView) view.findViewById(R.id.cancel);
                    TextView go = (TextView) view.findViewById(R.id.go);
                    View divider=view.findViewById(R.id.view);
                    // The go button and its divider are hidden, leaving cancel as the only button,
                    // with its own background and a new label.
                    go.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                    cancel.setBackgroundResource(R.drawable.shape_hint3);
                    TextView text = (TextView) view.findViewById(R.id.text);
                    // A transparent window background: the dialog window draws no background of
                    // its own behind the layout.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text.setText(entity.getIs_login_message());
                    cancel.setText("确定");
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Pressing it resets the stored user fields to logged-out values,
                            // posts a login_out event on the default EventBus, dismisses the
                            // dialog and ends the process with System.exit(0). The saves and the
                            // post come before the exit so that they happen first.
                            Utils.saveMsg(getActivity(), "user_id", "0");
                            Utils.saveMsg(getActivity(), "isLogin", "false");
                            Utils.saveMsg(getActivity(), "user_img", "");
                            Utils.saveMsg(getActivity(), "nick_name", "");
                            Utils.saveMsg(getActivity(), "phone", "");
                            Utils.saveMsg(getActivity(), "xiezhen_vip", "0");
                            Utils.saveMsg(getActivity(), "video_vip", "0");
                            Utils.saveMsg(getActivity(), "user_uniq", "0");
                            EventMsg msg=new EventMsg();
                            msg.setAction("login_out");
                            EventBus.getDefault().post(msg);
                            dialog.dismiss();
                            System.exit(0);
                        }
                    });

                    // The dialog has no other way to dismiss it in code, so cancel's handler is
                    // the only path shown here out of it.
                    dialog.show();
                }
            }catch (Exception e){

            }
        }
    }
    /**
     * Requests the badge counts, tagged MY_NOTICE_RED. The sign is built from the same four pairs
     * that are posted: they go to MD5.stringSort, the secret string is appended, and MD5.MD5Encode
     * hashes the result. user_id is read here with Utils.getMsg, while the list requests use
     * getUid.
     */
    private void Notice() {//通知后是否有红点
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(getActivity(), "user_id"));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode((MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"},{"user_uniq", getUserUniq(getActivity())},{"user_id", Utils.getMsg(getActivity(), "user_id")}}) + "YOUR_SIGN_SECRET"), ""));
        utilsModel.doPost(AppApplication.url + "notice/my_notice_red", params, MY_NOTICE_RED, null, getActivity());
    }
    /**
     * Requests one page of the notice list, tagged MY_NOTICE_LIST. page is read when the method
     * runs, so callers set it first. The five signed pairs are the five posted parameters.
     */
    private void initTricks() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page",""+page);
        // The pairs are listed in a different order in each request method and all go through
        // MD5.stringSort before hashing.
        params.put("sign",MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp",VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}, {"page", page + ""}, {"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}})+"YOUR_SIGN_SECRET",""));
        model.doPost(AppApplication.url+"notice/my_notice_list",params, MY_NOTICE_LIST,null,getActivity());
    }
    /**
     * Requests one page of the message list, tagged MY_MESSAGE_LIST, signed over the same five
     * parameters as initTricks.
     */
    private void initliuyan() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page",""+page);
        params.put("sign",MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp",VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"},{"user_uniq", getUserUniq(getActivity())}, {"page", page + ""}, {"user_id", getUid(getActivity())}})+"YOUR_SIGN_SECRET",""));
        model.doPost(AppApplication.url+"notice/my_message_list",params, MY_MESSAGE_LIST,null,getActivity());
    }
    /**
     * Requests one page of the new-fans list, tagged MY_NEW_FANS_LIST. Reponse accepts its reply
     * only while type is "4".
     */
    private void initFans() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("page",""+page);
        params.put("user_uniq", getUserUniq(getContext()));
        params.put("sign",MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp",VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"}, {"page", page + ""},{"user_uniq", getUserUniq(getActivity())}, {"user_id", getUid(getActivity())}})+"YOUR_SIGN_SECRET",""));
        model.doPost(AppApplication.url+"notice/my_new_fans_list",params, MY_NEW_FANS_LIST,null,getActivity());
    }
    /**
     * Requests one page of the comment list, tagged MY_COMMENT_LIST. Reponse accepts its reply
     * only while type is "3".
     */
    private void initPin() {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        params.put("page",""+page);
        params.put("sign",MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp",VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"},{"user_uniq", getUserUniq(getActivity())}, {"page", page + ""}, {"user_id", getUid(getActivity())}})+"YOUR_SIGN_SECRET",""));
        model.doPost(AppApplication.url+"notice/my_comment_list",params, MY_COMMENT_LIST,null,getActivity());
    }
    @Override
    public void onResume() {
        super.onResume();
        String isxiaoxi = Utils.getMsg(getActivity(), "isxiaoxi");
        // The active tab and the login status are reloaded only when the stored isxiaoxi value is
        // "1". page goes back to 1 only with that reload, so load-more goes on from the pages shown.
        if (isxiaoxi.equals("1")) {
            page = 1;
            // Only the active tab is reloaded. The other lists keep whatever they held until their
            // tab is opened again.
            if(type.equals("1")) {
                initTricks();
            }
            if(type.equals("2")) {
                initliuyan();
            }
            if(type.equals("3")) {
                initPin();
            }
            if(type.equals("4")) {
                initFans();
            }
            loginStatus();
        }
    }
    /**
     * Asks the server whether the stored phone number is still logged in. The reply reaches
     * Reponse under the tag message_trick_check_login_status. If readKey throws IOException, the
     * stack trace is printed and the request goes out without imei. The sign covers only
     * timestamp, appid and phone_number.
     */
    private void loginStatus() {//登录状态
        UtilsModel utilsModel = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("phone_number", Utils.getMsg(getActivity(), "phone"));
        try {
            params.put("imei", readKey());
        } catch (IOException e) {
            e.printStackTrace();
        }
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("sign", MD5.MD5Encode((MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},{"appid", "YOUR_APP_ID"},{"phone_number", Utils.getMsg(getActivity(), "phone")}}) + "YOUR_SIGN_SECRET"), ""));
        utilsModel.doPost(AppApplication.url + "send/check_login_status", params, "message_trick_check_login_status", null, getActivity());
    }
}
