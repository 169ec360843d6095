/*
 * Binds comment entries to rows showing the commenter's avatar, nickname, time, text, a level
 * image and a vip-type image, all loaded through ImageUtils. The avatar path always gets the
 * stored "imgUrl" prefix. The two badge images are used as they are when they contain "http" and
 * are prefixed otherwise. Tapping the avatar opens MyHomepageActivity with the commenter's user_id
 * when "isLogin" is stored as "true", and otherwise opens LoginActivity.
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

import com.obsavik.Bean.VideoDetailMessagesListEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.view.RoundedM1ImageView;

import java.util.List;

public class VideopinglunAdapter extends RecyclerView.Adapter<VideopinglunAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Held by reference; the adapter never changes it, so callers that change it must notify the
     * adapter.
     */
    private List<VideoDetailMessagesListEntity.VideoMessageListBean> ListBeans;
    public VideopinglunAdapter(Context context, List<VideoDetailMessagesListEntity.VideoMessageListBean> ListBeans){
        this.inflater= LayoutInflater.from(context);
        this.context = context;
        this.ListBeans= ListBeans;
    }

    @NonNull
    @Override
    public VideopinglunAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false applies the row's XML layout params while
        // leaving attachment to the RecyclerView.
        View v= inflater.inflate(R.layout.item_album_pinglun, parent, false);
        return new VideopinglunAdapter.ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull VideopinglunAdapter.ViewHolder holder, final int position) {

        // The avatar is prefixed with no "http" check, so user_img must be a path relative to the
        // stored imgUrl.
        ImageUtils.initImgTranss(context, Utils.getMsg(context,"imgUrl") + ListBeans.get(position).getUser_img(), holder.post_detail_collent_img);
        holder.post_detail_collent_name.setText(ListBeans.get(position).getNick_name());
        holder.post_detail_collent_time.setText(ListBeans.get(position).getAdd_time());
        holder.desc.setText(ListBeans.get(position).getContent());
        if (ListBeans.get(position).getLevel_img() != null && ListBeans.get(position).getLevel_img().contains("http")){
            ImageUtils.initImg(context,ListBeans.get(position).getLevel_img(),holder.lift_name_img);
        }else {
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl") + ListBeans.get(position).getLevel_img(),holder.lift_name_img);
        }

        if (ListBeans.get(position).getVip_type_img() != null&& ListBeans.get(position).getVip_type_img().contains("http")){
            ImageUtils.initImg(context,ListBeans.get(position).getVip_type_img(),holder.lift_name_img_type);
        }else {
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl") + ListBeans.get(position).getVip_type_img(),holder.lift_name_img_type);
        }

        // The listener keeps the bind-time position and reads the list at that index only when
        // tapped.
        holder.post_detail_collent_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Login state is read at tap time, so logging in after the row was bound takes
                // effect without a rebind.
                if (Utils.getMsg(context,"isLogin").equals("true")){
                    intent.setClass(context, MyHomepageActivity.class);
                    intent.putExtra("user_id",ListBeans.get(position).getUser_id());
                    context.startActivity(intent);
                }else {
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
     * Looks up each child view once per inflated row so binding does not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedM1ImageView post_detail_collent_img;
        TextView post_detail_collent_name,post_detail_collent_time;
        ImageView lift_name_img,lift_name_img_type;
        TextView desc;
        public ViewHolder(@NonNull View item) {
            super(item);
            post_detail_collent_img = (RoundedM1ImageView) item.findViewById(R.id.post_detail_collent_img);
            post_detail_collent_name = (TextView) item.findViewById(R.id.post_detail_collent_name);
            post_detail_collent_time = (TextView) item.findViewById(R.id.post_detail_collent_time);
            desc = (TextView) item.findViewById(R.id.desc);
            lift_name_img = (ImageView) item.findViewById(R.id.lift_name_img);
            lift_name_img_type = (ImageView) item.findViewById(R.id.lift_name_img_type);
        }
    }
}
