/*
 * Binds the user's message list into item_msg_msg rows: sender nickname, add_time formatted by
 * Utils.stampToYDM, the content text and an avatar. Tapping a row opens LiaoYiActivity with three
 * extras taken from that entry. A notice_status of "1" hides the bt_rightview view, and any other
 * value shows it. The adapter reads the caller's list on every bind and count.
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

import com.obsavik.Bean.MyMsgEntity;
import com.obsavik.R;
import com.obsavik.activity.LiaoYiActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class MsgMsgFragAdpter extends RecyclerView.Adapter<MsgMsgFragAdpter.ViewHolder>{
    private Context mContext;
    private LayoutInflater inflater;
    private List<MyMsgEntity.MyMessageListBean>data;

    public MsgMsgFragAdpter(Context mContext, List<MyMsgEntity.MyMessageListBean> data) {
        this.mContext = mContext;
        this.data = data;
        this.inflater= LayoutInflater.from(mContext);
    }
    @NonNull
    @Override
    public MsgMsgFragAdpter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_msg_msg,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull MsgMsgFragAdpter.ViewHolder holder, int position) {
        if (data!=null){
            final MyMsgEntity.MyMessageListBean commen = data.get(position);
            holder.item_msg_name.setText(commen.getNick_name());
            holder.item_msg_time.setText(Utils.stampToYDM(commen.getAdd_time()));
            holder.item_msg_dec.setText(commen.getContent());
            // Avatar paths containing "http" are used as given; others, e.g. "a/b.png", get the
            // stored "imgUrl" prefix in front.
            if(commen.getUser_img()!=null&&commen.getUser_img().contains("http")){
                ImageUtils.initImgTranss(mContext,commen.getUser_img(),holder.item_msg_msg_img);
            }else{
                ImageUtils.initImgTranss(mContext,Utils.getMsg(mContext,"imgUrl")+commen.getUser_img(),holder.item_msg_msg_img);

            }
            // speak_user_id is sent under the key listen_user_id, next to the nickname and
            // is_mote. These keys must match the ones LiaoYiActivity reads, so renaming one here
            // alone breaks that screen.
            holder.item_msg_msg_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(mContext, LiaoYiActivity.class);
                    intent.putExtra("listen_user_id",commen.getSpeak_user_id());
                    intent.putExtra("name",commen.getNick_name());
                    intent.putExtra("is_mote",commen.getIs_mote());
                    mContext.startActivity(intent);
                }
            });
            // Both branches set visibility because holders are recycled. Without the VISIBLE
            // branch, a holder reused after a row whose status is "1" would keep bt_rightview
            // hidden on a row with status "0".
            if (commen.getNotice_status().equals("1")){
                holder.bt_rightview.setVisibility(View.GONE);
            }else {
                holder.bt_rightview.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id moves with the row's place in the list rather than staying
        // with the entry.
        return position;
    }
    /**
     * Looks up the row's six views once, so binds only assign text, images and visibility.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView item_msg_name,item_msg_time,item_msg_dec,bt_rightview;
        LinearLayout item_msg_msg_lin;
        ImageView item_msg_msg_img;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_msg_msg_img=itemView.findViewById(R.id.item_msg_msg_img);
            item_msg_name=itemView.findViewById(R.id.item_msg_name);
            item_msg_time=itemView.findViewById(R.id.item_msg_time);
            item_msg_dec=itemView.findViewById(R.id.item_msg_dec);
            item_msg_msg_lin=itemView.findViewById(R.id.item_msg_msg_lin);
            bt_rightview=itemView.findViewById(R.id.bt_rightview);
        }
    }
}
