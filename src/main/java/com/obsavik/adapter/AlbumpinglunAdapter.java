/*
 * Shows the comments of a goods detail screen in a RecyclerView, one item_album_pinglun row per
 * entry. onBindViewHolder fills avatar, nickname, time and content, then loads the level and VIP
 * badges, using each badge path as given when it contains "http" and otherwise prefixing the
 * stored imgUrl. Tapping the avatar opens the commenter's homepage when the stored isLogin flag is
 * "true", and the login screen otherwise.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsavik.Bean.GoodsDetailMessagesListEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.view.RoundedM1ImageView;

import java.util.List;

public class AlbumpinglunAdapter extends RecyclerView.Adapter<AlbumpinglunAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so a caller that changes this list must notify the adapter itself.
     */
    private List<GoodsDetailMessagesListEntity.GoodsMessageListBean> ListBeans;
    public AlbumpinglunAdapter(Context context, List<GoodsDetailMessagesListEntity.GoodsMessageListBean> ListBeans) {
        inflater= LayoutInflater.from(context);
        this.context = context;
        this.ListBeans =ListBeans;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_album_pinglun,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int i) {
        // The avatar always gets the imgUrl prefix, unlike the two badges below.
        ImageUtils.initImgTranss(context,Utils.getMsg(context,"imgUrl")+ ListBeans.get(i).getUser_img(),holder.post_detail_collent_img);
        holder.post_detail_collent_name.setText(ListBeans.get(i).getNick_name());
        holder.post_detail_collent_time.setText(ListBeans.get(i).getAdd_time());
        holder.desc.setText(ListBeans.get(i).getContent());
        if (ListBeans.get(i).getLevel_img()!=null&&ListBeans.get(i).getLevel_img().contains("http")){
            ImageUtils.initImg(context,ListBeans.get(i).getLevel_img(),holder.lift_name_img);
        }else{
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl")+ ListBeans.get(i).getLevel_img(),holder.lift_name_img);
        }
        // Same rule as the level badge, applied to the VIP type image.
        if (ListBeans.get(i).getVip_type_img()!=null&&ListBeans.get(i).getVip_type_img().contains("http")){
            ImageUtils.initImg(context,ListBeans.get(i).getVip_type_img(),holder.lift_name_img_type);
        }else{
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl")+ ListBeans.get(i).getVip_type_img(),holder.lift_name_img_type);
        }
        // The listener captures the bound position i, so it reads the entry at that index when
        // tapped, even if the list has changed since binding.
        holder.post_detail_collent_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // equals is called on the stored value, so this needs getMsg to return a non-null
                // string for isLogin.
                if (Utils.getMsg(context, "isLogin").equals("true")) {
                    intent.setClass(context, MyHomepageActivity.class);
                    intent.putExtra("user_id",ListBeans.get(i).getUser_id());
                    context.startActivity(intent);
                } else {
                    intent.setClass(context, LoginActivity.class);
                    context.startActivity(intent);
                }
            }
        });

    }


    @Override
    public int getItemCount() {
        return ListBeans.size();
    }

    /**
     * Looks up each child view once when the row is created, so binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        RoundedM1ImageView post_detail_collent_img;
        TextView post_detail_collent_name;
        TextView post_detail_collent_time;
        ImageView lift_name_img;
        ImageView lift_name_img_type;
        TextView desc;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            post_detail_collent_img =(RoundedM1ImageView) itemView.findViewById(R.id.post_detail_collent_img);
            post_detail_collent_name =(TextView) itemView.findViewById(R.id.post_detail_collent_name);
            post_detail_collent_time =(TextView) itemView.findViewById(R.id.post_detail_collent_time);
            lift_name_img =(ImageView) itemView.findViewById(R.id.lift_name_img);
            lift_name_img_type =(ImageView) itemView.findViewById(R.id.lift_name_img_type);
            desc =(TextView) itemView.findViewById(R.id.desc);
        }
    }

}
