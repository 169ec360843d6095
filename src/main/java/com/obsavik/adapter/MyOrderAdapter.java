/*
 * Shows the user's orders as cards, each with the goods thumbnail, the goods name and the order's
 * add time, and with the share label hidden. The image height is recomputed from the screen width
 * on every bind. A tap on the card opens PhotoAlbumActivity for that goods item. The list given to
 * the constructor is used directly for both binding and the item count, so edits to it show after
 * the adapter is notified.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.Bean.MyOrderEntity;
import com.obsavik.R;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.view.RoundedImageView;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter<MyOrderAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private List<MyOrderEntity.UserOrderListBean> data;
    /**
     * Kept as an Activity because it serves both as the image-loading context and as the starter
     * of PhotoAlbumActivity.
     */
    private Activity mContext;

    @Override
    public MyOrderAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Reuses the collection item layout, whose share view this adapter hides on each bind.
        return new MyOrderAdapter.ViewHolder(inflater.inflate(R.layout.item_my_collent, null, false));
    }

    public MyOrderAdapter(Activity mContext, List<MyOrderEntity.UserOrderListBean> data) {
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.mContext = mContext;

    }

    @Override
    public void onBindViewHolder(MyOrderAdapter.ViewHolder holder, final int position) {

        // Skips binding when the list is empty; RecyclerView only binds positions below
        // getItemCount, so position is a valid index whenever this branch runs.
        if (data.size() != 0) {

            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + data.get(position).getThumb_img(), holder.item_home_img);
            holder.item_home_tex.setText(data.get(position).getGoods_name());
            holder.item_home_time.setText(data.get(position).getAdd_time());

            holder.item_home_share.setVisibility(View.GONE);
            //按屏幕宽度计算图片高度
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.item_home_img.getLayoutParams();
            // The height is three quarters of the screen width minus 30dp of horizontal space. On
            // a 1080px-wide screen at density 3 this is (1080 - 90) * 3 / 4 = 742px, after integer
            // division drops the .5.
            layoutParams.height = ((Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 30)) * 3) / 4;
            holder.item_home_img.setLayoutParams(layoutParams);

            holder.item_home_img.setLayoutParams(layoutParams);
            //添加点击事件
            holder.item_home_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                    // goods_id selects the album to open, and the goods name is passed along under
                    // goodname.
                    intent.putExtra("goods_id", data.get(position).getGoods_id());
                    intent.putExtra("goodname", data.get(position).getGoods_name());
                    // is_free and type are fixed strings, the same for every order card, unlike
                    // the per-item goods fields above.
                    intent.putExtra("is_free", "1");
                    intent.putExtra("type", "home1");
                    mContext.startActivity(intent);

                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels (40px left and top) and are not converted from dp like the
            // image height. Replacing the params also sets the card to wrap_content on both axes,
            // whatever the XML declared.
            params.setMargins(40, 40, 0, 0);
            holder.item_home_rel.setLayoutParams(params);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView item_home_img;
        TextView item_home_tex;
        TextView item_home_share;
        LinearLayout item_home_rel;
        TextView item_home_time;

        public ViewHolder(@NonNull View view) {
            super(view);
            item_home_img = view.findViewById(R.id.item_home_img);
            item_home_tex = view.findViewById(R.id.item_home_tex);
            item_home_share = view.findViewById(R.id.item_home_share);
            item_home_rel = view.findViewById(R.id.item_home_rel);
            item_home_time = view.findViewById(R.id.item_home_time);
        }
    }

    /**
     * Returns the stored "user_uniq", falling back to "0" when the stored string is empty.
     */
    public String getUserUniq(Context context) {
        String user_uniq = "";
        if (!"".equals(Utils.getMsg(context, "user_uniq"))) {
            user_uniq = Utils.getMsg(context, "user_uniq");
        } else {
            user_uniq = "0";
        }
        return user_uniq;
    }
}
