/*
 * Profile tab that refreshes each time it comes back into view and gates most navigation on login.
 * initDetail either resets the header to its logged-out state or posts a signed my_detail request.
 * Reponse fills the header from the reply and keeps it in detail, so the edit rows can prefill the
 * current nickname or signature. Every click goes through onClick: help opens without login,
 * logged-out users are sent to login, and otherwise one Intent is built per row id.
 */
package com.obsavik.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.MyDetailEntity;
import com.obsavik.R;
import com.obsavik.activity.ContactWayActivity;
import com.obsavik.activity.DownGoodsActivity;
import com.obsavik.activity.EditInformationActivity;
import com.obsavik.activity.FeedBackActivity;
import com.obsavik.activity.FreeGoldActivity;
import com.obsavik.activity.HelpActivity;
import com.obsavik.activity.MyActivity;
import com.obsavik.activity.MyAttentionActivity;
import com.obsavik.activity.MyCollentActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.MyOrdertActivity;
import com.obsavik.activity.MyfansActivity;
import com.obsavik.activity.WithdrawActivity;
import com.obsavik.base.BaseFragment;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

/**
 * The 我的 tab: the own profile from my_home/my_detail and the entries to the "me" screens. When
 * logged out the header shows 登录 and every entry but 帮助中心 opens LoginActivity. MainActivity
 * adds it once and then hides or shows it, so the profile is reloaded in onResume,
 * onHiddenChanged(false) and on the "login_out" event.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Latest instance made by getInstance.
     */
    private static MeFragment ME;
    private String MY_DETAIL = "me_my_detail";
    private ImageView me_img;
    private TextView me_name, me_sign, me_nick, me_signature, me_attention_num, me_fans_num;
    /**
     * Last profile received. It is null before the first reply and after logout, and then the edit
     * screens get empty prefill text.
     */
    private MyDetailEntity.MyDetailBean detail;

    public static synchronized MeFragment getInstance() {
        ME = new MeFragment();
        return ME;
    }

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        me_img = view.findViewById(R.id.me_img);
        me_name = view.findViewById(R.id.me_name);
        me_sign = view.findViewById(R.id.me_sign);
        me_nick = view.findViewById(R.id.me_nick);
        me_signature = view.findViewById(R.id.me_signature);
        me_attention_num = view.findViewById(R.id.me_attention_num);
        me_fans_num = view.findViewById(R.id.me_fans_num);
        // An id added here also needs a branch in onClick; otherwise its click reaches the final
        // else and does nothing.
        int[] ids = {R.id.me_head, R.id.me_attention, R.id.me_fans, R.id.me_homepage, R.id.me_nick_row,
                R.id.me_sign_row, R.id.me_activity, R.id.me_collect, R.id.me_order, R.id.me_down,
                R.id.me_withdraw, R.id.me_gold, R.id.me_contact, R.id.me_feedback, R.id.me_help};
        for (int id : ids) {
            view.findViewById(id).setOnClickListener(this);
        }
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, for example after returning from an edit screen, so a changed
        // nickname or signature shows up.
        initDetail();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only becoming visible sends a request; hiding does not.
        if (!hidden) {
            initDetail();
        }
    }

    /**
     * Logged in: asks my_home/my_detail for the own profile. Logged out: shows the 登录 header.
     */
    private void initDetail() {
        // Drops calls that come before initView has bound the views or after the fragment has left
        // its activity, such as onHiddenChanged before the view exists.
        if (getActivity() == null || me_name == null) {
            return;
        }
        if (!isLogin(getActivity())) {
            // Clearing detail stops the edit rows from prefilling the previous user's data.
            detail = null;
            me_name.setText(R.string.sb_me_login);
            me_sign.setText("");
            me_nick.setText("");
            me_signature.setText("");
            me_attention_num.setText("0");
            me_fans_num.setText("0");
            me_img.setImageResource(R.drawable.ic_avatar);
            return;
        }
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", getUid(getActivity()));
        params.put("user_uniq", getUserUniq(getActivity()));
        // Signs the same four fields that are put above.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(getActivity())},
                {"user_id", getUid(getActivity())}}) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "my_home/my_detail", params, MY_DETAIL, null, getActivity());
    }

    @Override
    public void Reponse(EventMsg msg) {
        // Events that arrive while the view is gone are dropped.
        if (getActivity() == null || me_name == null) {
            return;
        }
        // Re-runs initDetail, which resets the header when isLogin is now false.
        if (msg.getAction().equals("login_out")) {
            initDetail();
        }
        if (msg.getAction().equals(MY_DETAIL)) {
            try {
                MyDetailEntity entity = gson.fromJson(msg.getMsg(), MyDetailEntity.class);
                // isLogin is checked again because the user may log out while the request is
                // pending; a late reply is then ignored.
                if (entity.getMy_detail() != null && isLogin(getActivity())) {
                    detail = entity.getMy_detail();
                    me_name.setText(detail.getNick_name());
                    me_sign.setText(detail.getSign());
                    me_nick.setText(detail.getNick_name());
                    me_signature.setText(detail.getSign());
                    // star_num fills the attention count.
                    me_attention_num.setText(detail.getStar_num());
                    me_fans_num.setText(detail.getFans_num());
                    // The avatar URL is the imgUrl prefix saved from the splash config plus the
                    // relative user_img path.
                    ImageUtils.initImgTranss(getActivity(), Utils.getMsg(getActivity(), "imgUrl") + detail.getUser_img(), me_img);
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Checked before the login test, so help opens even when logged out.
        if (id == R.id.me_help) {
            startActivity(HelpActivity.class);
            return;
        }
        // Every other row needs login; a logged-out tap goes to the login screen instead.
        if (!isLogin(getActivity())) {
            goLogin(getActivity());
            return;
        }
        Intent intent = new Intent();
        // Head and homepage open the same screen with the own user id.
        if (id == R.id.me_head || id == R.id.me_homepage) {
            intent.setClass(getActivity(), MyHomepageActivity.class);
            intent.putExtra("user_id", getUid(getActivity()));
        } else if (id == R.id.me_attention) {
            intent.setClass(getActivity(), MyAttentionActivity.class);
            intent.putExtra("user_id", getUid(getActivity()));
        } else if (id == R.id.me_fans) {
            intent.setClass(getActivity(), MyfansActivity.class);
            intent.putExtra("user_id", getUid(getActivity()));
        } else if (id == R.id.me_nick_row) {
            // type "2" edits the nickname; EditInformationActivity prefills it from "nicheng".
            intent.setClass(getActivity(), EditInformationActivity.class);
            intent.putExtra("type", "2");
            intent.putExtra("nicheng", detail == null ? "" : detail.getNick_name());
        } else if (id == R.id.me_sign_row) {
            // Any other type edits the signature, prefilled from "sign".
            intent.setClass(getActivity(), EditInformationActivity.class);
            intent.putExtra("type", "1");
            intent.putExtra("sign", detail == null ? "" : detail.getSign());
        } else if (id == R.id.me_activity) {
            intent.setClass(getActivity(), MyActivity.class);
        } else if (id == R.id.me_collect) {
            intent.setClass(getActivity(), MyCollentActivity.class);
        } else if (id == R.id.me_order) {
            intent.setClass(getActivity(), MyOrdertActivity.class);
        } else if (id == R.id.me_down) {
            intent.setClass(getActivity(), DownGoodsActivity.class);
        } else if (id == R.id.me_withdraw) {
            intent.setClass(getActivity(), WithdrawActivity.class);
        } else if (id == R.id.me_gold) {
            intent.setClass(getActivity(), FreeGoldActivity.class);
        } else if (id == R.id.me_contact) {
            intent.setClass(getActivity(), ContactWayActivity.class);
        } else if (id == R.id.me_feedback) {
            intent.setClass(getActivity(), FeedBackActivity.class);
        } else {
            // An id with no branch starts nothing.
            return;
        }
        startActivity(intent);
    }
}
