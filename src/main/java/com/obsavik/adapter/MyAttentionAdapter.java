/*
 * Lists the accounts the user follows in item_my_attention rows, each with an avatar, a nickname
 * and an add time formatted by Utils.stampToDate. Tapping the row opens MyHomepageActivity for the
 * followed account's star_id. Tapping item_my_attention_img1 sends a signed unfollow request to
 * my_home/unfollow through UtilsModel, tagged "myunfollow" and carrying the row position.
 * getUserUniq supplies user_uniq for that request and falls back to "0".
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

import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.MyAttentionEntity;
import com.obsavik.R;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter<MyAttentionAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    private List<MyAttentionEntity.MyStarListBean>data;

    public MyAttentionAdapter(Context context, List<MyAttentionEntity.MyStarListBean> data) {
        this.inflater=LayoutInflater.from(context);
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_my_attention,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        if (data!=null){
            //头像
            ImageUtils.initImgTranss(context,Utils.getMsg(context,"imgUrl")+data.get(position).getUser_img(),holder.item_my_attention_img);
            //姓名
            holder.item_my_attention_name.setText(data.get(position).getNick_name());
            //时间
            holder.item_my_attention_time.setText(Utils.stampToDate(data.get(position).getAdd_time()));

            // position is final so the listener can read it. On each tap the listener looks up
            // data.get(position), so it acts on whatever entry sits at that index when tapped.
            holder.item_my_attention_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh UtilsModel and Params are built on each tap, so nothing carries over
                    // from one request to the next.
                    UtilsModel utilsModel=new UtilsModel();
                    Params params=new Params();
                    params.put("appid", "YOUR_APP_ID");
                    params.put("user_id", Utils.getMsg(context, "user_id"));
                    params.put("user_uniq", getUserUniq(context));
                    params.put("star_id",data.get(position).getStar_id());
                    params.put("timestamp", VerifyUtil.SystemDatas());
                    // The sign covers the same five pairs put into params above. The pairs go
                    // through MD5.stringSort, the sign key string is appended, and the result goes
                    // to MD5.MD5Encode. A request field added or renamed without changing this
                    // array leaves the sign covering different fields than the request sends.
                    params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                            {"timestamp", VerifyUtil.SystemDatas()},
                            {"user_uniq", getUserUniq(context)},
                            {"appid", "YOUR_APP_ID"},
                            {"user_id",  Utils.getMsg(context, "user_id")},
                            {"star_id",data.get(position).getStar_id()}}) + "YOUR_SIGN_KEY", ""));
                    // The request URL is AppApplication.url plus the endpoint path. The row
                    // position and the "myunfollow" tag travel with the request, so any list
                    // update for the result belongs to UtilsModel.
                    utilsModel.doPost(AppApplication.url+"my_home/unfollow",params,"myunfollow",null, context,position);

                }
            });
            holder.item_my_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(context,MyHomepageActivity.class);
                    // The followed account's star_id is sent as the user_id extra, the same key
                    // MsgFansAdapter uses for MyHomepageActivity.
                    intent.putExtra("user_id",data.get(position).getStar_id());
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
    public class ViewHolder extends RecyclerView.ViewHolder{
        ImageView item_my_attention_img,item_my_attention_img1;
        TextView item_my_attention_name,item_my_attention_time;
        LinearLayout item_my_attention;
        public ViewHolder(View itemView) {
            super(itemView);
            item_my_attention_img=itemView.findViewById(R.id.item_my_attention_img);
            item_my_attention_name=itemView.findViewById(R.id.item_my_attention_name);
            item_my_attention_time=itemView.findViewById(R.id.item_my_attention_time);
            item_my_attention_img1=itemView.findViewById(R.id.item_my_attention_img1);
            item_my_attention=itemView.findViewById(R.id.item_my_attention);
        }
    }
    /**
     * Returns the stored "user_uniq" value. Only an exactly empty value becomes "0"; a null value
     * is returned as null, because "".equals(null) is false.
     */
    public String getUserUniq(Context context) {
        return !"".equals(Utils.getMsg(context, "user_uniq")) ? Utils.getMsg(context, "user_uniq") : "0";
    }
}
