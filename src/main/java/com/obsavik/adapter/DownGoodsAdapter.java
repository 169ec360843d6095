/*
 * Lists downloaded goods in item_my_collent rows with a cover, name and add time, hiding the share
 * label. Each cover's height is derived from the screen width, and each row gets fixed pixel
 * margins. Tapping a row opens PhotoAlbumActivity for that goods entry with fixed is_free and type
 * extras. getUserUniq reads a stored user id with a "0" fallback and takes no part in binding.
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
import com.obsavik.Bean.GoodsDownListEntity;
import com.obsavik.R;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.view.RoundedImageView;

import java.util.List;

public class DownGoodsAdapter extends RecyclerView.Adapter<DownGoodsAdapter.ViewHolder> {
    private List<GoodsDownListEntity.GoodsDownListBean> data;
    private LayoutInflater inflater;
    private Activity mContext;

    public DownGoodsAdapter(Activity context, List<GoodsDownListEntity.GoodsDownListBean> datas) {
        inflater = LayoutInflater.from(context);
        this.data = datas;
        this.mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the layout_ attributes on the root of item_my_collent are
        // ignored.
        return new ViewHolder(inflater.inflate(R.layout.item_my_collent, null, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int i) {
        if (data.size() != 0) {
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + data.get(i).getImg_cover(), holder.item_home_img);
            holder.item_home_tex.setText(data.get(i).getGoods_name());
            holder.item_home_time.setText(data.get(i).getAdd_time());
            holder.item_home_share.setVisibility(View.GONE);
            // The cast requires the cover's parent in item_my_collent to be a RelativeLayout; any
            // other parent type throws ClassCastException here.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) holder.item_home_img.getLayoutParams();
            int phoneWidth = (Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 20));
            // On a 1080 px wide screen where 20 dp is 60 px, phoneWidth is 1020 and the height is
            // 1020 * 877 / 1080 = 828 after integer division. Only the height is set; the width
            // stays as declared.
            linearParams.height = (phoneWidth * 877) / 1080;
            holder.item_home_img.setLayoutParams(linearParams);
            holder.item_home_rel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, PhotoAlbumActivity.class);
                    intent.putExtra("goods_id", data.get(i).getGoods_id());
                    intent.putExtra("goodname", data.get(i).getGoods_name());
                    // is_free is always "1" and type always "home1" for rows opened from this
                    // list.
                    intent.putExtra("is_free", "1");
                    intent.putExtra("type", "home1");
                    mContext.startActivity(intent);
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margins are raw pixels, 40 on the left and top, so their visible size depends on
            // screen density; the new params also replace whatever the XML gave this view.
            layoutParams.setMargins(40, 40, 0, 0);
            holder.item_home_rel.setLayoutParams(layoutParams);
            //长按点击事件

            holder.item_home_rel.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return false;
                }
            });

        }

    }

    public String getUserUniq(Context context) {
        // A null stored value is not equal to the empty string, so it is returned as null rather
        // than "0".
        if (!("").equals(Utils.getMsg(context, "user_uniq"))) {
            return Utils.getMsg(context, "user_uniq");
        } else {
            return "0";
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

        TextView item_home_time;
        LinearLayout item_home_rel;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_home_img = (RoundedImageView) itemView.findViewById(R.id.item_home_img);
            item_home_tex = (TextView) itemView.findViewById(R.id.item_home_tex);
            item_home_share = (TextView) itemView.findViewById(R.id.item_home_share);
            item_home_rel = (LinearLayout) itemView.findViewById(R.id.item_home_rel);
            item_home_time = (TextView) itemView.findViewById(R.id.item_home_time);
        }
    }

}
