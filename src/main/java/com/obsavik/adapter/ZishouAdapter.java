/*
 * Shows a list of goods items in a RecyclerView and sends signed collect, uncollect and repost
 * requests for them. onBindViewHolder fills each row from a GoodsListBean and attaches click
 * handlers. A tap on the row opens PhotoAlbumActivity, the motetongkuan button offers to copy the
 * item's kouling and open Taobao, and the favourite icon calls initCollect or initRemoveCollect.
 * Each request builds a Params map whose sign is an MD5 over the sorted key/value pairs plus a
 * secret, then hands it to UtilsModel.doPost with an action tag and the row position.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.AppApplication;
import com.obsavik.Bean.MyDetailZishouEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.List;

public class ZishouAdapter extends RecyclerView.Adapter<ZishouAdapter.ViewHolder> {
    public ZishouAdapter(Activity mContext, List<MyDetailZishouEntity.GoodsListBean> data, String user_id) {
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.mContext = mContext;
        this.user_id = user_id;
    }

    /**
     * user_id is the value handed in by the caller and is only forwarded to PhotoAlbumActivity;
     * the signed requests read the stored "user_id" instead.
     */
    private LayoutInflater inflater;
    private List<MyDetailZishouEntity.GoodsListBean> data;
    private Activity mContext;
    private String user_id;

    /**
     * Returns true only when the stored "xiezhen_vip" value equals "1"; "0", an empty value or
     * anything else gives false. The context argument is the one read from.
     */
    public boolean getXvip(Context context) {
        if (Utils.getMsg(context, "xiezhen_vip").equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds the goods to the user's collection by posting to portrait/user_collect with the tag
     * "zishouuser_collect" and the row position, so the response can be tied back to the row that
     * was tapped.
     */
    private void initCollect(String goods_id, final int position) {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(mContext, "user_id"));
        params.put("user_uniq", getUserUniq(mContext));
        // The sign is built from the same five pairs that are sent: they go through
        // MD5.stringSort, the secret is appended to the result, and MD5.MD5Encode hashes the whole
        // string. Changing or adding a param therefore also means adding it to this array.
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"goods_id", goods_id}, {"user_uniq", getUserUniq(mContext)},
                {"user_id", Utils.getMsg(mContext, "user_id")}})
                + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "portrait/user_collect", params, "zishouuser_collect", null, mContext, position);

    }

    /**
     * Same request and signing as initCollect; only the endpoint, portrait/remove_user_collect,
     * and the action tag "zishouremove_user_collect" differ.
     */
    private void initRemoveCollect(String goods_id, final int position) {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("goods_id", goods_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(mContext, "user_id"));
        params.put("user_uniq", getUserUniq(mContext));
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                {"appid", "YOUR_APP_ID"}, {"goods_id", goods_id}, {"user_uniq", getUserUniq(mContext)},
                {"user_id", Utils.getMsg(mContext, "user_id")}})
                + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "portrait/remove_user_collect", params, "zishouremove_user_collect", null, mContext, position);

    }

    @NonNull
    @Override
    public ZishouAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View view = inflater.inflate(R.layout.item_zishou, viewGroup, false);
        return new ZishouAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ZishouAdapter.ViewHolder viewHolder, final int i) {
        // The guard means an empty list binds nothing.
        if (data.size() != 0) {
            final MyDetailZishouEntity.GoodsListBean item = data.get(i);
            viewHolder.zishou_name.setText(item.getGoods_name());
            viewHolder.zishou_time.setText(Utils.stampToYDM(item.getAdd_time()));
            viewHolder.zishou_price.setText(item.getPrice() + "");
            viewHolder.zishou_nump.setText("/" + item.getTupian_num() + "p");
            viewHolder.zishou_desc.setText(item.getGoods_content());
            viewHolder.zishou_dianzan_num.setText(item.getZhuanfa_num());
            viewHolder.zishou_share_num.setText(item.getShoucang_num());
            // The cover URL is the stored "imgUrl" prefix joined directly to the item's img_cover2
            // path.
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg_cover2(), viewHolder.zishou_img);
            // A value of "0" means not collected and shows the plain icon. Every other value,
            // including an empty string, shows the red icon.
            if (item.getIs_shoucang().equals("0")) {
                viewHolder.zihsou_shoucang_img.setBackgroundResource(R.mipmap.me_attention2);
            } else {
                viewHolder.zihsou_shoucang_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }
            // The image width is the screen width minus 20dp, and its height keeps a 1080:519
            // ratio. The multiply comes before the integer divide. For example, a 1080px screen at
            // density 3 gives (1080 − 60) × 519 / 1080 = 490px.
            Utils.setLinViewHeight(viewHolder.zishou_img, (Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 20)) * 519 / 1080);
            // The handler reads data.get(i) when it is clicked, not the item captured at bind
            // time. If the list changes before the click, the item at that position is the one
            // used.
            viewHolder.zishou_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PhotoAlbumActivity.class);
                    intent.putExtra("goods_id", data.get(i).getGoods_id());
                    intent.putExtra("goodname", data.get(i).getGoods_name());
                    // is_free is always "1" and type is always "zishou" for rows from this
                    // adapter.
                    intent.putExtra("is_free", "1");
                    intent.putExtra("type", "zishou");
                    intent.putExtra("user_id", user_id);
                    mContext.startActivity(intent);
                }
            });
            viewHolder.zishou_motetongkuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(mContext).setTitle("复制成功")
                            .setPositiveButton("去淘宝", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // 复制口令到剪贴板后打开淘宝；未安装时只提示
                                    if (Home2Adapter.checkPackage(mContext, "com.taobao.taobao")) {
                                        // A clipboard failure is caught and printed, so Taobao is
                                        // still launched without the kouling copied.
                                        try {
                                            ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                            cm.setPrimaryClip(ClipData.newPlainText("data", item.getKouling()));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        // Starts Taobao's welcome activity through an explicit
                                        // component. FLAG_ACTIVITY_NEW_TASK lets it open in its
                                        // own task.
                                        intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        mContext.startActivity(intent);
                                    } else {
                                        Toast.makeText(mContext, "请安装手机淘宝", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create().show();
                }

            });
            // The choice between collect and remove follows the bound item's is_shoucang. This
            // handler does not change that value, so the icon and the next choice only change when
            // the row is bound again with new data.
            viewHolder.zihsou_shoucang_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getIs_shoucang().equals("0")) {
                        initCollect(item.getGoods_id(), i);
                    } else {
                        initRemoveCollect(item.getGoods_id(), i);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up every row view once per holder, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView zishou_name, zishou_time, zishou_price, zishou_nump, zishou_desc,
                zishou_dianzan_num, zishou_share_num;
        ImageView zihsou_shoucang_img;
        LinearLayout zishou_motetongkuan, zishou_lin;
        ImageView zishou_img;

        public ViewHolder(@NonNull View view) {
            super(view);
            zishou_name = view.findViewById(R.id.zishou_name);
            zishou_time = view.findViewById(R.id.zishou_time);
            zishou_price = view.findViewById(R.id.zishou_price);
            zihsou_shoucang_img = view.findViewById(R.id.zihsou_shoucang_img);
            zishou_nump = view.findViewById(R.id.zishou_nump);
            zishou_img = view.findViewById(R.id.zishou_img);
            zishou_desc = view.findViewById(R.id.zishou_desc);
            zishou_dianzan_num = view.findViewById(R.id.zishou_dianzan_num);
            zishou_share_num = view.findViewById(R.id.zishou_share_num);
            zishou_motetongkuan = view.findViewById(R.id.zishou_motetongkuan);
            zishou_lin = view.findViewById(R.id.zishou_lin);
        }
    }

    /**
     * Returns the stored "user_uniq", or "0" when nothing is stored (an empty string). For
     * example, a fresh install sends user_uniq=0 in the params and in the sign.
     */
    public String getUserUniq(Context context) {
        if (!"".equals(Utils.getMsg(context, "user_uniq"))) {
            return Utils.getMsg(context, "user_uniq");
        } else {
            return "0";
        }
    }

    /**
     * Reposts a news entry only for a logged-in user, which means the stored "isLogin" is exactly
     * "true". Any other user is sent to LoginActivity instead. The confirm button posts to
     * publish/in_zhuanfa with the action "in_zhuanfa" and closes the dialog straight away, without
     * waiting for the response.
     */
    private void share(final String news_id) {
        if (Utils.getMsg(mContext, "isLogin").equals("true")) {
            final Dialog dialog = new Dialog(mContext, R.style.dialog);
            View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
            dialog.setContentView(view);
            TextView cancel = view.findViewById(R.id.cancel);
            TextView go = view.findViewById(R.id.go);
            TextView text = view.findViewById(R.id.text);
            // A transparent window background lets the shape drawn by dialog_text show through
            // instead of the dialog style's default frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            text.setText("确定转发该条吗");
            go.setText("转发");
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsModel model = new UtilsModel();
                    Params params = new Params();
                    params.put("appid", "YOUR_APP_ID");
                    params.put("timestamp", VerifyUtil.SystemDatas());
                    params.put("news_id", news_id);
                    params.put("user_uniq", getUserUniq(mContext));
                    params.put("user_id", Utils.getMsg(mContext, "user_id"));
                    params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{{"timestamp", VerifyUtil.SystemDatas()},
                            {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(mContext)}, {"user_id", Utils.getMsg(mContext, "user_id")},
                            {"news_id", news_id}}) + "YOUR_SIGN_SECRET", ""));
                    model.doPost(AppApplication.url + "publish/in_zhuanfa", params, "in_zhuanfa", null, mContext);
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
        } else {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        }
    }
}
