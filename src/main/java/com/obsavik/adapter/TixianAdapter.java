/*
 * Shows each withdrawal log entry as a row with its amount, its time as returned, and a status
 * label whose text and color depend on tl_status.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavik.Bean.TixianEntity;
import com.obsavik.R;

import java.util.List;

public class TixianAdapter extends RecyclerView.Adapter<TixianAdapter.ViewHolder> {
     private LayoutInflater inflater;
    private Activity mContext;
      /**
       * The list is held by reference; getItemCount and every bind read it directly.
       */
      private List<TixianEntity.TixianLogList> data;

    public TixianAdapter(Activity mContext,List<TixianEntity.TixianLogList> data) {
        inflater=LayoutInflater.from(mContext);
        this.data=data;
        this.mContext=mContext;
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView tixian_price,tixian_time,tixian_type;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tixian_price=itemView.findViewById(R.id.tixian_price);
            tixian_time=itemView.findViewById(R.id.tixian_time);
            tixian_type=itemView.findViewById(R.id.tixian_type);

        }
    }

    @Override
    @NonNull
    public TixianAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // With a null root the row's own XML layout params are not applied, and RecyclerView
        // supplies default ones.
        return new TixianAdapter.ViewHolder(inflater.inflate(R.layout.item_tixian, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TixianAdapter.ViewHolder viewHolder, int i) {
        viewHolder.tixian_price.setText(data.get(i).getNum());
        // add_time is shown as it arrives, without the stampToDate formatting that the comment
        // list uses.
        viewHolder.tixian_time.setText(data.get(i).getAdd_time());
        // "0" is under review and "1" is paid. Any other value shows the layout's blank status,
        // not the one this holder last showed. A null status throws NullPointerException here.
        if(data.get(i).getTl_status().equals("0")){
            viewHolder.tixian_type.setText("审核中");
            // Each of the three status branches sets both text and color, so a recycled holder
            // does not keep the previous row's color.
            viewHolder.tixian_type.setTextColor(mContext.getResources().getColor(R.color.xixian_shenhezhong));

        }else if(data.get(i).getTl_status().equals("1")){
            viewHolder.tixian_type.setText("已打款");
            viewHolder.tixian_type.setTextColor(mContext.getResources().getColor(R.color.xixian_yidakuan));

        }else{
            viewHolder.tixian_type.setText("");
            viewHolder.tixian_type.setTextColor(mContext.getResources().getColor(R.color.text_sub));
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
