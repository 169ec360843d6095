/*
 * Binds a list of followed users to item rows. Each row shows an avatar, loaded from the stored
 * image base URL plus the entry's user_img path, and the entry's nickname. A tap on the row opens
 * MyHomepageActivity for that followed user. The adapter keeps the caller's list reference, so the
 * caller changes rows by editing that list and notifying the adapter, and getItemCount reads its
 * size on every layout pass.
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

import com.obsavik.Bean.MyAttentionEntity;
import com.obsavik.R;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class MyHomePageAttentionAdapter extends RecyclerView.Adapter<MyHomePageAttentionAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<MyAttentionEntity.MyStarListBean> data;

    public MyHomePageAttentionAdapter(Context context, List<MyAttentionEntity.MyStarListBean> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates without attaching to a parent, since RecyclerView adds the returned view to the
        // list itself.
        return new ViewHolder(inflater.inflate(R.layout.item_my_attention1, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (data != null) {
            // The avatar URL is the stored "imgUrl" value concatenated as is with the relative
            // user_img path, so the stored prefix must carry any separator between the two.
            ImageUtils.initImgTranss(context, Utils.getMsg(context, "imgUrl") + data.get(position).getUser_img(), holder.item_my_attention_img);
            holder.item_my_attention_name.setText(data.get(position).getNick_name());

            holder.item_my_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击进入个人主页
                    Intent intent = new Intent();
                    intent.setClass(context, MyHomepageActivity.class);
                    // The listener captures the position at bind time, so a tap sends the star_id
                    // of the entry at that index; the followed user's id, not the viewer's, goes
                    // under "user_id".
                    intent.putExtra("user_id", data.get(position).getStar_id());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_my_attention_img;
        TextView item_my_attention_name;
        TextView item_my_attention_time;
        ImageView item_my_attention_img1;
        LinearLayout item_my_attention ;

        public ViewHolder(@NonNull View view) {
            super(view);
            item_my_attention_img = view.findViewById(R.id.item_my_attention_img);
            item_my_attention_name = view.findViewById(R.id.item_my_attention_name);
            item_my_attention_time = view.findViewById(R.id.item_my_attention_time);
            item_my_attention_img1 = view.findViewById(R.id.item_my_attention_img1);
            item_my_attention = view.findViewById(R.id.item_my_attention);

        }
    }

    /**
     * Returns the stored "user_uniq" value, or "0" when the stored value is exactly the empty
     * string; it reads the store twice and keeps the second read.
     */
    public String getUserUniq(Context context) {
        String user_uniq = "";
        if (!"".equals(Utils.getMsg(context, "user_uniq"))) {
            user_uniq = Utils.getMsg(context, "user_uniq");
        } else {
            user_uniq = "0";
        }
        return user_uniq;
    }
}
