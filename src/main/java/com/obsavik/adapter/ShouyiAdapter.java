/*
 * Renders each earnings log entry as one row: the sale amount, the work ID and name, a nick name
 * and a user avatar.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavik.Bean.ShouyiEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class ShouyiAdapter extends RecyclerView.Adapter<ShouyiAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Activity mContext;
    private List<ShouyiEntity.ShouyiLogListBean> data;

    public ShouyiAdapter(Activity mContext, List<ShouyiEntity.ShouyiLogListBean> data) {
        inflater = LayoutInflater.from(mContext);
        this.data = data;
        this.mContext = mContext;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The names don't match the content: tixian_type shows the amount, tixian_time the work
         * details and tixian_price the nick name.
         */
        TextView tixian_price, tixian_time,tixian_type;
        ImageView item_shouyi_user_img;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tixian_price = itemView.findViewById(R.id.tixian_price);
            tixian_time = itemView.findViewById(R.id.tixian_time);
            tixian_type=itemView.findViewById(R.id.tixian_type);
            item_shouyi_user_img=itemView.findViewById(R.id.item_shouyi_user_img);

        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null root the row's own XML layout params are not applied, and RecyclerView
        // supplies default ones.
        return new ViewHolder(inflater.inflate(R.layout.item_shouyi, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // The sale value is concatenated as returned; a sale of "12.5" shows as "¥12.5".
        viewHolder.tixian_type.setText("¥"+data.get(i).getSale());
        viewHolder.tixian_time.setText("作品ID:"+data.get(i).getGoods_id()+"  作品名:"
                +data.get(i).getGoods_name());
        viewHolder.tixian_price.setText(data.get(i).getNick_name());
        // The avatar path always gets the stored "imgUrl" prefix, with no "http" check like the
        // other adapters use.
        ImageUtils.initImgTranss(mContext,Utils.getMsg(mContext,"imgUrl")+data.get(i).getUser_img(),viewHolder.item_shouyi_user_img);


    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
