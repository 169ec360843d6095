/*
 * Shows the user's new followers in a RecyclerView, one item_msg_fans row per entry with nickname,
 * the add_time text as given, and an avatar. Tapping a row opens MyHomepageActivity for that
 * follower's user_id. The adapter keeps the caller's list and reads it on every bind and count, so
 * the caller must notify the adapter after changing that list.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavik.Bean.MsgFansEntity;
import com.obsavik.R;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class MsgFansAdapter extends RecyclerView.Adapter<MsgFansAdapter.ViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<MsgFansEntity.MyNewFansListBean>data;

    public MsgFansAdapter(Context mContext, List<MsgFansEntity.MyNewFansListBean> data) {
        this.mContext = mContext;
        this.data = data;
        // One inflater is built from the constructor's context and reused for every row.
        this.inflater= LayoutInflater.from(mContext);
    }
    @NonNull
    @Override
    public MsgFansAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params for the row root, and false leaves attaching to
        // RecyclerView, which adds the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_msg_fans,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgFansAdapter.ViewHolder holder, int position) {
        if (data!=null){
            final MsgFansEntity.MyNewFansListBean commen = data.get(position);
            holder.item_msg_fans_name.setText(commen.getNick_name());
            holder.item_msg_fans_time.setText(commen.getAdd_time());
            // An avatar path containing "http" is used as given; any other path, e.g. "u/1.png",
            // is appended to the stored "imgUrl" prefix. A null path takes the prefixed branch,
            // where Java string concatenation renders it as "null".
            if(commen.getUser_img()!=null&&commen.getUser_img().contains("http")){
                ImageUtils.initImgTranss(mContext,commen.getUser_img(),holder.item_msg_fans_img);
            }else{
                ImageUtils.initImgTranss(mContext, Utils.getMsg(mContext,"imgUrl")+commen.getUser_img(),holder.item_msg_fans_img);
            }
            // The listener is replaced on every bind, so a recycled holder opens the user of its
            // current row, held in the final commen.
            holder.item_msg_fans_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, MyHomepageActivity.class);
                    intent.putExtra("user_id", commen.getUser_id());
                    mContext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id shifts when rows before it are inserted or removed.
        return position;
    }
    /**
     * Looks up the four item_msg_fans views once per holder, so each bind only sets values on
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView item_msg_fans_name,item_msg_fans_time;
        ImageView item_msg_fans_img;
        LinearLayout item_msg_fans_lin;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            item_msg_fans_name=itemView.findViewById(R.id.item_msg_fans_name);
            item_msg_fans_time=itemView.findViewById(R.id.item_msg_fans_time);
            item_msg_fans_img=itemView.findViewById(R.id.item_msg_fans_img);
            item_msg_fans_lin=itemView.findViewById(R.id.item_msg_fans_lin);
        }
    }
}
