/*
 * Binds a list of notice entries to item_msg_noti rows in a RecyclerView, showing each notice's
 * content and its add_time converted by Utils.stampToYDM. The bt_rightview label is hidden when a
 * notice's status is "1" and shown for any other status.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavik.Bean.MsgNotiFragEntity;
import com.obsavik.R;
import com.obsavik.utils.Utils;

import java.util.List;

public class MegNotiAdapter extends RecyclerView.Adapter<MegNotiAdapter.ViewHolder> {

    private Context mContext;
    private List<MsgNotiFragEntity.MyNoticeListBean> data;
    private LayoutInflater inflater;

    public MegNotiAdapter(Context context, List<MsgNotiFragEntity.MyNoticeListBean> list) {
        this.mContext = context;
        this.data = list;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to RecyclerView.
        return new ViewHolder(inflater.inflate(R.layout.item_msg_noti, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (data != null) {
            MsgNotiFragEntity.MyNoticeListBean newInfoModel = data.get(position);
            holder.item_msg_noti_dis.setText(newInfoModel.getNotice_content());
            holder.item_msg_noti_time.setText(Utils.stampToYDM(newInfoModel.getAdd_time()));
            // The status is compared with equals, so it must be non-null; both branches set the
            // visibility because a recycled row keeps the state from its last notice.
            if (newInfoModel.getStatus().equals("1")) {
                holder.bt_rightview.setVisibility(View.GONE);
            } else {
                holder.bt_rightview.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // data must be non-null here, because size() is called on it directly.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView item_msg_noti_dis, item_msg_noti_time, bt_rightview;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_msg_noti_dis = itemView.findViewById(R.id.item_msg_noti_dis);
            item_msg_noti_time = itemView.findViewById(R.id.item_msg_noti_time);
            bt_rightview = itemView.findViewById(R.id.bt_rightview);
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when notices are added or removed.
        return position;
    }
}
