/*
 * Lists recommended users with avatar, nick name, work count, fan count and a follow icon. A tap
 * on the icon becomes a follow or unfollow request. Both the icon and the row check the stored
 * login flag first and open LoginActivity when it is not "true". For the icon, is_guanzhu "0"
 * calls Follow and "1" calls UnFollow. Each one builds the same five parameters, adds an MD5 sign
 * and posts through UtilsModel. This class never changes is_guanzhu itself, so the icon keeps its
 * look until the data changes and the row is bound again.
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
import com.obsavik.Bean.TuijianEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.util.List;

public class TuijianAdapter extends RecyclerView.Adapter<TuijianAdapter.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<TuijianEntity.MoteList> data;

    public TuijianAdapter(Context context, List<TuijianEntity.MoteList> data) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView item_my_attention_img, item_my_attention_img1;
        TextView item_my_attention_name, zuopinshu, fans_shu;
        LinearLayout item_my_attention;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            item_my_attention_img = itemView.findViewById(R.id.item_my_attention_img);
            item_my_attention_name = itemView.findViewById(R.id.item_my_attention_name);
            zuopinshu = itemView.findViewById(R.id.zuopinshu);
            item_my_attention_img1 = itemView.findViewById(R.id.item_my_attention_img1);
            item_my_attention = itemView.findViewById(R.id.item_my_attention);
            fans_shu = itemView.findViewById(R.id.fans_shu);

        }
    }

    @NonNull
    @Override
    public TuijianAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root the row's own XML layout params are not applied, and RecyclerView
        // supplies default ones.
        return new ViewHolder(inflater.inflate(R.layout.item_tuijian, null, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TuijianAdapter.ViewHolder holder, final int position) {
        if (data != null) {
            // Full URLs are used as they are; other paths get the stored "imgUrl" prefix.
            if (data.get(position).getUser_img().contains("http")) {
                ImageUtils.initImgTranss(context, data.get(position).getUser_img(), holder.item_my_attention_img);
            } else {
                ImageUtils.initImgTranss(context, Utils.getMsg(context, "imgUrl") + data.get(position).getUser_img(), holder.item_my_attention_img);
            }

            holder.item_my_attention_name.setText(data.get(position).getNick_name());

            holder.zuopinshu.setText(data.get(position).getGoods_num());

            holder.fans_shu.setText(data.get(position).getFans_num());

            // Only "0" and "1" set a background; any other value leaves whatever icon the recycled
            // holder last showed.
            if (data.get(position).getIs_guanzhu().equals("0")) {
                holder.item_my_attention_img1.setBackgroundResource(R.mipmap.tuijian_no);
            } else if (data.get(position).getIs_guanzhu().equals("1")) {
                holder.item_my_attention_img1.setBackgroundResource(R.mipmap.tuijian_add);
            }
            //Follow
            holder.item_my_attention_img1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin(context)) {
                        // The follow state is read again from data at tap time, so it reflects the
                        // list as it is then, not as it was at bind.
                        if (data.get(position).getIs_guanzhu().equals("0")) {
                            Follow(position);
                        } else if (data.get(position).getIs_guanzhu().equals("1")) {
                            UnFollow(position);
                        }

                    } else {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                }
            });
            // A tap on the row opens MyHomepageActivity keyed by this user's user_id, but only
            // when logged in.
            holder.item_my_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isLogin(context)) {

                        Intent intent = new Intent();
                     intent.setClass(context, MyHomepageActivity.class);
                     intent.putExtra("user_id", data.get(position).getUser_id());
                        context.startActivity(intent);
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

    /**
     * Returns the stored user_uniq, or "0" when the stored value is the empty string; both the
     * request and its signature use this result.
     */
    public String getUserUniq(Context context) {

        String user_uniq;
        if ("".equals(Utils.getMsg(context, "user_uniq"))) {
            user_uniq = "0";
        } else {
            user_uniq = Utils.getMsg(context, "user_uniq");
        }
        return user_uniq;
    }

    /*
     * 关注接口
     * */
    private void Follow(int position) {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(context, "user_id"));
        params.put("user_uniq", getUserUniq(context));
        params.put("star_id", data.get(position).getUser_id());
        params.put("timestamp", VerifyUtil.SystemDatas());
        // content repeats the five params values, and the signature covers only content, so a
        // field added to params without a matching row here is sent unsigned.
        String content[][];
        content = new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(context)},
                {"appid", "YOUR_APP_ID"},
                {"user_id", Utils.getMsg(context, "user_id")},
                {"star_id", data.get(position).getUser_id()},
        };
        // MD5.stringSort turns the pairs into one string, the app key is appended, and
        // MD5.MD5Encode hashes the result, which is sent as sign.
        String sign = MD5.stringSort(content);
        sign = MD5.MD5Encode(sign + "YOUR_APP_KEY", "");
        params.put("sign", sign);
        // The request goes to AppApplication.url plus "my_home/follow"; the tag "tuifollow" and
        // the row position are handed to UtilsModel with it.
        model.doPost(AppApplication.url + "my_home/follow", params, "tuifollow", null, context, position);
    }

    /*
     * 取消关注接口
     * */
    private void UnFollow(int position) {
        // Works the same as Follow except for the endpoint "my_home/unfollow" and the tag
        // "tuimyunfollow".
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("user_id", Utils.getMsg(context, "user_id"));
        params.put("user_uniq", getUserUniq(context));
        params.put("star_id", data.get(position).getUser_id());
        params.put("timestamp", VerifyUtil.SystemDatas());
        String content[][];
        content = new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUserUniq(context)},
                {"appid", "YOUR_APP_ID"},
                {"user_id", Utils.getMsg(context, "user_id")},
                {"star_id", data.get(position).getUser_id()},
        };
        String sign = MD5.stringSort(content);
        sign = MD5.MD5Encode(sign + "YOUR_APP_KEY", "");
        params.put("sign", sign);
        model.doPost(AppApplication.url + "my_home/unfollow", params, "tuimyunfollow", null, context, position);
    }                /**
     * 判断是否登录
     */

    public boolean isLogin(Context context) {
        // Returns true only when the stored flag equals "true".
        if (Utils.getMsg(context, "isLogin").equals("true")) {
            return true;
        } else {
            return false;
        }
    }

}
