/*
 * Fills each comment row with the commenter's avatar, name, formatted time, text and two badge
 * images, and wires two taps. The avatar, level and VIP paths share one rule: a path containing
 * "http" is used whole, and anything else gets the stored "imgUrl" prefix. A tap on the avatar
 * opens MyHomepageActivity for the commenter. A tap on the row opens LoginActivity when the stored
 * login flag is not "true", and shows a toast when the commenter is the signed-in user. Otherwise
 * it posts an EventMsg on the default EventBus.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsavik.Bean.EventMsg;
import com.obsavik.Bean.TricksCommentDetail;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.view.RoundedM1ImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 评论列表
 */
public class PostDetailCollentAdapter extends RecyclerView.Adapter<PostDetailCollentAdapter.ViewHolder> {

    private LayoutInflater inflater;
    /**
     * The list is held by reference, not copied; the count and every bind read it directly.
     */
    private List<TricksCommentDetail.DetailBean.NewsCommentListBean> data;
    private Context context;

    public PostDetailCollentAdapter(Context context, List<TricksCommentDetail.DetailBean.NewsCommentListBean> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        RoundedM1ImageView post_detail_collent_img;       //评论用户头像
        TextView post_detail_collent_name;      //评论用户名
        TextView post_detail_collent_time;
        TextView post_detail_collent_evaluate;
        LinearLayout item_store;
        ImageView one;
       ImageView lift_name_img,lift_name_img_type;
        public ViewHolder(View itemView) {
            super(itemView);
            post_detail_collent_img = itemView.findViewById(R.id.post_detail_collent_img);
            post_detail_collent_name = itemView.findViewById(R.id.post_detail_collent_name);
            post_detail_collent_time = itemView.findViewById(R.id.post_detail_collent_time);
            item_store = itemView.findViewById(R.id.item_store);
            post_detail_collent_evaluate = itemView.findViewById(R.id.post_detail_collent_evaluate);
            one = itemView.findViewById(R.id.one);
            lift_name_img = itemView.findViewById(R.id.lift_name_img);
            lift_name_img_type=itemView.findViewById(R.id.lift_name_img_type);

        }
    }

    @Override
    public PostDetailCollentAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false applies the row's XML layout params
        // while leaving RecyclerView to attach the view itself.
        return new ViewHolder(inflater.inflate(R.layout.item_psot_detail_collent, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        if (data.size() > 0) {
            if (data.get(position).getNick_img() != null && data.get(position).getNick_img().contains("http")) {
                ImageUtils.initImgTranss(context, data.get(position).getNick_img(), holder.post_detail_collent_img);
            } else {
                ImageUtils.initImgTranss(context, Utils.getMsg(context, "imgUrl") + data.get(position).getNick_img(), holder.post_detail_collent_img);
            }
            holder.post_detail_collent_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                     intent.setClass(context, MyHomepageActivity.class);
                     // position is captured as final at bind time, so the tap reads whatever item
                     // sits at that index in data when it is clicked.
                     intent.putExtra("user_id", data.get(position).getNick_id());
                    context.startActivity(intent);
                }
            });


            holder.post_detail_collent_name.setText(data.get(position).getNick_name());
            holder.post_detail_collent_time.setText(Utils.stampToDate(data.get(position).getAdd_time()));
            // 如果没有回复者名称，则直接显示评论，如果有，把回复者名称写入
            if (data.get(position).getHuifu_name() == null) {
                // Plain comments use 12 sp text; replies use 16 sp as the base size, which the
                // <small> tags below then shrink.
                holder.post_detail_collent_evaluate.setText(data.get(position).getContent());
                holder.post_detail_collent_evaluate.setTextSize(12);

            } else {
                // For reply author "A" and content "ok" this renders as " 回复A:ok", with the label
                // and content in #666666 and the name in #456a8a.
                String content = "<font color='#666666'> 回复</font><font color='#456a8a'><small>" +
                        data.get(position).getHuifu_name() + ":</small></font><font color='#666666'><small>" +
                        data.get(position).getContent() + "</small></font>";

                holder.post_detail_collent_evaluate.setText(Html.fromHtml(content));
                holder.post_detail_collent_evaluate.setTextSize(16);
            }
            // The level badge follows the same full-or-prefixed rule; a null path is concatenated
            // as the text "null".
            if (data.get(position).getLevel_img() != null && data.get(position).getLevel_img().contains("http")) {
                ImageUtils.initImg(context, data.get(position).getLevel_img(),holder.lift_name_img);

            } else {
                ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + data.get(position).getLevel_img(),holder.lift_name_img);
            }
            if (data.get(position).getVip_type_img() != null && data.get(position).getVip_type_img().contains("http")) {
                ImageUtils.initImg(context, data.get(position).getVip_type_img(),holder.lift_name_img_type);

            } else {
                ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + data.get(position).getVip_type_img(),holder.lift_name_img_type);
            }

            holder.item_store.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login flag is a stored string compared to "true"; any other stored value
                    // counts as logged out.
                    if (Utils.getMsg(context, "isLogin").equals("true")){
                        // Comparing the stored user_id with the commenter's id stops users from
                        // replying to their own comment.
                        if(Utils.getMsg(context,"user_id").equals(data.get(position).getNick_id())){
                            Toast.makeText(context,"不能回复自己哦~",Toast.LENGTH_SHORT).show();
                        }else {
                            EventMsg eventBean = new EventMsg();
                            eventBean.setAction("item_store_evaluat");
                            // The message joins the nick name and id with fixed separators: nick
                            // name "Tom" and id "42" give "Tom,a.b,a.42". Any subscriber to
                            // "item_store_evaluat" must split it by that layout.
                            eventBean.setMsg(data.get(position).getNick_name()+","+"a.b"+","+"a."+data.get(position).getNick_id());
                            EventBus.getDefault().post(eventBean);
                        }

                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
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
        // The id is just the position, so an item's id changes whenever rows before it are added
        // or removed.
        return position;
    }
}
