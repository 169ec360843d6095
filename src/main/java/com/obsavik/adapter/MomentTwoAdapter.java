/*
 * Binds a list of MomentEntity.NewsListBean posts into a RecyclerView using two row layouts. Posts
 * whose news_type is "1" get the MomentOne layout, with a title, tag chips and an image area sized
 * by how many news_detail images there are. Every other post gets the MomentTwo layout, built
 * around a video cover. Each bind fills in text and the avatar, then attaches click listeners that
 * either open another activity through an Intent or send a signed POST through UtilsModel.doPost.
 * Nearly every action first reads the stored "isLogin" value and sends the user to LoginActivity
 * unless it equals "true". Both layouts share the detail, share and user_uniq logic through
 * openDetail, share and getUserUniq.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.google.gson.Gson;
import com.obsavik.AppApplication;
import com.obsavik.Bean.MomentEntity;
import com.obsavik.R;
import com.obsavik.activity.ActivityShow;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.activity.TricksByTagActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.activity.YuePostDetailsActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the caller's list by reference rather than copying it, so whoever changes that list must
 * notify the adapter. The constructor strings are only read later, from click handlers and request
 * tags.
 */
public class MomentTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for posts whose news_type is "1". getItemViewType returns it, and
     * onCreateViewHolder maps it to the MomentOne layout.
     */
    private int ITEM_TITLE = 1;
    /**
     * View type for every other news_type, mapped to the MomentTwo video layout.
     */
    private int ITEM_CONTENT = 2;

    private Context context;
    private List<MomentEntity.NewsListBean> data;
    /**
     * Tag names of the post currently being bound, rebuilt at the start of every onBindViewHolder
     * call. Each TagAdapter is handed the array that exists at its own bind.
     */
    private String[] mVals;
    private LayoutInflater inflater;
    /**
     * Prefix for the doPost tags, giving name + "list_zan_post" for like requests and name +
     * "in_zhuanfa" for share requests.
     */
    private String name;
    /**
     * Written by the like handlers just before each request: "1" when the post's zan is 0, "2" for
     * any other zan value.
     */
    private String zan_type;
    /**
     * Body text shown by the yuepaita dialogs in both layouts, except the MomentTwo is_yue "1"
     * dialog, which uses fixed text.
     */
    private String type_message;
    /**
     * Label set on the go button of the yuepaita dialogs.
     */
    private String type_queding;
    /**
     * Path appended to a base URL when an is_yue "0" dialog's go button opens ActivityShow.
     */
    private String tiao_url;
    /**
     * Most recently created image grid adapter. Each multi-image bind replaces it, so it only
     * refers to the last such row bound.
     */
    private MomentMoAdapter adapter;

    /**
     * Only stores its arguments. The context must be an Activity, because onBindViewHolder casts
     * it to read the screen width.
     */
    public MomentTwoAdapter(Context context, List<MomentEntity.NewsListBean> data, String name,String type_message, String type_queding,String tiao_url) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.name = name;
        this.type_message = type_message;
        this.type_queding = type_queding;
        this.tiao_url = tiao_url;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TITLE) {
            // The row is inflated without a parent view; the RecyclerView supplies layout params
            // when it attaches the row.
            View view = LayoutInflater.from(context).inflate(R.layout.item_moment_one1, null);
            holder = new MomentTwoAdapter.MomentOne(view);
        } else if (viewType == ITEM_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_moment_two1, null);
            holder = new MomentTwoAdapter.MomentTwo(view);
        }
        return holder;
    }

    static
    class MomentOne extends RecyclerView.ViewHolder {
        TextView item_moment_one_name;
        TextView item_moment_one_des;
        TextView item_moment_one_comment_num;
        ImageView item_moment_one_collect_img;
        LinearLayout item_moment_one_lin;
        ImageView item_moment_one_comment_img;
        TagFlowLayout id_flowlayout;
        LinearLayout item_moment_one_collect_lin;
        RecyclerView item_moment_one_rey;
        ImageView moment_one_img;
        TextView item_moment_one_collect_num;
        RelativeLayout item_momentwo_lin;
        ImageView moment_one_nick_img;
        ImageView item1_home_share;
        ImageView yuepaita;

        /**
         * Every field is looked up by id in the row's own view, so each holder only ever touches
         * its own row.
         */
        public MomentOne(View view) {
            super(view);
            item_moment_one_name = (TextView) view.findViewById(R.id.item_moment_one_name);
            item_moment_one_des = (TextView) view.findViewById(R.id.item_moment_one_des);
            item_moment_one_comment_num = (TextView) view.findViewById(R.id.item_moment_one_comment_num);
            item_moment_one_collect_num = (TextView) view.findViewById(R.id.item_moment_one_collect_num);
            item_moment_one_rey = (RecyclerView) view.findViewById(R.id.item_moment_one_rey);
            moment_one_img = (ImageView) view.findViewById(R.id.moment_one_img);
            id_flowlayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            item_moment_one_collect_img = (ImageView) view.findViewById(R.id.item_moment_one_collect_img);
            item_moment_one_comment_img = (ImageView) view.findViewById(R.id.item_moment_one_comment_img);
            item_moment_one_lin = (LinearLayout) view.findViewById(R.id.item_moment_one_lin);
            moment_one_nick_img = (ImageView) view.findViewById(R.id.moment_one_nick_img);
            item_moment_one_collect_lin = (LinearLayout) view.findViewById(R.id.item_moment_one_collect_lin);
            item_momentwo_lin = (RelativeLayout) view.findViewById(R.id.item_momentwo_lin);
            yuepaita = (ImageView) view.findViewById(R.id.yuepaita);
            item1_home_share = (ImageView) view.findViewById(R.id.item1_home_share);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getNews_type().equals("1")) {
            return ITEM_TITLE;
        } else {
            return ITEM_CONTENT;
        }
    }


    static
    class MomentTwo extends RecyclerView.ViewHolder {

        TextView item_moment_two_name;
        TextView item_moment_two_des;
        TextView item_moment_two_img_name;
        TextView item_portrait_num;
        TextView item_portrait_length;
        TextView item_moment_two_collect_num;
        TextView item_moment_two_comment_num;
        ImageView item_moment_two_img;
        ImageView item_moment_two_collect_img;
        ImageView item_moment_one_comment_img;
        ImageView moment_two_nick_img;
        LinearLayout item_moment_two_collect_lin;
        RelativeLayout item_momentwo_2_lin;
        ImageView item2_home_share;
        LinearLayout two_lin;
        TagFlowLayout id_flowlayout_two;
        ImageView yuepaita;

        /**
         * As in MomentOne, each lookup is scoped to the row's view passed in here.
         */
        public MomentTwo(View view) {
            super(view);
            two_lin= (LinearLayout) view.findViewById(R.id.two_lin);
            id_flowlayout_two= (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
            item_moment_two_name = (TextView) view.findViewById(R.id.item_moment_two_name);
            item_moment_two_des = (TextView) view.findViewById(R.id.item_moment_two_des);
            item_moment_two_img_name = (TextView) view.findViewById(R.id.item_moment_two_img_name);
            item_portrait_num = (TextView) view.findViewById(R.id.item_portrait_num);
            item_portrait_length = (TextView) view.findViewById(R.id.item_portrait_length);
            item_moment_two_collect_num = (TextView) view.findViewById(R.id.item_moment_two_collect_num);
            item_moment_two_comment_num = (TextView) view.findViewById(R.id.item_moment_two_comment_num);
            item_moment_two_img = (ImageView) view.findViewById(R.id.item_moment_two_img);
            item_moment_two_collect_img = (ImageView) view.findViewById(R.id.item_moment_two_collect_img);
            item_moment_one_comment_img = (ImageView) view.findViewById(R.id.item_moment_one_comment_img);
            moment_two_nick_img = (ImageView) view.findViewById(R.id.moment_two_nick_img);
            item_moment_two_collect_lin = (LinearLayout) view.findViewById(R.id.item_moment_two_collect_lin);
            item_momentwo_2_lin = (RelativeLayout) view.findViewById(R.id.item_momentwo_2_lin);
            item2_home_share = (ImageView) view.findViewById(R.id.item2_home_share);
            yuepaita = (ImageView) view.findViewById(R.id.yuepaita);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final MomentEntity.NewsListBean bean = data.get(position);
        // The array is sized to the tag list, so a post with no tags yields an empty array and no
        // chips. tag_name_list must be non-null.
        mVals = new String[bean.getTag_name_list().size()];
        for (int i = 0; i < bean.getTag_name_list().size(); i++) {
            mVals[i] = bean.getTag_name_list().get(i).getTag_name();
        }
        if (holder1 instanceof MomentOne) {
            if (bean == null) {
                return;
            }
            final MomentOne holder = ((MomentOne) holder1);
            holder.item_moment_one_des.setText(bean.getNews_title());
            // Concatenating with "" hands zan_count to setText as text whatever its type, so a
            // number is never read as a resource id.
            holder.item_moment_one_collect_num.setText(bean.getZan_count() + "");
            holder.item_moment_one_comment_num.setText(bean.getMessage_count());
            holder.item_moment_one_name.setText(bean.getNick_name());
            holder.item_momentwo_lin.setVisibility(View.GONE);

            // Avatar paths containing "http" are loaded as given with initImgTranss. Any other
            // value is prefixed with the stored "imgUrl" base, so "head/a.jpg" is loaded as that
            // base followed by "head/a.jpg".
            if(bean.getUser_img()!=null&&bean.getUser_img().contains("http")){
                ImageUtils.initImgTranss(context,bean.getUser_img(),holder.moment_one_nick_img);
            }else{
                ImageUtils.initImgTrans(context, Utils.getMsg(context, "imgUrl") + bean.getUser_img(), holder.moment_one_nick_img);

            }

            // Each chip is inflated from item_moment_type with the flow layout as parent, for
            // layout params only, and is not attached. The returned view goes back to
            // TagFlowLayout, which places it.
            holder.id_flowlayout.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_moment_type,
                            holder.id_flowlayout, false);
                    tv.setText(s);
                    return tv;
                }
            });

            // The chip index maps straight into tag_name_list, which mVals mirrors in the same
            // order. The tag's id and name go to TricksByTagActivity. Returning false leaves the
            // click unconsumed.
            holder.id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {

                    Intent intent = new Intent(context, TricksByTagActivity.class);
                    intent.putExtra("tag_id", bean.getTag_name_list().get(position).getTag_id());
                    intent.putExtra("name", bean.getTag_name_list().get(position).getTag_name());
                    context.startActivity(intent);
                    return false;
                }
            });

            // Looks the post up in data by the bound position rather than using bean, then hands
            // its news_id to share, which asks for confirmation.
            holder.item1_home_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(data.get(position).getNews_id());
                }
            });
            // Sends a like toggle for this post when logged in; otherwise it opens LoginActivity.
            holder.item_moment_one_collect_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /*****作用：疯狂赞********/
                    String isLogin = Utils.getMsg(context, "isLogin");
                    if (isLogin.equals("true")) {
                        UtilsModel utilsModel = new UtilsModel();
                        Params params = new Params();
                        // Every signed request in this class puts appid, timestamp, user_uniq and
                        // user_id alongside its own fields.
                        params.put("appid", "YOUR_APP_ID");
                        params.put("timestamp", VerifyUtil.SystemDatas());
                        params.put("news_id", bean.getNews_id());
                        // zan 0 sends zan_type "1", and any other zan value sends "2".
                        if (bean.getZan() == 0) {
                            zan_type = "1";
                        } else {
                            zan_type = "2";
                        }
                        // getUserUniq sends "0" when no user_uniq is stored.
                        params.put("user_uniq", getUserUniq(context));
                        params.put("zan_type", zan_type);
                        params.put("user_id", Utils.getMsg(context, "user_id"));
                        // Lists the same key/value pairs as params, without sign. They are
                        // combined by MD5.stringSort, the signing key is appended, and the whole
                        // string goes through MD5.MD5Encode. sign is therefore computed only after
                        // zan_type is settled.
                        String[][]arr=new String[][]{
                                { "timestamp", VerifyUtil.SystemDatas() },
                                {  "user_uniq", getUserUniq(context) },
                                {  "appid", "YOUR_APP_ID" },
                                { "user_id", Utils.getMsg(context, "user_id") },
                                { "zan_type", zan_type },
                                {  "news_id", bean.getNews_id() },
                        };
                        params.put("sign", MD5.MD5Encode(MD5.stringSort(arr) + "YOUR_SIGN_KEY", ""));


                        // The request tag is name followed by "list_zan_post", and the bound
                        // position is passed with it. This handler does not change the like icon
                        // or the bean itself.
                        utilsModel.doPost(AppApplication.url + "publish/zan_post", params, name + "list_zan_post", null, context, position);

                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // Right margin for the image grid, one third of the width left after 70 dp. On a 1080
            // px wide screen where dp2px(70) returns 210, the margin is (1080 − 210) / 3 = 290 px.
            // Later cases either keep these params or replace them.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, (Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70)) / 3, 0);
            holder.item_moment_one_rey.setLayoutParams(params);

            // Lays out the images by count. None hides both image views, and one uses the single
            // large ImageView. Four uses a two-column grid that keeps the margin above. Two,
            // three, or five and more use a three-column grid with zero margins.
            int size = bean.getNews_detail().size();
            switch (size) {
                case 0:
                    // With no images, both image views are hidden, so a recycled row shows none of
                    // the previous post's pictures.
                    holder.item_moment_one_rey.setVisibility(View.GONE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.item_moment_one_rey.setVisibility(View.GONE);
                    holder.moment_one_img.setVisibility(View.VISIBLE);
                    // The image path from news_detail is always prefixed with the stored "imgUrl"
                    // base, with no "http" check as the avatar has.
                    ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + bean.getNews_detail().get(0), holder.moment_one_img);
                    // Height is two thirds of the width left after 90 dp. With 1080 px and
                    // dp2px(90) returning 270, (1080 − 270) / 3 * 2 = 270 * 2 = 540 px. The
                    // division runs before the multiply, so any remainder is dropped first.
                    int height = (Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 90)) / 3 * 2;
                    Utils.setLinViewHeight(holder.moment_one_img, height);
                    // Opens HomePhotoBrowse with a one-element list holding the same URL that was
                    // loaded into the view.
                    holder.moment_one_img.setOnClickListener(new View.OnClickListener() {

                        @Override

                        public void onClick(View v) {

                            Intent intent = new Intent();

                            intent.setClass(context, HomePhotoBrowse.class);
                            List<String> image = new ArrayList<String>();
                            image.add(Utils.getMsg(context, "imgUrl") + bean.getNews_detail().get(0));

                            // HomePhotoBrowse receives the full image URLs as a JSON array and the
                            // start index as the string "0".
                            intent.putExtra("SHOW_PIC", new Gson().toJson(image));
                            intent.putExtra("LOCATION", "0");
                            intent.putExtra("name", "moment");

                            context.startActivity(intent);
                        }

                    });

                    break;
                case 2:
                    // Hides the single image and shows the grid, undoing whatever a recycled row
                    // had set.
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    // A new MomentMoAdapter is built on every bind from the post's news_detail
                    // list.
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    // Replaces the margin params set before the switch, so the three-column grid
                    // uses the full width.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params1.setMargins(0, 0, 0, 0);
                    holder.item_moment_one_rey.setLayoutParams(params1);

                    break;
                case 3:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params3.setMargins(0, 0, 0, 0);
                    holder.item_moment_one_rey.setLayoutParams(params3);
                    break;
                case 4:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    // Four images go in two columns, giving a 2 × 2 grid.
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    // Reuses the right-margin params from above, so the 2 × 2 grid stays narrower
                    // than the three-column layouts; with the 1080 px example it loses 290 px.
                    holder.item_moment_one_rey.setLayoutParams(params);
                    break;
                // Five or more images use three columns, wrapping into as many rows as needed, for
                // example three rows for seven images.
                default:
                    holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                    holder.moment_one_img.setVisibility(View.GONE);
                    adapter = new MomentMoAdapter(context, bean.getNews_detail());
                    holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                    holder.item_moment_one_rey.setAdapter(adapter);
                    LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params5.setMargins(0, 0, 0, 0);
                    holder.item_moment_one_rey.setLayoutParams(params5);
                    break;
            }
            // The comment icon and the row body both go through openDetail, which also handles the
            // logged-out case.
            holder.item_moment_one_comment_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });
            holder.item_moment_one_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });


            // The like icon reflects zan only as it is at bind time: me_attention_red2 when zan is
            // non-zero, me_attention21 when it is 0.
            if (bean.getZan() == 0) {
                holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }
            // Tapping the avatar opens MyHomepageActivity for the poster's user_id when logged in,
            // otherwise LoginActivity.
            holder.moment_one_nick_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    String isLogin = Utils.getMsg(context, "isLogin");
                    if (isLogin.equals("true")) {
                        intent.setClass(context, MyHomepageActivity.class);
                        intent.putExtra("user_id", bean.getUser_id());
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });
            // When logged in, shows a dialog chosen by is_yue. "0" and "1" each build a
            // dialog_text dialog showing type_message with the go button hidden, and any other
            // is_yue value shows nothing. Logged-out users are sent to LoginActivity.
            holder.yuepaita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.getMsg(context, "isLogin").equals("true")) {

                        if (bean.getIs_yue().equals("0")) {
                            final Dialog dialog = new Dialog(context, R.style.dialog);
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(view);
                            TextView cancel = (TextView) view.findViewById(R.id.cancel);
                            TextView go = (TextView) view.findViewById(R.id.go);
                            TextView text = (TextView) view.findViewById(R.id.text);
                            // A transparent window background lets the layout's own drawables show
                            // instead of the default dialog frame.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText(type_message);
                            go.setVisibility(View.GONE);
                            cancel.setBackgroundResource(R.drawable.shape_go_taobao_text2);
                            go.setText(type_queding);
                            // Only the is_yue "0" dialog in this layout hides the child with id
                            // view.
                            view.findViewById(R.id.view).setVisibility(View.GONE);
                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    Intent intent = new Intent();

                                    intent.setClass(context, ActivityShow.class);
                                    // The target here is AppApplication.url followed by tiao_url.
                                    // The MomentTwo variant uses the stored "access_url" base
                                    // instead.
                                    intent.putExtra("URL", AppApplication.url+tiao_url);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (bean.getIs_yue().equals("1")) {
                            final Dialog dialog = new Dialog(context, R.style.dialog);
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(view);
                            TextView cancel = (TextView) view.findViewById(R.id.cancel);
                            TextView go = (TextView) view.findViewById(R.id.go);
                            TextView text = (TextView) view.findViewById(R.id.text);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText(type_message);
                            go.setText(type_queding);
                            go.setVisibility(View.GONE);
                            cancel.setBackgroundResource(R.drawable.shape_go_taobao_text2);
                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

            holder.item1_home_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(data.get(position).getNews_id());
                }
            });

        } else if (holder1 instanceof MomentTwo) {
            /**********这是点击视频********/
            final MomentTwo holder = ((MomentTwo) holder1);
            // Video row: the same avatar rule as the image row, then a cover image whose height is
            // tied to the screen width.
            holder.item_moment_two_name.setText(bean.getNick_name());
            holder.item_momentwo_2_lin.setVisibility(View.GONE);
            if(bean.getUser_img()!=null&&bean.getUser_img().contains("http")){
                ImageUtils.initImgTranss(context,bean.getUser_img(),holder.moment_two_nick_img);
            }else{
                ImageUtils.initImgTrans(context, Utils.getMsg(context, "imgUrl") + bean.getUser_img(), holder.moment_two_nick_img);

            }
            holder.item_moment_two_des.setText(bean.getNews_title());
            holder.item_moment_two_collect_num.setText(bean.getZan_count() + "");
            holder.item_moment_two_comment_num.setText(bean.getMessage_count());


            // The cover path is always prefixed with the stored "imgUrl" base.
            ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + bean.getVideo_cover(), holder.item_moment_two_img);
            // Cover height is 14/25 of the screen width, multiplying before dividing: 1080 * 14 =
            // 15120, and 15120 / 25 = 604 px, with 604.8 truncated.
            int coverHeight = Utils.getScreenWidth((Activity) context) * 14/25;
            Utils.setRelViewHeight(holder.item_moment_two_img, coverHeight);
            // Builds the chips the same way as the image row, over the mVals array built for this
            // post.
            holder.id_flowlayout_two.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_moment_type,
                            holder.id_flowlayout_two, false);
                    tv.setText(s);
                    return tv;
                }
            });
            holder.item2_home_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(data.get(position).getNews_id());

                }
            });
            // Tapping the cover opens VideoDetailsAcitivity with video_url and the title as
            // extras, without checking the login state.
            holder.item_moment_two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailsAcitivity.class);
                    intent.putExtra("url", bean.getVideo_url());
                    intent.putExtra("name", bean.getNews_title());
                    context.startActivity(intent);
                }
            });

            // The row body and the comment icon both go through openDetail.
            holder.two_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });
            holder.item_moment_one_comment_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(bean);
                }
            });
            // Same bind-time icon rule as the image row.
            if (bean.getZan() == 0) {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }

            // Same signed like request as the image row: zan_type is chosen from zan, then the
            // signing pairs are hashed into sign.
            holder.item_moment_two_collect_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    /**********点收藏********/
                    String isLogin = Utils.getMsg(context, "isLogin");
                    if (isLogin.equals("true")) {
                        UtilsModel utilsModel = new UtilsModel();
                        Params params = new Params();
                        params.put("appid", "YOUR_APP_ID");
                        params.put("timestamp", VerifyUtil.SystemDatas());
                        params.put("news_id", bean.getNews_id());
                        if (bean.getZan() == 0) {
                            zan_type = "1";
                        } else {
                            zan_type = "2";
                        }
                        params.put("zan_type", zan_type);
                        // When no user_uniq is stored, getUserUniq supplies "0" here and again in
                        // the signing array.
                        params.put("user_uniq", getUserUniq(context));
                        params.put("user_id", Utils.getMsg(context, "user_id"));

                        String[][] arry = new String[][]{
                                {"timestamp", VerifyUtil.SystemDatas()},
                                {"appid", "YOUR_APP_ID"},
                                {"user_uniq", getUserUniq(context)},
                                {"user_id", Utils.getMsg(context, "user_id")},
                                {"zan_type", zan_type},
                                {"news_id", bean.getNews_id()}
                        };

                        params.put("sign", MD5.MD5Encode(MD5.stringSort(arry) + "YOUR_SIGN_KEY", ""));

                        // The request tag and position argument match the image row's like
                        // request.
                        utilsModel.doPost(AppApplication.url + "publish/zan_post", params, name + "list_zan_post", null, context, position);


                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // The chip index maps into tag_name_list, as in the image row.
            holder.id_flowlayout_two.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    Intent intent = new Intent(context, TricksByTagActivity.class);
                    intent.putExtra("tag_id", bean.getTag_name_list().get(position).getTag_id());
                    intent.putExtra("name", bean.getTag_name_list().get(position).getTag_name());
                    context.startActivity(intent);
                    return false;
                }
            });
            // Avatar tap follows the same login rule as the image row.
            holder.moment_two_nick_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();
                    String isLogin = Utils.getMsg(context, "isLogin");
                    if (isLogin.equals("true")) {
                        intent.setClass(context, MyHomepageActivity.class);
                        intent.putExtra("user_id", bean.getUser_id());
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            // As in the image row, logged-in users get a dialog chosen by is_yue, but here the go
            // button stays visible. For "0" it opens ActivityShow at the stored "access_url" plus
            // tiao_url. For "1" the dialog shows fixed text and its go button only closes it.
            holder.yuepaita.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.getMsg(context, "isLogin").equals("true")) {

                        if (bean.getIs_yue().equals("0")) {
                            final Dialog dialog = new Dialog(context, R.style.dialog);
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(view);
                            TextView cancel = (TextView) view.findViewById(R.id.cancel);
                            TextView go = (TextView) view.findViewById(R.id.go);
                            TextView text = (TextView) view.findViewById(R.id.text);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText(type_message);
                            go.setText(type_queding);
                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {


                                    Intent intent = new Intent();

                                    intent.setClass(context, ActivityShow.class);
                                    // The base comes from the stored "access_url" value, not
                                    // AppApplication.url.
                                    intent.putExtra("URL", Utils.getMsg(context, "access_url") + tiao_url);
                                    context.startActivity(intent);
                                    dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        } else if (bean.getIs_yue().equals("1")) {
                            final Dialog dialog = new Dialog(context, R.style.dialog);
                            View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
                            dialog.setContentView(view);
                            TextView cancel = (TextView) view.findViewById(R.id.cancel);
                            TextView go = (TextView) view.findViewById(R.id.go);
                            TextView text = (TextView) view.findViewById(R.id.text);
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                            text.setText("请联系年会员专属微信客服哦~");
                            go.setText("确定");
                            go.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialog.dismiss();
                                }
                            });
                            cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }

                }
            });

        }
    }
    /**
     * Reads the stored "user_uniq" value once for the check and again for the result. An empty
     * stored value becomes "0"; any other value is returned as it is.
     */
    public String getUserUniq(Context context) {
        return "".equals(Utils.getMsg(context, "user_uniq")) ? "0"
                : Utils.getMsg(context, "user_uniq");
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Logged-in users go to YuePostDetailsActivity with news_id, zan, and the video URL under
     * "videoid"; everyone else gets LoginActivity. The intent's target class is chosen first, so a
     * single startActivity serves both cases.
     */
    private void openDetail(MomentEntity.NewsListBean bean) {
        Intent intent = new Intent();
        if (Utils.getMsg(context, "isLogin").equals("true")) {
            intent.setClass(context, YuePostDetailsActivity.class);
            intent.putExtra("news_id", bean.getNews_id());
            intent.putExtra("zan", bean.getZan());
            intent.putExtra("videoid", bean.getVideo_url());
        } else {
            intent.setClass(context, LoginActivity.class);
        }
        context.startActivity(intent);
    }

    /**
     * Asks for confirmation before sharing. Only the go button sends the request, and cancel just
     * closes the dialog. Logged-out users go straight to LoginActivity with no dialog.
     */
    private void share(final String news_id) {
        String isLogin = Utils.getMsg(context, "isLogin");
        if (isLogin.equals("true")) {
            final Dialog dialog = new Dialog(context, R.style.dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
            dialog.setContentView(view);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView go = (TextView) view.findViewById(R.id.go);
            TextView text = (TextView) view.findViewById(R.id.text);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Fixed prompt and button text are set here, unlike the yuepaita dialogs, which take
            // theirs from the constructor.
            text.setText("确定转发该条吗");
            go.setText("确定");
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsModel utilsModel = new UtilsModel();
                    Params params = new Params();
                    params.put("appid", "YOUR_APP_ID");
                    params.put("timestamp", VerifyUtil.SystemDatas());
                    params.put("news_id", news_id);
                    params.put("user_uniq", getUserUniq(context));
                    params.put("user_id", Utils.getMsg(context, "user_id"));

                    // The signing array holds the same five pairs as params. A share request
                    // carries no zan_type.
                    String[][] arry = new String[][]{
                            {"timestamp", VerifyUtil.SystemDatas()},
                            {"appid", "YOUR_APP_ID"},
                            {"user_uniq", getUserUniq(context)},
                            {"user_id", Utils.getMsg(context, "user_id")},
                            {"news_id", news_id}
                    };

                    // Same signing rule as the like requests: the combined pairs, then the signing
                    // key, passed through MD5.MD5Encode.
                    params.put("sign", MD5.MD5Encode(MD5.stringSort(arry) + "YOUR_SIGN_KEY", ""));

                    // The share uses the doPost form with no position argument, tagged name
                    // followed by "in_zhuanfa". dismiss is called as soon as doPost returns.
                    utilsModel.doPost(AppApplication.url + "publish/in_zhuanfa", params, name + "in_zhuanfa", null, context);
                    dialog.dismiss();

                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    private void zan_post() {
    }


}
