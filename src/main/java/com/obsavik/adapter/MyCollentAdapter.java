/*
 * Rows come from item_my_collent, showing a thumbnail, the goods name and the add_time as given,
 * with the share view hidden. The image height follows the screen width, and the row margins are
 * set in code. Confirming the long-press dialog sends a signed request to
 * portrait/remove_user_collect through UtilsModel, with the row position and the
 * "my_remove_user_collect" tag, then dismisses the dialog; cancel only dismisses it. The Activity
 * from the constructor is the context for inflating, images, screen width, the dialog and starting
 * PhotoAlbumActivity.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.AppApplication;
import com.obsavik.Bean.MyCollentEntity;
import com.obsavik.R;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.obsavik.view.RoundedImageView;

import java.util.List;

/**
 * Lists collected albums. Tapping one opens PhotoAlbumActivity, and a long press asks
 * whether to remove it from the collection.
 */
public class MyCollentAdapter extends RecyclerView.Adapter<MyCollentAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * Typed as Activity, so Utils.getScreenWidth and Dialog take it without a cast.
     */
    private Activity mContext;
    private List<MyCollentEntity.UserCollectListBean> data;

    public MyCollentAdapter(Activity context, List<MyCollentEntity.UserCollectListBean> data) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_collent, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // Binding runs only while the list is non-empty.
        if (data.size() != 0) {
            // The thumbnail path always gets the stored "imgUrl" prefix in front.
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + data.get(position).getThumb_img(), holder.item_home_img);
            holder.item_home_tex.setText(data.get(position).getGoods_name());
            holder.item_home_time.setText(data.get(position).getAdd_time());
            // The share view is hidden on every bind, so no recycled row shows it.
            holder.item_home_share.setVisibility(View.GONE);
            RelativeLayout.LayoutParams laps = (RelativeLayout.LayoutParams) holder.item_home_img.getLayoutParams();
            // The multiplication comes before the division. On a 1080 px screen at density 3,
            // dp2px(30) is 90, and (1080-90)*3/4 = 2970/4 = 742 in integer math. The image width
            // is set by the layout.
            laps.height = (Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 30)) * 3 / 4;
            holder.item_home_img.setLayoutParams(laps);
            //图片
            holder.item_home_img.setLayoutParams(laps);
            holder.item_home_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                    // Every collected album opens with is_free "1" and type "home1". Only goods_id
                    // and goodname come from the entry.
                    intent.putExtra("goods_id", data.get(position).getGoods_id());
                    intent.putExtra("goodname", data.get(position).getGoods_name());
                    intent.putExtra("is_free", "1");
                    intent.putExtra("type", "home1");
                    mContext.startActivity(intent);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each bind replaces item_home_rel's layout params with wrap_content and these
            // margins. setMargins takes pixels, so these stay 40 px on any density, unlike the
            // dp-converted 30 above.
            params.setMargins(40, 40, 0, 0);
            holder.item_home_rel.setLayoutParams(params);
            holder.item_home_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A new dialog is built on each long press with the R.style.dialog theme, and
                    // its views come from dialog_text.
                    final Dialog dialog = new Dialog(mContext, R.style.dialog);
                    View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(view);
                    TextView cancel = view.findViewById(R.id.cancel);
                    TextView go = view.findViewById(R.id.go);
                    TextView text = view.findViewById(R.id.text);
                    // The window is fully transparent, so only dialog_text's own background shows
                    // behind the content.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    text.setText("确定取消收藏次条写真？");
                    go.setText("确定");
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // goods_id is read once, so the request field and the signed pair
                            // carry the same value.
                            String goods_id = data.get(position).getGoods_id();
                            UtilsModel utilsModel = new UtilsModel();
                            Params params = new Params();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("goods_id", goods_id);
                            params.put("timestamp", VerifyUtil.SystemDatas());
                            params.put("user_id", Utils.getMsg(mContext, "user_id"));
                            params.put("user_uniq", getUserUniq(mContext));
                            // The five signed pairs match the five params above, in a different
                            // order. They go through MD5.stringSort before the key string is
                            // appended and the result is passed to MD5.MD5Encode.
                            params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                                    {"timestamp", VerifyUtil.SystemDatas()},
                                    {"appid", "YOUR_APP_ID"},
                                    {"user_uniq", getUserUniq(mContext)},
                                    {"goods_id", goods_id},
                                    {"user_id", Utils.getMsg(mContext, "user_id")}})
                                    + "YOUR_SIGN_KEY", ""));
                            // Passes the row position and the tag to UtilsModel, so removing the
                            // row from the list after the request is left to that class.
                            utilsModel.doPost(AppApplication.url + "portrait/remove_user_collect", params, "my_remove_user_collect", null, mContext, position);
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
                    // Returning true consumes the long press, so releasing the finger does not
                    // also fire the row's click and open the album.
                    return true;
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, looked up once from item_my_collent, including the RoundedImageView
     * whose height is set on bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView item_home_img;
        TextView item_home_tex, item_home_time;
        TextView item_home_share;
        LinearLayout item_home_rel;
        public ViewHolder(View itemView) {
            super(itemView);
            item_home_img = itemView.findViewById(R.id.item_home_img);
            item_home_tex = itemView.findViewById(R.id.item_home_tex);
            item_home_share = itemView.findViewById(R.id.item_home_share);
            item_home_rel = itemView.findViewById(R.id.item_home_rel);
            item_home_time = itemView.findViewById(R.id.item_home_time);
        }
    }


    /**
     * Returns the stored "user_uniq", or "0" when it is exactly empty. For example, a stored ""
     * gives "0", and a stored "abc" is returned unchanged.
     */
    public String getUserUniq(Context context) {
        return !"".equals(Utils.getMsg(context, "user_uniq")) ? Utils.getMsg(context, "user_uniq") : "0";
    }
}
