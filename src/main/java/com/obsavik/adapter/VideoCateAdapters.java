/*
 * Shows one tab per category entry and marks the entry whose pos flag is true with the highlight
 * color and a visible underline sized to its text. Tapping a tab clears the flag on every entry
 * and sets it on the tapped one. It then posts an EventMsg with action "activity_list_cate_id" and
 * that entry's category id on the default EventBus, and rebinds all rows so the highlight moves.
 * The entry list is shared with the caller and changed in place. For one to four entries, each
 * tab's text gets an equal share of the screen width less 30dp.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.VideoCateEntity;
import com.obsavik.R;
import com.obsavik.utils.Utils;

import io.reactivex.annotations.NonNull;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoCateAdapters extends RecyclerView.Adapter<VideoCateAdapters.ViewHolder> {
    private String u_id;
    private LayoutInflater inflater;
    private Context context;
    private List<VideoCateEntity.VideoCateListBean> data;
    public VideoCateAdapters(Context context, List<VideoCateEntity.VideoCateListBean> data){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;


    }

    @NonNull
    @Override
    public VideoCateAdapters.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the XML layout params of the row root are not applied; the
        // two-entry case below sets the row params itself.
        View v = inflater.inflate(R.layout.cate_videotab_title, null, false);
        return new ViewHolder(v);
    }



    @Override
    public void onBindViewHolder(@NonNull VideoCateAdapters.ViewHolder holder, final int position) {

        holder.cate_tab_img1.setText(data.get(position).getCate_name());
        // Both branches set visibility and color, so a recycled row never keeps the previous tab's
        // selected look.
        if (data.get(position).isPos()){
            holder.cate_underline.setVisibility(View.VISIBLE);
            holder.cate_tab_img1.setTextColor(context.getResources().getColor(R.color.tab_bg));
        }else {
            holder.cate_underline.setVisibility(View.INVISIBLE);
            holder.cate_tab_img1.setTextColor(context.getResources().getColor(R.color.voide_cate_no));

        }


            // Size the underline to the measured width of the tab text
            Rect bounds = new Rect();
            TextPaint textPaint = holder.cate_tab_img1.getPaint();
            String text = holder.cate_tab_img1.getText().toString();
            // The underline width is the pixel width of the text as drawn with the tab's own
            // paint, so the line spans the label and not the whole tab.
            textPaint.getTextBounds(text,0,holder.cate_tab_img1.length(),bounds);
            int  mWidth = bounds.width();

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)holder.cate_underline.getLayoutParams();
            lp.width = mWidth;
            holder.cate_underline.setLayoutParams(lp);

            // If the screen is 1080px wide and 30dp converts to 90px, width is 990, and with three
            // entries each tab text is set to 330px.
            int width = Utils.getScreenWidth((Activity) context) - Utils.dp2px(context, 30);
            // Only sizes one to four are handled; with more entries no width is set and tabs keep
            // their inflated size. With two entries the whole row container also gets half the
            // width.
            switch (data.size()){
                case 1:
                    Utils.setLinViewWidth(holder.cate_tab_img1,width/data.size());
                    break;
                case 2:
                    Utils.setLinViewWidth(holder.cate_tab_img1,width/data.size());
                    holder.piazza_rel.setLayoutParams(new RecyclerView.LayoutParams(width/data.size(), RecyclerView.LayoutParams.WRAP_CONTENT));
                    break;
                case 3:
                    Utils.setLinViewWidth(holder.cate_tab_img1,width/data.size());
                    break;
                case 4:
                    Utils.setLinViewWidth(holder.cate_tab_img1,width/data.size());
                    break;
            }

        holder.piazza_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first leaves exactly one entry selected after the tapped one
                // is set.
                for (int i=0;i<data.size();i++){
                    data.get(i).setPos(false);
                }
                // u_id becomes the stored "user_id" when "isLogin" is "true", else "0".
                if (Utils.getMsg(context,"isLogin").equals("true")){
                    u_id = Utils.getMsg(context, "user_id");
                }else {
                    u_id = "0";
                }

                data.get(position).setPos(true);
                EventMsg Msg = new EventMsg();

                    Msg.setAction("activity_list_cate_id");
                    Msg.setMsg(data.get(position).getCate_id());

                EventBus.getDefault().post(Msg);
                // A full refresh is needed because the previously selected row must also hide its
                // underline and change color.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView cate_tab_img1;
        View cate_underline;
        RelativeLayout piazza_rel;
        public ViewHolder(@NonNull View item) {
            super(item);

            cate_tab_img1 = (TextView) item.findViewById(R.id.cate_tab_img1);
            cate_underline = item.findViewById(R.id.cate_underline);
            piazza_rel = (RelativeLayout) item.findViewById(R.id.piazza_rel);
        }
    }
}
