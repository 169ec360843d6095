/*
 * Renders chat messages as rows laid out on the left when the speaker id differs from the stored
 * "user_id", and on the right for the user's own messages, hiding the other side's container. Each
 * side shows an avatar and nickname. A message whose g_id is not "0" shows its g_img as an
 * animated image in place of the text bubble and drops the bubble background; otherwise the text
 * appears on a bubble drawable. The left side also shows the dengji image. The right side shows
 * yidu when that field is "1" and picks its bubble from the stored "sex" value. Image paths
 * without "http" get the stored "imgUrl" prefix.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.Bean.ChatListEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.view.RoundRectImageView;

import java.util.List;

public class YaoYiAdapter extends RecyclerView.Adapter<YaoYiAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<ChatListEntity.ChatListBean> data;
    /**
     * The list is held by reference and only read here, so callers that change it must notify the
     * adapter.
     */
    public YaoYiAdapter(Context context, List<ChatListEntity.ChatListBean> data){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;

    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's XML layout params apply.
        View v = inflater.inflate(R.layout.item_liao_yi, parent, false);
        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        final ChatListEntity.ChatListBean bean = data.get(position);
        if (data.size() > 0){
            // Messages from other users go on the left, own messages on the right
            if (!bean.getSpeak_user_id().equals(Utils.getMsg(context,"user_id"))){
                holder.lift_lin.setVisibility(View.VISIBLE);
                holder.right_layout.setVisibility(View.GONE);
                // The avatar and the level image are each used as a full URL when they hold "http",
                // else get the "imgUrl" prefix.
                if (bean.getSpeak_user_img() != null && bean.getSpeak_user_img().contains("http")){
                    ImageUtils.initImg(context,bean.getSpeak_user_img(),holder.lift_img);
                }else {
                    ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl") + bean.getSpeak_user_img(),holder.lift_img);
                }
                if (bean.getDengji_img() != null && bean.getDengji_img().contains("http")){
                    ImageUtils.initImg(context,bean.getDengji_img(),holder.lift_name_img);
                }else {
                    ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl") + bean.getDengji_img(),holder.lift_name_img);
                }




                holder.left_msg.setText(bean.getContent());
                holder.lift_name.setText(bean.getSpeak_nick_name());
                // A g_id of "0" means a plain text message, and any other value switches the row
                // to image mode. Because rows are recycled, both branches set visibility and
                // background so a reused row does not keep the previous message's look.
                if (!bean.getG_id().equals("0")){

                    holder.lift_img_biao.setVisibility(View.VISIBLE);
                    holder.left_msg.setVisibility(View.GONE);
                    // The background is removed so the animated image is shown without a bubble
                    // around it.
                    holder.left_layout.setBackground(null);

                    if (bean.getG_img() != null && bean.getG_img().contains("http")){
                    ImageUtils.initGif(context,bean.getG_img(),holder.lift_img_biao);

                    }else {
                        ImageUtils.initGif(context,Utils.getMsg(context,"imgUrl") + bean.getG_img(),holder.lift_img_biao);
                    }




                }else {
                    // Restores the bubble that image mode removed when this row was last used for
                    // an image message.
                    holder.left_layout.setBackgroundResource(R.drawable.message_transfer_money_left1);
                    holder.lift_img_biao.setVisibility(View.GONE);
                    holder.left_msg.setVisibility(View.VISIBLE);
                }
            }else {
                holder.lift_lin.setVisibility(View.GONE);
                holder.right_layout.setVisibility(View.VISIBLE);


                if (bean.getSpeak_user_img() != null && bean.getSpeak_user_img().contains("http")){
                    ImageUtils.initImg(context,bean.getSpeak_user_img(),holder.right_img);
                }else {
                    ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl") + bean.getSpeak_user_img(),holder.right_img);

                }



                holder.right_name.setText(bean.getSpeak_nick_name());
                // Only "1" shows the icon. Any other value hides it, which also resets recycled
                // rows.
                if (bean.getYidu().equals("1")){
                    holder.yidu.setVisibility(View.VISIBLE);
                }else {
                    holder.yidu.setVisibility(View.GONE);
                }

                if (!bean.getG_id().equals("0")){
                    holder.right_img_biao.setVisibility(View.VISIBLE);
                    holder.right_msg.setVisibility(View.GONE);
                    // As on the left, image mode drops the bubble background and hides the text
                    // view.
                    holder.right_rel.setBackground(null);


                    if (bean.getG_img() != null && bean.getG_img().contains("http")){
                    ImageUtils.initGif(context,bean.getG_img(),holder.right_img_biao);
                    }else {
                    ImageUtils.initGif(context,Utils.getMsg(context,"imgUrl") + bean.getG_img(),holder.right_img_biao);

                    }
                }else {

                    // Text is set only in text mode; in image mode right_msg is hidden, so its
                    // stale text never shows.
                    holder.right_msg.setText(bean.getContent());
                    // A null "sex" value gives right1, a value equal to the compared literal gives
                    // right1, and any other value gives right2.
                    if (Utils.getMsg(context,"sex")!= null ){
                        if (Utils.getMsg(context,"sex").equals("男")){
                            holder.right_rel.setBackgroundResource(R.drawable.message_transfer_money_right1);

                        }else {
                            holder.right_rel.setBackgroundResource(R.drawable.message_transfer_money_right2);

                        }
                    }else {
                        holder.right_rel.setBackgroundResource(R.drawable.message_transfer_money_right1);

                    }

                    holder.right_img_biao.setVisibility(View.GONE);
                    holder.right_msg.setVisibility(View.VISIBLE);
                    // Caps the bubble text at the screen width less 175dp. If the screen is 1080px
                    // and 175dp converts to 525px, text wraps at 555px. The left side sets no such
                    // cap here.
                    holder.right_msg.setMaxWidth( Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context,175));
                }

            }
        }



    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    /**
     * Holds the views of both sides because every row inflates both layouts and binding toggles
     * which one is visible.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        LinearLayout lift_lin;
        RelativeLayout right_layout;
        RoundRectImageView lift_img;
        RoundRectImageView right_img;
        TextView right_name;
        TextView left_msg;
        TextView right_msg;
        ImageView lift_name_img;
        TextView lift_name;
        ImageView right_name_img;
        ImageView yidu;
        ImageView lift_img_biao;
        ImageView right_img_biao;
        RelativeLayout left_layout;
        RelativeLayout right_rel;
        public ViewHolder(@NonNull View item) {
            super(item);

            lift_lin = (LinearLayout) item.findViewById(R.id.lift_lin);
            right_layout = (RelativeLayout) item.findViewById(R.id.right_layout);
            lift_img = (RoundRectImageView) item.findViewById(R.id.lift_img);
            right_img = (RoundRectImageView) item.findViewById(R.id.right_img);
            left_msg = (TextView) item.findViewById(R.id.left_msg);
            right_msg = (TextView) item.findViewById(R.id.right_msg);
            lift_img_biao = (ImageView) item.findViewById(R.id.lift_img_biao);
            right_img_biao = (ImageView) item.findViewById(R.id.right_img_biao);
            right_rel = (RelativeLayout) item.findViewById(R.id.right_rel);
            left_layout = (RelativeLayout) item.findViewById(R.id.left_layout);
            right_name = (TextView) item.findViewById(R.id.right_name);
            lift_name = (TextView) item.findViewById(R.id.lift_name);
            lift_name_img = (ImageView) item.findViewById(R.id.lift_name_img);
            right_name_img = (ImageView) item.findViewById(R.id.right_name_img);
            yidu = (ImageView) item.findViewById(R.id.yidu);
        }
    }
}
