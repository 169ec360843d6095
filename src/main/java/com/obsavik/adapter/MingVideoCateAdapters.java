/*
 * Shows a row of video category tabs. Each tab's name colour and underline come from the entry's
 * isPos flag. A tap clears every flag and marks the tapped entry. It then posts an EventMsg with
 * action "activity_list_cate_id" carrying that category id on the default EventBus, and rebinds
 * all rows so the highlight moves. For lists of one to four entries, each tab width is the screen
 * width minus 30dp divided by the count. The context must be an Activity because it is cast to one
 * when binding.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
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

public class MingVideoCateAdapters  extends RecyclerView.Adapter<MingVideoCateAdapters.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<VideoCateEntity.VideoCateListBean>data;
    /**
     * Reset on every tab click: the stored "user_id" when "isLogin" is "true", otherwise "0".
     */
    private String u_id;//用户id


    public MingVideoCateAdapters(Context context, List<VideoCateEntity.VideoCateListBean> data){
        this.inflater=LayoutInflater.from(context);
        this.context=context;
        this.data=data;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated without a parent, so the layout_* attributes on the XML root are
        // not applied as LayoutParams.
        return new ViewHolder(inflater.inflate(R.layout.cate_videotab_title,null,false));
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholders, final int i) {
        viewholders.cate_tab_img1.setText(data.get(i).getCate_name());
        // The selected tab shows its underline and the tab_bg colour. The others use INVISIBLE
        // rather than GONE, so the underline keeps its space and the text does not shift when the
        // selection moves.
        if(data.get(i).isPos()){
            viewholders.cate_underline.setVisibility(View.VISIBLE);
            viewholders.cate_tab_img1.setTextColor(context.getResources().getColor(R.color.tab_bg));
        }else{
            viewholders.cate_underline.setVisibility(View.INVISIBLE);
            viewholders.cate_tab_img1.setTextColor(context.getResources().getColor(R.color.voide_cate_no));
        }
        // The text's pixel bounds are measured with the TextView's own paint, so the underline
        // spans exactly the text. For example, a label measuring 84 px gets an 84 px underline.
        // The underline's layout params must be RelativeLayout params or the cast throws.
        Rect bounds = new Rect();
        viewholders.cate_tab_img1.getPaint().getTextBounds(
                viewholders.cate_tab_img1.getText().toString(), 0,
                viewholders.cate_tab_img1.length(), bounds);
        final int width = bounds.width(); //获得像素宽
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholders.cate_underline.getLayoutParams();
        params.width= width;
        viewholders.cate_underline.setLayoutParams(params);

        int screenWidthPx = Utils.getScreenWidth((Activity) context);
        // The width shared by all tabs. For example, on a 1080 px screen at density 3, 30dp is 90
        // px, which leaves 990 px. With three tabs, each gets 330 px.
        int screenWidthPx1 =  screenWidthPx -Utils.dp2px(context, 30);
        // Only sizes 1 to 4 are handled, so with five or more tabs each keeps its layout width.
        // Size 2 also sets the row root to half width, because the parentless inflation left it
        // without sized params.
        switch (data.size()){
            case 1:
                Utils.setLinViewWidth(viewholders.cate_tab_img1,screenWidthPx1);
                break;
            case 2:
                Utils.setLinViewWidth(viewholders.cate_tab_img1,screenWidthPx1/2);
                viewholders.piazza_rel.setLayoutParams(new RecyclerView.LayoutParams(screenWidthPx1/2, RecyclerView.LayoutParams.WRAP_CONTENT));
                break;
            case 3:
                Utils.setLinViewWidth(viewholders.cate_tab_img1,screenWidthPx1/3);
                break;
            case 4:
                Utils.setLinViewWidth(viewholders.cate_tab_img1,screenWidthPx1/4);
                break;
        }
        viewholders.piazza_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every flag before setting the tapped one keeps exactly one tab
                // selected.
                for (int z = 0; z < data.size(); z++) {
                    data.get(z).setPos(false);
                }
                if(Utils.getMsg(context, "isLogin").equals("true")){
                    u_id = Utils.getMsg(context, "user_id");
                }else{
                    u_id = "0";
                }
                // Uses the position captured at bind time. That position stays correct because
                // every click ends in a full rebind.
                data.get(i).setPos(true);
                EventMsg msg = new EventMsg();
                msg.setAction("activity_list_cate_id");
                msg.setMsg(data.get(i).getCate_id());
                EventBus.getDefault().post(msg);
                // Rebinds every row so the underline and colour follow the new selection.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return  data.size();
    }

    /**
     * Caches the title text, its underline and the clickable root of one tab.
     */
    public  class ViewHolder extends RecyclerView.ViewHolder {

        TextView cate_tab_img1;
        View cate_underline;//下滑线
        RelativeLayout piazza_rel;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cate_tab_img1=itemView.findViewById(R.id.cate_tab_img1);
            cate_underline=itemView.findViewById(R.id.cate_underline);
            piazza_rel=itemView.findViewById(R.id.piazza_rel);
        }
    }
}
