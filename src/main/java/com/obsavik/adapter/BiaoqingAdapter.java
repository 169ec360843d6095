/*
 * Shows gifts in a RecyclerView, each priced in gold coins, and tracks one selected gift through
 * each bean's bg field, where "1" marks the selected entry. Tapping a gift image sets every bean's
 * bg to "0", sets the tapped one to "1", reports the position to the item-click listener and
 * redraws all rows. Each row then picks the highlighted or plain background from bg. The
 * item-click listener must be set before any tap.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsavik.Bean.GiftListEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class BiaoqingAdapter extends RecyclerView.Adapter<BiaoqingAdapter.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<GiftListEntity.GiftListBean> giftListBeans;

    public BiaoqingAdapter(Context context,List<GiftListEntity.GiftListBean> giftListBeans) {
        inflater= LayoutInflater.from(context);
        this.context = context;
        this.giftListBeans =giftListBeans;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_biaoqing,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // Paths containing "http" are loaded as given; others, including null, get the stored
        // imgUrl prefix.
        if (giftListBeans.get(position).getG_img()!=null&&giftListBeans.get(position).getG_img().contains("http")){
            ImageUtils.initImg(context,giftListBeans.get(position).getG_img(),holder.img);
        }else{
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl")+ giftListBeans.get(position).getG_img(),holder.img);
        }
        holder.sale.setText(giftListBeans.get(position).getSale()+"金币");
        // Any bg value other than "1", including null, gives the plain background.
        if (giftListBeans.get(position).getBg()!=null&&giftListBeans.get(position).getBg().equals("1")){
            holder.biaoqing_bg.setBackgroundResource(R.drawable.biaoqing_bg);
        }else{
            holder.biaoqing_bg.setBackgroundResource(R.drawable.nobiaoqing_bg);
        }
        holder.img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every entry first keeps at most one bean marked, so selecting a gift
                // drops the previous highlight.
                for (int i=0;i<giftListBeans.size();i++){
                    giftListBeans.get(i).setBg("0");
                }
                giftListBeans.get(position).setBg("1");
                // The listener is called before the redraw and gets the position captured when
                // this row was bound.
                listener.onClick(position);
                // A full refresh is needed because the previously selected row, wherever it is in
                // the list, must also change its background.
                notifyDataSetChanged();
            }
        });

    }



    @Override
    public int getItemCount() {
        return giftListBeans.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView img;
        TextView sale;
        LinearLayout biaoqing_bg;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            img =(ImageView) itemView.findViewById(R.id.img);
            sale =(TextView) itemView.findViewById(R.id.sale);
            biaoqing_bg =(LinearLayout) itemView.findViewById(R.id.biaoqing_bg);
        }
    }

    public interface  OnItemClickListener {
        void onClick(int position);

    }


    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface  OnItemLongClickListener {
        void onClick(int position);

    }

    private OnItemLongClickListener longClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener longClickListener) {
        this.longClickListener= longClickListener;
    }


}
