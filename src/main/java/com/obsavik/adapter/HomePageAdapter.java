/*
 * Shows a list of news items in a RecyclerView as two kinds of rows, picked by each item's
 * news_type: image posts bound to MomentOne and video posts bound to MomentTwo. getItemViewType
 * chooses the kind, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills
 * the texts, lays out the images and wires the taps. Taps open the photo browser, the post details
 * or the video details, or send a like toggle to publish/zan_post through UtilsModel.doPost,
 * tagged with the row position. The context given to the constructor must be an Activity, because
 * binding casts it to read the screen width.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.google.gson.Gson;
import com.obsavik.AppApplication;
import com.obsavik.Bean.MyPageEntity;
import com.obsavik.R;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.activity.PostDetailsActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MyPageEntity.NewsListBean> data;
    /**
     * View type codes returned by getItemViewType: ITEM_TITLE (1) for rows whose news_type is "1",
     * and ITEM_CONTENT (2) for every other row.
     */
    private int ITEM_TITLE = 1;
    private int ITEM_CONTENT = 2;
    private LayoutInflater inflater;
    private Context context;
    private String[] mVals;
    /**
     * Replaced with a new MomentMoAdapter each time an image post with two or more images is
     * bound; only the grid set up in that bind uses it.
     */
    private MomentMoAdapter adapter;
    /**
     * Like action code written by the like click handlers just before they build the request: "1"
     * when the item's zan is 0, "2" otherwise. One field serves all rows, so it holds the value
     * from the most recent tap.
     */
    private String zan_type;

    public HomePageAdapter(Context context, List<MyPageEntity.NewsListBean> list) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = list;
    }

    /**
     * Returns MomentOne for ITEM_TITLE and MomentTwo for ITEM_CONTENT; any other viewType would
     * leave holder null, but getItemViewType returns only these two codes.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TITLE) {
            //实例化一个view
            View view = LayoutInflater.from(context).inflate(R.layout.my_home_page_one, null);
            //把view当做参数传递给holder
            holder = new MomentOne(view);
        } else if (viewType == ITEM_CONTENT) {
            //实例化一个view
            View view = LayoutInflater.from(context).inflate(R.layout.my_home_page_two, null);
            //把view当做参数传递给holder
            holder = new MomentTwo(view);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {

        // The comparison calls equals on news_type, so it must be non-null; "1" gives an image
        // post row, and every other value, such as "2", gives a video row.
        if (data.get(position).getNews_type().equals("1")) {
            return ITEM_TITLE;
        } else {
            return ITEM_CONTENT;
        }

    }

    @Override
    public int getItemCount() {
        // The row count follows the list the caller passed, read at each call.
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so an item's id changes when rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Both row kinds read this bean, and the listeners below capture bean and position, so a
        // tap acts on the item bound at that time.
        final MyPageEntity.NewsListBean bean = data.get(position);
        if (viewHolder instanceof MomentOne) {
            final MomentOne holder = (MomentOne) viewHolder;
            holder.item_moment_one_des.setText(bean.getNews_title());
            holder.item_moment_one_collect_num.setText(bean.getZan_count() + "");
            holder.item_moment_one_comment_num.setText(bean.getMessage_count());
            holder.home_page_one_time.setText(bean.getAdd_time());
            holder.item_moment_one_collect_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a signed like request: the plain parameters go into params1, the same
                    // six name/value pairs go into t, t is passed through MD5.stringSort, the app
                    // secret string is appended, and MD5.MD5Encode of the result becomes the sign
                    // parameter.
                    UtilsModel mutilsModel = new UtilsModel();
                    Params params1 = new Params();
                    params1.put("appid", "YOUR_APP_ID");
                    params1.put("timestamp", VerifyUtil.SystemDatas());
                    params1.put("news_id", bean.getNews_id());
                    // A zan of 0 sends type "1" and any other value sends "2"; the same zan test
                    // picks the grey or red icon further down.
                    if (bean.getZan() == 0) {
                        zan_type = "1";
                    } else {
                        zan_type = "2";
                    }
                    params1.put("user_uniq", getUserUniq(context));
                    params1.put("zan_type", zan_type);
                    params1.put("user_id", Utils.getMsg(context, "user_id"));
                    String t[][] = {{"timestamp", VerifyUtil.SystemDatas()}, {"user_uniq", getUserUniq(context)}, {"appid", "YOUR_APP_ID"}, {"user_id", Utils.getMsg(context, "user_id")}, {"zan_type", zan_type}, {"news_id", bean.getNews_id()}};
                    String sign = MD5.stringSort(t) + "YOUR_APP_SECRET";
                    params1.put("sign", MD5.MD5Encode(sign, ""));
                    // The tag is zan_type followed by "list_zan_post", e.g. "1list_zan_post" for
                    // an item whose zan is 0, and the row position is passed along with it.
                    mutilsModel.doPost(AppApplication.url + "publish/zan_post", params1, zan_type + "list_zan_post", null, context, position);
                }
            });

            // Right margin for the image grid is a third of the screen width less
            // DisplayUtil.dp2px(context, 20): with a 1080px screen and dp2px returning 60, (1080 -
            // 60) / 3 = 340px. Cases 2 to 4 reuse these params; the default case replaces them.
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(0, 0, (Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 20)) / 3, 0);

            holder.item_moment_one_rey.setLayoutParams(layoutParams1);
            // Layout is chosen by image count: none hides both image views, one shows a single
            // scaled image, two to four fill a two-column grid, and five or more fill a
            // three-column grid with no margin.
            switch (bean.getNews_detail().size()) {
                case 0:
                    holder.item_moment_one_rey.setVisibility(View.GONE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    break;
                case 1:
                    // Opens HomePhotoBrowse with a JSON list holding just this one image, starting at
                    // index "0".
                    holder.moment_one_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(context, HomePhotoBrowse.class);
                            List<String> selectUrlList = new ArrayList<>();
                            // The full URL is the stored imgUrl prefix plus the item's first image
                            // path, the same URL Glide loads below, so the browser opens the
                            // picture the row shows.
                            selectUrlList.add(Utils.getMsg(context,"imgUrl")+bean.getNews_detail().get(0));
                            String gsonString = new Gson().toJson(selectUrlList);
                            intent.putExtra("SHOW_PIC", gsonString);
                            intent.putExtra("name", "moment");
                            intent.putExtra("LOCATION", "0");
                            context.startActivity(intent);
                        }
                    });
                    holder.item_moment_one_rey.setVisibility(View.GONE);
                    holder.moment_one_img.setVisibility(View.VISIBLE);
                    // 单张图片按屏幕宽度减去边距缩放，保持原图宽高比
                    Glide.with(context).load(Utils.getMsg(context,"imgUrl")+bean.getNews_detail().get(0)).asBitmap().placeholder(R.mipmap.img_error).dontAnimate().into(new BitmapImageViewTarget(holder.moment_one_img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            int resourceWidth = resource.getWidth();
                            int resourceHeight = resource.getHeight();
                            int targetWidth = Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.moment_one_img.getLayoutParams();
                            // Width is set to the same value as targetWidth, so the height
                            // computed below matches the width actually used.
                            layoutParams.width = Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70);
                            // Multiplying before dividing keeps integer precision, e.g.
                            // targetWidth 870 with a 600x400 bitmap gives 870 * 400 / 600 = 580;
                            // any remainder is truncated.
                            layoutParams.height = targetWidth * resourceHeight / resourceWidth;
                            holder.moment_one_img.setLayoutParams(layoutParams);
                            holder.moment_one_img.setImageBitmap(resource);
                        }
                    });
                    break;
                case 2:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    // Each bind builds a fresh MomentMoAdapter over the item's image list, so a
                    // recycled row does not keep the previous item's images.
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    //分为两列
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    // Applied again after the grid is set up, with the same right-margin params
                    // built above the switch.
                    holder.item_moment_one_rey.setLayoutParams(layoutParams1);
                    break;
                case 3:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    //分为两列
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    holder.item_moment_one_rey.setLayoutParams(layoutParams1);
                    break;
                case 4:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    //分为两列
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    holder.item_moment_one_rey.setLayoutParams(layoutParams1);
                    break;
                default:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    //分为三列
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    // Five or more images use the full width: fresh params with all margins zero
                    // replace the right-margin params set above the switch.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, 0);
                    holder.item_moment_one_rey.setLayoutParams(layoutParams);
                    break;
            }
            // The comment icon and the whole text block both open PostDetailsActivity with the
            // item's news_id and zan.
            holder.item_moment_one_comment_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDetailsActivity.class);
                    intent.putExtra("news_id", bean.getNews_id());
                    intent.putExtra("zan", bean.getZan());
                    context.startActivity(intent);
                }
            });
            holder.item_moment_one_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDetailsActivity.class);
                    intent.putExtra("news_id", bean.getNews_id());
                    intent.putExtra("zan", bean.getZan());
                    context.startActivity(intent);
                }
            });
            // The click handler does not change this icon; it shows the zan value the bean held
            // when the row was bound.
            if (bean.getZan() == 0) {
                holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }
        } else if (viewHolder instanceof MomentTwo) {
            // Video rows show the time, title and counts like image rows, but show a cover image
            // in place of the picture grid.
            final MomentTwo holder = (MomentTwo) viewHolder;
            holder.home_page_two_time.setText(bean.getAdd_time());
            holder.item_moment_two_des.setText(bean.getNews_title());
            holder.item_moment_two_collect_num.setText(bean.getZan_count() + "");
            holder.item_moment_two_comment_num.setText(bean.getMessage_count());
            holder.two_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDetailsActivity.class);
                    intent.putExtra("zan", bean.getZan());
                    intent.putExtra("news_id", bean.getNews_id());
                    context.startActivity(intent);
                }
            });
            // The cover URL is the stored imgUrl prefix plus the item's video_cover path, the same
            // prefix the image rows use.
            ImageUtils.initImg(context,Utils.getMsg(context,"imgUrl")+bean.getVideo_cover(),holder.item_moment_two_img);
            // Cover height is 14/25 of the screen width, e.g. 1080 * 14 / 25 = 604px after integer
            // division.
            Utils.setRelViewHeight(holder.item_moment_two_img, Utils.getScreenWidth((Activity) context) * 14/25);
            // Tapping the cover opens VideoDetailsAcitivity with the item's video_url and its
            // title as the name.
            holder.item_moment_two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailsAcitivity.class);
                    intent.putExtra("url", bean.getVideo_url());
                    intent.putExtra("name", bean.getNews_title());
                    context.startActivity(intent);
                }
            });
            if (bean.getZan() == 0) {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }
            // Builds the same signed like request as the image row; the pairs in t hold the same
            // six names and values, with appid listed before user_uniq.
            holder.item_moment_two_collect_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsModel mutilsModel = new UtilsModel();
                    Params params1 = new Params();
                    params1.put("appid", "YOUR_APP_ID");
                    params1.put("timestamp", VerifyUtil.SystemDatas());
                    params1.put("news_id", bean.getNews_id());
                    if (bean.getZan() == 0) {
                        zan_type = "1";
                    } else {
                        zan_type = "2";
                    }
                    params1.put("user_uniq", getUserUniq(context));
                    params1.put("zan_type", zan_type);
                    params1.put("user_id", Utils.getMsg(context, "user_id"));
                    String t[][] = {{"timestamp", VerifyUtil.SystemDatas()}, {"appid", "YOUR_APP_ID"}, {"user_uniq", getUserUniq(context)}, {"user_id", Utils.getMsg(context, "user_id")}, {"zan_type", zan_type}, {"news_id", bean.getNews_id()}};
                    String sign = MD5.stringSort(t) + "YOUR_APP_SECRET";
                    params1.put("sign", MD5.MD5Encode(sign, ""));
                    mutilsModel.doPost(AppApplication.url + "publish/zan_post", params1, zan_type + "list_zan_post", null, context, position);
                }
            });

        }
    }

    private void zan_post() {
    }

    /**
     * Holds the views of my_home_page_one, looked up once when the holder is created so that
     * binding does not search the view tree again.
     */
    static class MomentOne extends RecyclerView.ViewHolder {
        TextView item_moment_one_des, item_moment_one_comment_num, item_moment_one_collect_num,home_page_one_time,item_moment_one_name;
        RecyclerView item_moment_one_rey;
        TagFlowLayout id_flowlayout;
        ImageView item_moment_one_collect_img, item_moment_one_comment_img, moment_one_img;
        LinearLayout item_moment_one_lin, item_moment_one_collect_lin;
        ImageView moment_one_nick_img;

        public MomentOne(View itemView) {
            super(itemView);
            item_moment_one_des = (TextView) itemView.findViewById(R.id.item_moment_one_des);
            item_moment_one_comment_num = (TextView) itemView.findViewById(R.id.item_moment_one_comment_num);
            item_moment_one_collect_num = (TextView) itemView.findViewById(R.id.item_moment_one_collect_num);
            item_moment_one_rey = (RecyclerView) itemView.findViewById(R.id.item_moment_one_rey);
            moment_one_img = (ImageView) itemView.findViewById(R.id.moment_one_img);
            id_flowlayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            item_moment_one_collect_img = (ImageView) itemView.findViewById(R.id.item_moment_one_collect_img);
            item_moment_one_comment_img = (ImageView) itemView.findViewById(R.id.item_moment_one_comment_img);
            item_moment_one_lin = (LinearLayout) itemView.findViewById(R.id.item_moment_one_lin);
            home_page_one_time=(TextView)itemView.findViewById(R.id.home_page_one_time);
            item_moment_one_collect_lin=(LinearLayout)itemView.findViewById(R.id.item_moment_one_collect_lin);
            item_moment_one_name=(TextView)itemView.findViewById(R.id.item_moment_one_name);
        }
    }

    /**
     * Holds the views of my_home_page_two, looked up once when the holder is created, in the same
     * way as MomentOne.
     */
    static class MomentTwo extends RecyclerView.ViewHolder {
        TagFlowLayout id_flowlayout;
        TextView item_moment_two_des, item_moment_two_img_name, item_portrait_num, item_portrait_length,home_page_two_time,item_moment_two_name;
        TextView item_moment_two_collect_num, item_moment_two_comment_num;
        ImageView item_moment_two_img, item_moment_two_collect_img, item_moment_one_comment_img;
        LinearLayout two_lin;
        LinearLayout item_moment_two_collect_lin;

        public MomentTwo(View itemView) {
            super(itemView);
            two_lin = (LinearLayout) itemView.findViewById(R.id.two_lin);
            id_flowlayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            item_moment_two_des = (TextView) itemView.findViewById(R.id.item_moment_two_des);
            item_moment_two_img_name = (TextView) itemView.findViewById(R.id.item_moment_two_img_name);
            item_portrait_num = (TextView) itemView.findViewById(R.id.item_portrait_num);
            item_portrait_length = (TextView) itemView.findViewById(R.id.item_portrait_length);
            item_moment_two_collect_num = (TextView) itemView.findViewById(R.id.item_moment_two_collect_num);
            item_moment_two_comment_num = (TextView) itemView.findViewById(R.id.item_moment_two_comment_num);
            item_moment_two_img = (ImageView) itemView.findViewById(R.id.item_moment_two_img);
            item_moment_two_collect_img = (ImageView) itemView.findViewById(R.id.item_moment_two_collect_img);
            item_moment_one_comment_img = (ImageView) itemView.findViewById(R.id.item_moment_one_comment_img);
            home_page_two_time=(TextView)itemView.findViewById(R.id.home_page_two_time);
            item_moment_two_collect_lin=(LinearLayout)itemView.findViewById(R.id.item_moment_two_collect_lin);
            item_moment_two_name=(TextView)itemView.findViewById(R.id.item_moment_two_name);
        }
    }
    /**
     * Returns the stored user_uniq, or "0" when Utils.getMsg returns the empty string for it; both
     * the request parameters and the signed pairs call this, so both carry the same fallback.
     */
    public String getUserUniq(Context context){
        String user_uniq;
        if (!"".equals(Utils.getMsg(context,"user_uniq"))){
            user_uniq=Utils.getMsg(context,"user_uniq");
        }else {
            user_uniq="0";
        }
        return user_uniq;
    }
}
