/*
 * Lists the user's fans. Each row shows the fan's avatar (the stored image base URL plus
 * user_img), the fan's nickname and the time they were added. Tapping a row opens
 * MyHomepageActivity for that fan. The constructor's list is held by reference and read on each
 * bind and count, so the caller updates it in place and notifies the adapter.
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

import com.obsavik.Bean.MyFansEntity;
import com.obsavik.R;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class MyfansAdapter extends RecyclerView.Adapter<MyfansAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<MyFansEntity.MyFansListBean> data;

    public MyfansAdapter(Context context, List<MyFansEntity.MyFansListBean> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_fans, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if (data != null) {
            // The avatar URL is the stored "imgUrl" prefix concatenated directly with the relative
            // user_img path.
            ImageUtils.initImgTranss(context, Utils.getMsg(context, "imgUrl") + data.get(position).getUser_img(), holder.item_my_fans_img);
            holder.item_my_fans_name.setText(data.get(position).getNick_name());
            // add_time is shown as the string it arrives in, with no formatting here.
            holder.item_my_fans_time.setText(data.get(position).getAdd_time());
            holder.item_my_fans.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击进入个人主页
                    Intent intent = new Intent();
                    intent.setClass(context, MyHomepageActivity.class);
                    // Passes fans_id, the follower's id, as "user_id", so the page opened is the
                    // fan's own. The position used is the one captured at bind time.
                    intent.putExtra("user_id", data.get(position).getFans_id());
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
        ImageView item_my_fans_img;
        TextView item_my_fans_name;
        TextView item_my_fans_time;
        LinearLayout item_my_fans;

        public ViewHolder(@NonNull View view) {
            super(view);
            // Views are looked up once per inflated row and then reused across binds.
            item_my_fans_img = (ImageView) view.findViewById(R.id.item_my_fans_img);
            item_my_fans_name = (TextView) view.findViewById(R.id.item_my_fans_name);
            item_my_fans_time = (TextView) view.findViewById(R.id.item_my_fans_time);
            item_my_fans = view.findViewById(R.id.item_my_fans);
        }
    }


}
