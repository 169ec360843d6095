/*
 * Binds TextEntity goods entries into item_2home rows. On top of the cover, avatar and text
 * layout, each row gets like, collect, share and external-app actions. Like and collect taps read
 * the stored "isLogin" flag. Logged-out users go to LoginActivity. Logged-in users trigger
 * initZan, initCollect or initRemoveCollect, chosen by the item's current is_zan or is_collect
 * value. Each of these requests, and the share tap, builds a Params map plus a "sign" value: the
 * same key/value pairs run through MD5.stringSort, joined to a fixed suffix and passed to
 * MD5.MD5Encode. The result is posted through UtilsModel.doPost along with a tag string. The
 * adapter never changes is_zan, is_collect or the counts after a post.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.AppApplication;
import com.obsavik.Bean.TextEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.File;
import java.util.List;

public class Home2Adapter extends BaseQuickAdapter<TextEntity.GoodsListBean, BaseViewHolder> {

    private List<TextEntity.GoodsListBean> data;
    private Activity mContext;
    private int gone;
    /**
     * These three strings are the tag argument of doPost for the like, collect and remove-collect
     * requests. The share request passes its own literal tag instead.
     */
    private String USER_COLLECT = "user_collect_list";
    private String REMOVE_USER_COLLECT = "remove_user_collectlist_list";
    private String GOODS_ZAN_POST = "goods_zan_post_list";
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {

        }
    };
    private LayoutInflater inflater;


    public Home2Adapter(Activity context, List<TextEntity.GoodsListBean> data) {
        super(R.layout.item_2home, data);
        inflater = LayoutInflater.from(context);
        this.data = data;
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TextEntity.GoodsListBean item, final int postion) {
        if (data.size() == 0) {
        } else {
            ImageView itemImg = helper.getView(R.id.item2_img);
            ImageView itemImg2 = helper.getView(R.id.item2_img2);

            ImageView logo = helper.getView(R.id.item2_logo);
            TextView name = helper.getView(R.id.item2_name);
            TextView text = helper.getView(R.id.item2_text);
            RelativeLayout relativeLayout = helper.getView(R.id.item2_home_rel);
            RelativeLayout relativeLayout11 = helper.getView(R.id.item2_home_rel1);
            ImageView iconCollect = helper.getView(R.id.item_momentwo_collect_img);
            ImageView xCollect = helper.getView(R.id.item_momentwo_x_img);

            RelativeLayout collect = helper.getView(R.id.item_momentwo_collect_lin);
            RelativeLayout zan = helper.getView(R.id.item_momentwo_zan_lin);
            RelativeLayout pinglun = helper.getView(R.id.item_momentwo_pinglun_lin);

            TextView iconCollectNum = helper.getView(R.id.item_momentwo_collect_num);
            TextView xNum = helper.getView(R.id.item_momentwo_x_num);
            TextView messageNum = helper.getView(R.id.item_moment_one_comment_num);

            ImageView share = helper.getView(R.id.zhuanfa);
            // Concatenating with "" turns each count into a string before setText. Note the
            // pairing: iconCollectNum shows zan_num and xNum shows collect_num.
            iconCollectNum.setText(item.getZan_num() + "");
            xNum.setText(item.getCollect_num() + "");
            messageNum.setText(item.getMessage_num() + "");

            // 点赞，喜欢 按钮
            if (item.getIs_zan().equals("0")) {
                // Only is_zan "0" shows the unliked icon; any other value shows the red one.
                iconCollect.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                iconCollect.setBackgroundResource(R.mipmap.me_attention_red2);
            }
            // The same rule applies to is_collect: only "0" shows collection_h, and anything else
            // shows collection_yellow.
            if (item.getIs_collect().equals("0")) {
                xCollect.setBackgroundResource(R.mipmap.collection_h);
            } else {
                xCollect.setBackgroundResource(R.mipmap.collection_yellow);
            }

            // The view named collect sends the like request (initZan), and the view named zan
            // further down sends the collect requests. The icons follow the same pairing:
            // iconCollect shows the like state.
            collect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.getMsg(mContext, "isLogin").equals("true")) {
                        // Sends zan_type "1" when the item is not liked and "2" when it is. The
                        // item is not updated here, so a second tap before the list data is
                        // reloaded sends the same type again.
                        if (item.getIs_zan().equals("0")) {
                            initZan(item.getGoods_id(), postion, "1");
                        } else {
                            initZan(item.getGoods_id(), postion, "2");
                        }

                    } else {
                        // When not logged in, the tap only opens the login screen and sends no
                        // request.
                        Intent intent=new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });
            zan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (Utils.getMsg(mContext, "isLogin").equals("true")) {
                        // Chooses between adding and removing a collect from is_collect at the
                        // moment of the tap, in the same way as the like toggle above.
                        if (item.getIs_collect().equals("0")) {
                            initCollect(item.getGoods_id(), postion);
                        } else {
                            initRemoveCollect(item.getGoods_id(), postion);
                        }

                    } else {
                        Intent intent=new Intent(mContext, LoginActivity.class);
                        mContext.startActivity(intent);
                    }

                }
            });

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // Same geometry as GuanfangAdapter, except the panel's bottom margin here is 40dp
            // instead of 20dp.
            params.setMargins(DisplayUtil.dp2px(mContext, 20), Utils.getScreenWidth(mContext) * 519 / 1080 - DisplayUtil.dp2px(mContext, 20),
                    DisplayUtil.dp2px(mContext, 20), DisplayUtil.dp2px(mContext, 40));
            relativeLayout.setLayoutParams(params);
            int imgHeitht = Utils.getScreenWidth(mContext) * 519 / 1080;
            Utils.setRelViewHeight(itemImg, imgHeitht);
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg_cover2(), itemImg2);
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg_cover2(), itemImg);
            // A null avatar hides the logo. A value containing "http" is loaded as it stands, and
            // any other value is prefixed with the stored "imgUrl" base; for example "/a.jpg"
            // becomes imgUrl + "/a.jpg".
            if (item.getTouxiang() != null) {
                logo.setVisibility(View.VISIBLE);
                if (item.getTouxiang() != null && item.getTouxiang().contains("http")) {
                    ImageUtils.initImgTranss(mContext, item.getTouxiang(), logo);
                } else {
                    ImageUtils.initImgTranss(mContext, Utils.getMsg(mContext, "imgUrl") + item.getTouxiang(), logo);
                }
            } else {
                logo.setVisibility(View.GONE);
            }
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The logo is 40dp square, 40dp from the left, with its top 30dp above the cover's
            // lower edge. The right and bottom margins, 30 and 40, are raw pixels.
            params1.setMargins(DisplayUtil.dp2px(mContext, 40), Utils.getScreenWidth(mContext) * 519 / 1080 - DisplayUtil.dp2px(mContext, 30),
                    30, 40);
            params1.width = DisplayUtil.dp2px(mContext, 40);
            params1.height = DisplayUtil.dp2px(mContext, 40);
            logo.setLayoutParams(params1);
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An author id of "0" makes the avatar tap do nothing. Otherwise logged-in
                    // users open MyHomepageActivity with that id, and others are sent to
                    // LoginActivity.
                    if (!item.getUser_id().equals("0")) {
                        Intent intent = new Intent();

                        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
                            intent.setClass(mContext, MyHomepageActivity.class);
                            intent.putExtra("user_id", item.getUser_id());
                            mContext.startActivity(intent);
                        } else {
                            intent.setClass(mContext, LoginActivity.class);
                            mContext.startActivity(intent);
                        }

                    }

                }
            });
            name.setText(item.getGoods_name());
            text.setText(item.getGoods_content());
            final TextView go_taobao = helper.getView(R.id.go_taobao);
            go_taobao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh dialog is built per tap. Unlike GuanfangAdapter, no background
                    // drawable is set on its window.
                    final Dialog dialog = new Dialog(mContext, R.style.dialog);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_go_taoabo, null);
                    dialog.setContentView(contentView);
                    TextView cancel = contentView.findViewById(R.id.cancel);
                    TextView go = contentView.findViewById(R.id.go);
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // When Taobao is not installed only a toast is shown. The dialog
                            // closes in both branches.
                            if (checkPackage(mContext, "com.taobao.taobao")) {
                                try {
                                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    ClipData clipData = ClipData.newPlainText("data", item.getKouling());
                                    cmb.setPrimaryClip(clipData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "请安装手机淘宝", Toast.LENGTH_SHORT).show();
                            }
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
                }
            });

            // Posts to portrait/goods_zhuanfa with the literal tag "tcgoods_zhuanfa1" and no row
            // position. Here user_uniq comes from getUserUniq, whereas the like and collect
            // requests fill it from getUid.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UtilsModel net = new UtilsModel();
                    Params params = new Params();
                    params.put("appid", "YOUR_APP_ID");
                    params.put("user_id", Utils.getMsg(mContext, "user_id"));
                    params.put("user_uniq", getUserUniq(mContext));

                    params.put("goods_id", item.getGoods_id());

                    params.put("timestamp", VerifyUtil.SystemDatas());
                    // The signed pairs hold the same five keys and values as the params put above.
                    // The sign is computed over this array, so a key added to params but not here
                    // is left out of the sign.
                    String[][] strings = {{"timestamp", VerifyUtil.SystemDatas()},
                            {"appid", "YOUR_APP_ID"},
                            {"goods_id", item.getGoods_id()},
                            {"user_uniq", getUserUniq(mContext)},
                            {"user_id", Utils.getMsg(mContext, "user_id")}
                    };
                    // The sorted string gets the fixed suffix appended before hashing, and the
                    // result is sent as one more "sign" param.
                    params.put("sign", MD5.MD5Encode(MD5.stringSort(strings) + "YOUR_SIGN_SECRET", ""));
                    net.doPost(AppApplication.url + "portrait/goods_zhuanfa", params, "tcgoods_zhuanfa1", null, mContext);
                }
            });
        }
    }

    public boolean getXvip(Context context) {
        if (Utils.getMsg(context, "xiezhen_vip").equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    // 根据包管理器判断是否已安装 (another app's data folder is not visible to this one)
    public static boolean checkPackage(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException when no package of that name is visible to
        // this app. That case is the only one that returns false, and any other exception
        // propagates to the caller.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns the stored "user_id", or "0" when it is the empty string. It reads through mContext
     * and never uses the context argument.
     */
    public String getUid(Context context) {

        if (!"".equals(Utils.getMsg(mContext, "user_id"))) {
            return Utils.getMsg(mContext, "user_id");
        } else {
            return "0";
        }
    }

    /**
     * Same rule for the stored "user_uniq": the empty string maps to "0". The argument is unused
     * here too.
     */
    public String getUserUniq(Context context) {

        if (!"".equals(Utils.getMsg(mContext, "user_uniq"))) {
            return Utils.getMsg(mContext, "user_uniq");
        } else {
            return "0";
        }
    }

    //点赞
    private void initZan(String goods_id, int postion, String type) {

        UtilsModel net = new UtilsModel();
        Params params = new Params();

        params.put("appid", "YOUR_APP_ID");//应用
        params.put("goods_id", goods_id);
        params.put("timestamp",VerifyUtil.SystemDatas());//当前时间戳
        params.put("user_id", Utils.getMsg(mContext, "user_id"));
        // user_uniq is filled from getUid, that is, the stored user_id or "0". The signed pairs
        // below use the same call, so the param and the sign agree.
        params.put("user_uniq", getUid(mContext));
        params.put("zan_type", type);
        // zan_type is part of the signed pairs, so "1" and "2" produce different signs for the
        // same goods and user.
        String[][] strings = {{"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUid(mContext)},
                {"zan_type", type},
                {"appid", "YOUR_APP_ID"},//应用
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(mContext, "user_id")},
        };
        params.put("sign", MD5.MD5Encode(MD5.stringSort(strings) + "YOUR_SIGN_SECRET", ""));//验证

        // The position is passed as the last argument along with the GOODS_ZAN_POST tag.
        net.doPost(AppApplication.url + "portrait/goods_zan_post", params, GOODS_ZAN_POST, null, mContext, postion);

    }


    //喜欢
    private void initCollect(String goods_id, int postion) {
        // Signs the same pairs as initZan minus zan_type. Here too, user_uniq comes from getUid.
        UtilsModel net = new UtilsModel();
        Params params = new Params();

        params.put("appid", "YOUR_APP_ID");//应用
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());//当前时间戳
        params.put("user_id", Utils.getMsg(mContext, "user_id"));
        params.put("user_uniq", getUid(mContext));
        String[][] strings = {{"timestamp", VerifyUtil.SystemDatas()},//当前时间戳
                {"user_uniq", getUid(mContext)},
                {"appid", "YOUR_APP_ID"},//应用
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(mContext, "user_id")},
        };
        params.put("sign", MD5.MD5Encode(MD5.stringSort(strings) + "YOUR_SIGN_SECRET", ""));//验证

        // Posted with the USER_COLLECT tag and the row position.
        net.doPost(AppApplication.url + "portrait/user_collect", params, USER_COLLECT, null, mContext, postion);

    }

    /**
     * Identical params and sign to initCollect. Only the endpoint and the REMOVE_USER_COLLECT tag
     * differ.
     */
    private void initRemoveCollect(String goods_id, int postion) {
        UtilsModel net = new UtilsModel();
        Params params = new Params();

        params.put("appid", "YOUR_APP_ID");//应用
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());//当前时间戳
        params.put("user_id", Utils.getMsg(mContext, "user_id"));
        params.put("user_uniq", getUid(mContext));
        String[][] strings = {{"timestamp", VerifyUtil.SystemDatas()},//当前时间戳
                {"user_uniq", getUid(mContext)},
                {"appid", "YOUR_APP_ID"},//应用
                {"goods_id", goods_id},
                {"user_id", Utils.getMsg(mContext, "user_id")},
        };
        params.put("sign", MD5.MD5Encode(MD5.stringSort(strings) + "YOUR_SIGN_SECRET", ""));//验证
        net.doPost(AppApplication.url + "portrait/remove_user_collect", params, REMOVE_USER_COLLECT, null, mContext, postion);
    }

}
