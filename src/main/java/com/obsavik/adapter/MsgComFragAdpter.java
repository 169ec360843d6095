/*
 * Lists comments left on the user's posts. Each row shows the comment text, the commenter's
 * nickname, the post title, the post author as "@" plus nickname, the formatted add time and the
 * commenter's avatar. Tapping a row opens the post details screen for that post. A right-side view
 * is hidden when the entry's notice_status is "1" and shown otherwise.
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

import com.obsavik.Bean.MyCommentListEntity;
import com.obsavik.R;
import com.obsavik.activity.PostDetailsActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class MsgComFragAdpter extends RecyclerView.Adapter<MsgComFragAdpter.ViewHolder> {

    private Context mContext;
    private List<MyCommentListEntity.MyCommentListBean> data;
    private LayoutInflater inflater;

    public MsgComFragAdpter(Context context, List<MyCommentListEntity.MyCommentListBean> datas) {
        this.mContext = context;
        this.data = datas;
        inflater = LayoutInflater.from(context);
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view is inflated against the parent without attaching it, so the row's XML layout
        // params are applied.
        return new ViewHolder(inflater.inflate(R.layout.item_mes_com_frag, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewholders, final int position) {
        // Binding does nothing when the list is null.
        if (data != null) {
            final MyCommentListEntity.MyCommentListBean commen = data.get(position);
            viewholders.item_meg_content.setText(commen.getContent());
            viewholders.itme_msg_name.setText(commen.getPinglun_nick_name());
            viewholders.item_meg_news_title.setText(commen.getNews_title());
            viewholders.item_meg_nike_name.setText("@" + commen.getNick_name());
            viewholders.itme_msg_time.setText(Utils.stampToYDM(commen.getAdd_time()));
            // Avatar values containing "http" are used as they are. Anything else, including null,
            // goes to the else branch and gets the stored "imgUrl" prefix.
            if (commen.getPinglun_user_img() != null && commen.getPinglun_user_img().contains("http")) {
                ImageUtils.initImgTranss(mContext, commen.getPinglun_user_img(), viewholders.itme_msg_img);
            } else {
                ImageUtils.initImgTranss(mContext, Utils.getMsg(mContext, "imgUrl") + commen.getPinglun_user_img(), viewholders.itme_msg_img);
            }

            viewholders.item_msg_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, PostDetailsActivity.class);
                    // Passes the post id along with the fixed extras "zan" (a single quote
                    // character) and "videoid" = "1".
                    intent.putExtra("news_id", commen.getNews_id());
                    intent.putExtra("zan", "'");
                    intent.putExtra("videoid", "1");
                    mContext.startActivity(intent);

                }
            });
            // notice_status must be non-null because equals is called on it. Only "1" hides the
            // view; any other value, including an empty string, shows it.
            if (commen.getNotice_status().equals("1")) {
                viewholders.bt_rightview.setVisibility(View.GONE);
            } else {
                viewholders.bt_rightview.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public long getItemId(int i) {
        // The item id is simply the position, so ids move when items are inserted or removed.
        return i;
    }

    /**
     * Caches the row's text, avatar and clickable container, plus the side view whose visibility
     * follows notice_status.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView bt_rightview;
        TextView item_meg_content;
        TextView itme_msg_name;
        TextView item_meg_news_title;
        TextView item_meg_nike_name;
        TextView itme_msg_time;
        ImageView itme_msg_img;
        LinearLayout item_msg_lin;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            item_meg_content = itemView.findViewById(R.id.item_meg_content);
            itme_msg_name = itemView.findViewById(R.id.itme_msg_name);
            item_meg_news_title = itemView.findViewById(R.id.item_meg_news_title);
            item_meg_nike_name = itemView.findViewById(R.id.item_meg_nike_name);
            itme_msg_time = itemView.findViewById(R.id.itme_msg_time);
            itme_msg_img = itemView.findViewById(R.id.itme_msg_img);
            item_msg_lin = itemView.findViewById(R.id.item_msg_lin);
            bt_rightview = itemView.findViewById(R.id.bt_rightview);
        }
    }
}
