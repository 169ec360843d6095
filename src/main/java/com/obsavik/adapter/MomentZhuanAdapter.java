/*
 * Shows a list of forwarded posts as RecyclerView rows in two layouts. An entry whose news_type is
 * "1" gets the image layout, MomentOne, and every other entry gets the video-cover layout,
 * MomentTwo. onBindViewHolder fills in each row's text, avatar and like icon, then attaches click
 * listeners. When the value read by Utils.getMsg under "isLogin" equals "true", these listeners
 * open detail, profile or photo screens or send signed like and forward requests through
 * UtilsModel.doPost; otherwise they open LoginActivity. The like handlers share the zan_type
 * field, and the name given to the constructor controls whether share buttons are visible and
 * prefixes the forward request tag.
 */
package com.obsavik.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.fir.mybase.http.Params;
import com.fir.mybase.utils.DisplayUtil;
import com.google.gson.Gson;
import com.obsavik.AppApplication;
import com.obsavik.Bean.ZhuanfaEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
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

public class MomentZhuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The list is kept by reference, and positions index straight into it. Every entry and its
     * news_type must be non-null, because getItemViewType calls equals on the news_type of each
     * one.
     */
    private List<ZhuanfaEntity.ZhuanfaListBean> data;
    private LayoutInflater inflater;
    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; these two are
     * the only values used.
     */
    private int ITEM_TITLE = 1;
    private int ITEM_CONTENT = 2;
    /**
     * Holds the most recent MomentMoAdapter built for a multi-image row; each such bind replaces
     * it, so it never refers to more than one row.
     */
    private MomentMoAdapter adapter;
    private String[] mVals;
    /**
     * Compared with "转发" to hide the share buttons, and prepended to the "in_zhuanfa" tag passed
     * to doPost by share.
     */
    private String name;

    /**
     * Stores the caller's list without copying it, so later changes to that list show up here once
     * the RecyclerView is told about them.
     */
    public MomentZhuanAdapter(Context context, List<ZhuanfaEntity.ZhuanfaListBean> data, String name) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.name = name;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a viewType other than 1 or 2, which getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        if (viewType == ITEM_TITLE) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_moment_one, null);
            holder = new MomentOne(view);
        } else if (viewType == ITEM_CONTENT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_moment_two, null);
            holder = new MomentTwo(view);
        }
        return holder;
    }


    @Override
    public int getItemViewType(int position) {

        // A news_type of exactly "1" gives the image layout; "2", "0" or any other string gives
        // the video layout.
        if (data.get(position).getNews_type().equals("1")) {
            return ITEM_TITLE;
        } else {
            return ITEM_CONTENT;
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size at call time.
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") final int position) {
        final ZhuanfaEntity.ZhuanfaListBean bean = data.get(position);
        if (holder1 instanceof MomentOne) {
            // A null entry leaves the recycled MomentOne views showing their previous content; the
            // MomentTwo branch has no such check.
            if (bean != null) {
                MomentOne holder = (MomentOne) holder1;
                holder.item_moment_one_des.setText(bean.getNews_title());
                // Appending "" turns the like count into a String for setText.
                holder.item_moment_one_collect_num.setText(bean.getZan_count() + "");
                holder.item_moment_one_comment_num.setText(bean.getMessage_count());
                holder.item_moment_one_name.setText(bean.getNick_name());
                // Avatar paths containing "http" are loaded as they are; any other path, null
                // included, is appended to the stored "imgUrl" base, so "a/1.png" becomes that
                // base followed by "a/1.png".
                if (bean.getUser_img() != null && bean.getUser_img().contains("http")) {
                    ImageUtils.initImgTranss(context, bean.getUser_img(), holder.moment_one_nick_img);
                } else {
                    ImageUtils.initImgTrans(context, Utils.getMsg(context, "imgUrl") + bean.getUser_img(), holder.moment_one_nick_img);
                }
                //标签
                holder.id_flowlayout.setVisibility(View.GONE);
                // name is fixed for the adapter's lifetime, so every row is hidden the same way
                // and recycled rows never need the button set back to VISIBLE. The listener below
                // is still attached.
                if (name.equals("转发")) {
                    holder.item1_home_share.setVisibility(View.GONE);
                }
                holder.item1_home_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //分享圈子
                        share(data.get(position).getNews_id());
                    }
                });
                // Liking works only when logged in. zan_type is taken from the bean's zan at click
                // time: 0 sends "1" and anything else sends "2". The sign is MD5.MD5Encode of the
                // MD5.stringSort output over the same six pairs sent as params, with a fixed
                // suffix added. The tag passed to doPost is zan_type followed by
                // "zhuanlist_zan_post", for example "1zhuanlist_zan_post", and the row position is
                // passed as well. Nothing here changes bean.getZan or the icon.
                holder.item_moment_one_collect_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (Utils.getMsg(context, "isLogin").equals("true")) {
                            UtilsModel model = new UtilsModel();
                            Params params = new Params();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("timestamp", VerifyUtil.SystemDatas());
                            params.put("news_id", bean.getNews_id());
                            if (bean.getZan() == 0) {
                                zan_type = "1";
                            } else {
                                zan_type = "2";
                            }
                            params.put("user_uniq", getUserUniq(context));
                            params.put("zan_type", zan_type);
                            params.put("user_id", Utils.getMsg(context, "user_id"));
                            params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                                    new String[]{"timestamp", VerifyUtil.SystemDatas()},
                                    new String[]{"user_uniq", getUserUniq(context)},
                                    new String[]{"appid", "YOUR_APP_ID"},
                                    new String[]{"user_id", Utils.getMsg(context, "user_id")},
                                    new String[]{"zan_type", zan_type},
                                    new String[]{"news_id", bean.getNews_id()}
                            }) + "YOUR_SIGN_SECRET", ""));
                            model.doPost(AppApplication.url + "publish/zan_post", params, zan_type + "zhuanlist_zan_post", null, context, position);
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                // Right margin equals one third of the screen width minus 70dp. Example: a 1080px
                // screen at density 3 gives 70dp = 210px, so (1080 - 210) / 3 = 290px. The cast to
                // Activity requires the adapter's context to be an Activity.
                LinearLayout.LayoutParams relativeParams1 = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeParams1.setMargins(0, 0,
                        (Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70)) / 3, 0);
                holder.item_moment_one_rey.setLayoutParams(relativeParams1);
                // The layout follows the image count. With no images, both the grid and the
                // single image are hidden.
                switch (bean.getNews_detail().size()) {
                    case 0:
                        holder.item_moment_one_rey.setVisibility(View.GONE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        break;
                    // One image is shown full width in moment_one_img instead of the grid.
                    case 1:
                        holder.item_moment_one_rey.setVisibility(View.GONE);
                        holder.moment_one_img.setVisibility(View.VISIBLE);
                        // The image is loaded as a Bitmap so that setResource can size the view
                        // from the real pixel dimensions before the image is shown; the
                        // placeholder shows while loading.
                        Glide.with(context).load(Utils.getMsg(context, "imgUrl") + bean.getNews_detail().get(0)).asBitmap().placeholder(R.mipmap.img_error).dontAnimate().into(new BitmapImageViewTarget(holder.moment_one_img) {
                            @Override
                            protected void setResource(Bitmap bitmap) {
                                int imageWidth = bitmap.getWidth();
                                int imageHeight = bitmap.getHeight();
                                int myLayoutWidth = Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70);
                                // The height keeps the image's aspect ratio at the fixed row
                                // width. Example: a row 870px wide and an 1200x800 image give 870
                                // * 800 / 1200 = 580px. The integer division truncates.
                                int myLayoutHeight = myLayoutWidth * imageHeight / imageWidth; // 按照图片的比例，设置组件的高度
                                // The cast requires moment_one_img's parent to be a LinearLayout.
                                LinearLayout.LayoutParams layout_params = (LinearLayout.LayoutParams) holder.moment_one_img.getLayoutParams();    //取控件当前的布局参数
                                layout_params.width = Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70);
                                layout_params.height = myLayoutHeight;// 控件的高强制设成图片的适配高度
                                holder.moment_one_img.setLayoutParams(layout_params);
                                holder.moment_one_img.setImageBitmap(bitmap);
                            }
                        });

                        // HomePhotoBrowse receives a JSON array holding the one full URL and opens it
                        // at index "0".
                        holder.moment_one_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context, HomePhotoBrowse.class);
                                List<String> img_url = new ArrayList<>();
                                img_url.add(Utils.getMsg(context, "imgUrl") + bean.getNews_detail().get(0));
                                intent.putExtra("SHOW_PIC", new Gson().toJson(img_url));
                                intent.putExtra("name", "moment");
                                intent.putExtra("LOCATION", "0");
                                context.startActivity(intent);
                            }
                        });
                        break;
                    // Two images sit side by side in a two-column grid, and the right margin from
                    // relativeParams1 narrows the grid.
                    case 2:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        // A new MomentMoAdapter is built from the bean's image list on every bind,
                        // so a recycled grid never keeps the previous row's images.
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        holder.item_moment_one_rey.setLayoutParams(relativeParams1);

                        break;
                    // Three images use one row of three columns. relativeParams1 is applied and
                    // then replaced by zero-margin params, so the grid ends up full width.
                    case 3:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        holder.item_moment_one_rey.setLayoutParams(relativeParams1);
                        LinearLayout.LayoutParams relativeParams2 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relativeParams2.setMargins(0, 0, 0, 0);
                        holder.item_moment_one_rey.setLayoutParams(relativeParams2);

                        break;
                    // Four images form a 2x2 grid that keeps the reduced width from
                    // relativeParams1.
                    case 4:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        holder.item_moment_one_rey.setLayoutParams(relativeParams1);
                        break;
                    // Five or more images use three columns at full width; for example, 7 images
                    // fill rows of 3, 3 and 1.
                    default:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        LinearLayout.LayoutParams relativeParams3 = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        relativeParams3.setMargins(0, 0, 0, 0);
                        holder.item_moment_one_rey.setLayoutParams(relativeParams3);

                        break;
                }
                // The comment icon and the row body open the same PostDetailsActivity, passing
                // news_id, the zan value and the video URL as "videoid". Logged-out users go to
                // LoginActivity.
                holder.item_moment_one_comment_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (Utils.getMsg(context, "isLogin").equals("true")) {
                            intent.setClass(context, PostDetailsActivity.class);
                            intent.putExtra("news_id", bean.getNews_id());
                            intent.putExtra("zan", bean.getZan());
                            intent.putExtra("videoid", bean.getVideo_url());
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
                holder.item_moment_one_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (Utils.getMsg(context, "isLogin").equals("true")) {
                            intent.setClass(context, PostDetailsActivity.class);
                            intent.putExtra("news_id", bean.getNews_id());
                            intent.putExtra("zan", bean.getZan());
                            intent.putExtra("videoid", bean.getVideo_url());
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });
                // The like icon is set on every bind from zan (0 shows the plain icon, anything
                // else the red one), so a recycled row never keeps the icon of an earlier post.
                if (bean.getZan() == 0) {
                    holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention21);
                } else {
                    holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
                }
                // Tapping the avatar opens the poster's homepage with user_id, or the login screen
                // when logged out.
                holder.moment_one_nick_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (Utils.getMsg(context, "isLogin").equals("true")) {
                            intent.setClass(context, MyHomepageActivity.class);
                            intent.putExtra("user_id", bean.getUser_id());
                            context.startActivity(intent);
                        } else {
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }

                    }
                });


            }

        } else if (holder1 instanceof MomentTwo) {
            // This branch reads bean without a null check.
            MomentTwo holder = (MomentTwo) holder1;
            holder.item_moment_two_name.setText(bean.getNick_name());
            if (bean.getUser_img() != null && bean.getUser_img().contains("http")) {
                ImageUtils.initImgTranss(context, bean.getUser_img(), holder.moment_two_nick_img);
            } else {
                ImageUtils.initImgTrans(context, Utils.getMsg(context, "imgUrl") + bean.getUser_img(), holder.moment_two_nick_img);
            }
            holder.item_moment_two_des.setText(bean.getNews_title());
            holder.item_moment_two_collect_num.setText(bean.getZan_count() + "");
            holder.item_moment_two_comment_num.setText(bean.getMessage_count());
            // The video cover path is always appended to the "imgUrl" base, with no "http" test
            // like the one used for avatars.
            ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + bean.getVideo_cover(), holder.item_moment_two_img);
            // The cover height is 14/25 of the screen width with integer division; for example,
            // 1080 * 14 / 25 = 604px.
            Utils.setRelViewHeight(holder.item_moment_two_img, Utils.getScreenWidth((Activity) context) * 14 / 25);
            //标签
            holder.id_flowlayout_two.setVisibility(View.GONE);
            if (name.equals("转发")) {
                holder.item2_home_share.setVisibility(View.GONE);
            }
            holder.item2_home_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //分享圈子
                    share(data.get(position).getNews_id());
                }
            });
            // Opening the video needs no login: the cover passes the video URL and the post title.
            holder.item_moment_two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailsAcitivity.class);
                    intent.putExtra("url", bean.getVideo_url());
                    intent.putExtra("name", bean.getNews_title());
                    context.startActivity(intent);
                }
            });
            // Tapping the row body opens post details after the same login check as the image row.
            holder.two_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (Utils.getMsg(context, "isLogin").equals("true")) {
                        intent.setClass(context, PostDetailsActivity.class);
                        intent.putExtra("news_id", bean.getNews_id());
                        intent.putExtra("zan", bean.getZan());
                        intent.putExtra("videoid", bean.getVideo_url());
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // The video layout reuses the item_moment_one_comment_img id for its comment icon, and
            // that icon opens the same post details.
            holder.item_moment_one_comment_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (Utils.getMsg(context, "isLogin").equals("true")) {
                        intent.setClass(context, PostDetailsActivity.class);
                        intent.putExtra("news_id", bean.getNews_id());
                        intent.putExtra("zan", bean.getZan());
                        intent.putExtra("videoid", bean.getVideo_url());
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            if (bean.getZan() == 0) {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }
            // Same signed like request as the image row, with the same six pairs; only the order
            // in which they are listed differs, and the result goes to the same endpoint with the
            // same tag and position.
            holder.item_moment_two_collect_lin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.getMsg(context, "isLogin").equals("true")) {
                        UtilsModel model = new UtilsModel();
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
                        params.put("user_uniq", getUserUniq(context));
                        params.put("user_id", Utils.getMsg(context, "user_id"));
                        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                                new String[]{"timestamp", VerifyUtil.SystemDatas()},
                                new String[]{"appid", "YOUR_APP_ID"},
                                new String[]{"user_uniq", getUserUniq(context)},
                                new String[]{"user_id", Utils.getMsg(context, "user_id")},
                                new String[]{"zan_type", zan_type},
                                new String[]{"news_id", bean.getNews_id()}
                        }) + "YOUR_SIGN_SECRET", ""));
                        model.doPost(AppApplication.url + "publish/zan_post", params, zan_type + "zhuanlist_zan_post", null, context, position);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
            // Tapping the avatar opens the poster's homepage, or the login screen when logged out.
            holder.moment_two_nick_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (Utils.getMsg(context, "isLogin").equals("true")) {
                        intent.setClass(context, MyHomepageActivity.class);
                        intent.putExtra("user_id", bean.getUser_id());
                        context.startActivity(intent);
                    } else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }


    /**
     * Views for the image layout, looked up once when the holder is created and reused on every
     * bind.
     */
    static class MomentOne extends RecyclerView.ViewHolder {
        ImageView moment_one_img;
        TagFlowLayout id_flowlayout;
        TextView item_moment_one_name;
        TextView item_moment_one_des;
        TextView item_moment_one_collect_num;
        ImageView item_moment_one_collect_img;
        RelativeLayout item_moment_one_collect_lin;
        TextView item_moment_one_comment_num;
        ImageView item_moment_one_comment_img;
        LinearLayout item_moment_one_lin;
        RecyclerView item_moment_one_rey;
        ImageView moment_one_nick_img;
        ImageView item1_home_share;

        public MomentOne(View itemView) {
            super(itemView);
            item_moment_one_name = (TextView) itemView.findViewById(R.id.item_moment_one_name);
            item_moment_one_des = (TextView) itemView.findViewById(R.id.item_moment_one_des);
            item_moment_one_comment_num = (TextView) itemView.findViewById(R.id.item_moment_one_comment_num);
            item_moment_one_collect_num = (TextView) itemView.findViewById(R.id.item_moment_one_collect_num);
            item_moment_one_rey = (RecyclerView) itemView.findViewById(R.id.item_moment_one_rey);
            moment_one_img = (ImageView) itemView.findViewById(R.id.moment_one_img);
            id_flowlayout = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            item_moment_one_collect_img = (ImageView) itemView.findViewById(R.id.item_moment_one_collect_img);
            item_moment_one_comment_img = (ImageView) itemView.findViewById(R.id.item_moment_one_comment_img);
            item_moment_one_lin = (LinearLayout) itemView.findViewById(R.id.item_moment_one_lin);
            moment_one_nick_img = (ImageView) itemView.findViewById(R.id.moment_one_nick_img);
            item_moment_one_collect_lin = (RelativeLayout) itemView.findViewById(R.id.item_moment_one_collect_lin);
            item1_home_share = (ImageView) itemView.findViewById(R.id.item1_home_share);
        }

    }

    /**
     * Views for the video layout. id_flowlayout_two is found through R.id.id_flowlayout, and the
     * comment icon through R.id.item_moment_one_comment_img, so the item_moment_two layout must
     * declare those ids.
     */
    static class MomentTwo extends RecyclerView.ViewHolder {
        ImageView moment_two_nick_img;

        ImageView item_moment_one_comment_img;
        ImageView item_moment_two_img;
        TagFlowLayout id_flowlayout_two;
        TextView item_moment_two_name;
        TextView item_moment_two_des;
        TextView item_moment_two_img_name;
        TextView item_portrait_num;
        TextView item_portrait_length;
        TextView item_moment_two_collect_num;
        ImageView item_moment_two_collect_img;
        TextView item_moment_two_comment_num;
        LinearLayout two_lin;
        RelativeLayout item_moment_two_collect_lin;
        ImageView item2_home_share;

        public MomentTwo(View itemView) {
            super(itemView);
            two_lin = (LinearLayout) itemView.findViewById(R.id.two_lin);
            id_flowlayout_two = (TagFlowLayout) itemView.findViewById(R.id.id_flowlayout);
            item_moment_two_name = (TextView) itemView.findViewById(R.id.item_moment_two_name);
            item_moment_two_des = (TextView) itemView.findViewById(R.id.item_moment_two_des);
            item_moment_two_img_name = (TextView) itemView.findViewById(R.id.item_moment_two_img_name);
            item_portrait_num = (TextView) itemView.findViewById(R.id.item_portrait_num);
            item_portrait_length = (TextView) itemView.findViewById(R.id.item_portrait_length);
            item_moment_two_collect_num = (TextView) itemView.findViewById(R.id.item_moment_two_collect_num);
            item_moment_two_comment_num = (TextView) itemView.findViewById(R.id.item_moment_two_comment_num);
            item_moment_two_img = (ImageView) itemView.findViewById(R.id.item_moment_two_img);
            item_moment_two_collect_img = (ImageView) itemView.findViewById(R.id.item_moment_two_collect_img);
            item_moment_one_comment_img = (ImageView) itemView.findViewById(R.id.item_moment_one_comment_img);
            moment_two_nick_img = (ImageView) itemView.findViewById(R.id.moment_two_nick_img);
            item_moment_two_collect_lin = (RelativeLayout) itemView.findViewById(R.id.item_moment_two_collect_lin);
            item2_home_share = (ImageView) itemView.findViewById(R.id.item2_home_share);
        }

    }

    /**
     * The id is the position itself, so an entry's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    //获取uniq
    public String getUserUniq(Context context) {
        String user_uniq;
        if ("".equals(Utils.getMsg(context, "user_uniq"))) {
            user_uniq = "0";
        } else {
            user_uniq = Utils.getMsg(context, "user_uniq");
        }
        return user_uniq;
    }

    /**
     * Shared by every row's like listener; each click writes it and then reads it back within the
     * same handler before building the params, sign and tag.
     */
    private String zan_type;

    //分享圈子
    private void share(final String news_id) {
        if (Utils.getMsg(context, "isLogin").equals("true")) {
            final Dialog dialog = new Dialog(context, R.style.dialog);
            // The dialog reuses the dialog_get_order layout and replaces its prompt and confirm
            // texts below.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_get_order, null);
            dialog.setContentView(view);
            TextView text = (TextView) view.findViewById(R.id.text);
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            TextView sure = (TextView) view.findViewById(R.id.sure);
            sure.setText("确定");
            text.setText("确定转发该条吗");
            // Cancel only closes the dialog and sends nothing.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsModel model = new UtilsModel();
                    Params params = new Params();
                    params.put("appid", "YOUR_APP_ID");
                    params.put("timestamp", VerifyUtil.SystemDatas());
                    params.put("news_id", news_id);
                    params.put("user_uniq", getUserUniq(context));
                    params.put("user_id", Utils.getMsg(context, "user_id"));
                    params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                            new String[]{"timestamp", VerifyUtil.SystemDatas()},
                            new String[]{"appid", "YOUR_APP_ID"},
                            new String[]{"user_uniq", getUserUniq(context)},
                            new String[]{"user_id", Utils.getMsg(context, "user_id")},
                            new String[]{"news_id", news_id}
                    }) + "YOUR_SIGN_SECRET", ""));
                    model.doPost(AppApplication.url + "publish/in_zhuanfa", params, name + "in_zhuanfa", null, context);
                    dialog.dismiss();
                }
            });
            // The dialog is centred, and its decor view gets 50px of horizontal padding so it does
            // not touch the screen edges.
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            window.getDecorView().setPadding(50, 0, 50, 0);
            dialog.show();
        } else {
            // Logged-out users are sent to the login screen, and no dialog is shown.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }

    private void zan_post(){

    }
}
