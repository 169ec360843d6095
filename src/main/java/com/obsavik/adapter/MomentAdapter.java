/*
 * Binds a list of feed posts into a RecyclerView with two row layouts: an image post row
 * (MomentOne) and a video row (MomentTwo), chosen by each post's news_type. Binding fills text,
 * avatar, tags, the pinned marker and images, and attaches click handlers that open other
 * activities or send signed POST requests through UtilsModel for likes and reposts. Most actions
 * first check the stored "isLogin" flag and open LoginActivity instead when it is not "true".
 * Several fields are shared across all rows: mVals and adapter are replaced on every bind, and
 * zan_type is written by a like handler just before its request is built. The name given to the
 * constructor is used as a prefix on request tags and, when it is "转发", hides every row's share
 * button.
 */
package com.obsavik.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.obsavik.Bean.MomentEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.HomePhotoBrowse;
import com.obsavik.activity.PostDetailsActivity;
import com.obsavik.activity.TricksByTagActivity;
import com.obsavik.activity.VideoDetailsAcitivity;
import com.obsavik.utils.ButtonUtils;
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
 * Adapter whose view holders are the two nested holder classes; each bind reads one NewsListBean
 * from data by position.
 */
public class MomentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list object the caller passed in; the row count and every bind read from it
     * directly.
     */
    private List<MomentEntity.NewsListBean> data;
    /**
     * Image grid adapter for the most recent image row bound with two or more images; it is
     * replaced on each such bind, and the RecyclerView it was set on keeps its own reference.
     */
    private MomentMoAdapter adapter;
    /**
     * Fixed for the life of the adapter. It prefixes the tags passed to doPost for likes and
     * reposts, and the value "转发" hides the share button on every row.
     */
    private String name;

    /**
     * Tag names of the row being bound, rebuilt at the start of every onBindViewHolder and handed
     * to that row's TagAdapter.
     */
    private String[] mVals;


    /**
     * The inflater is created once here and reused by the tag adapters; the context is also cast
     * to Activity during binding, so it must be an Activity.
     */
    public MomentAdapter(Context context, List<MomentEntity.NewsListBean> data, String name) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.name = name;
    }

    //两个type
    private int ITEM_TITLE = 1;
    /**
     * The two values only need to differ: getItemViewType returns one of them and
     * onCreateViewHolder picks the layout by matching it.
     */
    private int ITEM_CONTENT = 2;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than ITEM_TITLE or ITEM_CONTENT, which
        // getItemViewType never returns.
        RecyclerView.ViewHolder holder = null;
        View view;
        if (viewType == ITEM_TITLE) {
            // Inflated with a null parent, so the layout root's own layout_* attributes are not
            // applied and RecyclerView supplies its default layout params.
            view = LayoutInflater.from(context).inflate(R.layout.item_moment_one, null);
            holder = new MomentOne(view);
        } else if (viewType == ITEM_CONTENT) {
            view = LayoutInflater.from(context).inflate(R.layout.item_moment_two, null);
            holder = new MomentTwo(view);
        }
        return holder;
    }

    /**
     * A news_type of exactly "1" selects the image row; every other value selects the video row.
     * The value must be non-null because equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getNews_type().equals("1")) {
            return ITEM_TITLE;
        } else {
            return ITEM_CONTENT;
        }
    }

    /**
     * The id is just the position, so an item's id changes whenever rows before it are inserted or
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Rebuilds mVals from the post's tags, then fills whichever holder type was created for this
     * position. Each listener captures bean and position at bind time, so a click acts on the post
     * shown when the row was last bound.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder1, @SuppressLint("RecyclerView") final int position) {
        final MomentEntity.NewsListBean bean = data.get(position);
        // The array length equals the tag count, and index i of mVals lines up with index i of
        // getTag_name_list(); the tag click handlers rely on that to map a clicked index back to a
        // tag id.
        mVals=new String[bean.getTag_name_list().size()];
        for (int i = 0; i < bean.getTag_name_list().size(); i++) {
            mVals[i] = bean.getTag_name_list().get(i).getTag_name();
        }
        // The holder's class, not the bean's news_type, decides which branch runs; both come from
        // getItemViewType for the same position.
        if (holder1 instanceof MomentOne) {
            if (bean != null) {
                final MomentOne holder = (MomentOne) holder1;
                holder.item_moment_one_des.setText(bean.getNews_title());//内容
                // The empty string turns the numeric like count into text.
                holder.item_moment_one_collect_num.setText(bean.getZan_count() + "");//赞数
                holder.item_moment_one_comment_num.setText(bean.getMessage_count());//评论数
                holder.item_moment_one_name.setText(bean.getNick_name());//用户名
                if(bean.getUser_img()!=null&&bean.getUser_img().contains("http")){
                    ImageUtils.initImgTranss(context,bean.getUser_img(),holder.moment_one_nick_img);
                }else {
                    ImageUtils.initImgTranss(context, Utils.getMsg(context, "imgUrl") + bean.getUser_img(), holder.moment_one_nick_img);
                }

                // The tag layout is hidden but still gets its adapter and click listener, so
                // showing it later needs only a visibility change.
                holder.id_flowlayout.setVisibility(View.GONE);
                holder.id_flowlayout.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        TextView tv = (TextView) inflater.inflate(R.layout.item_moment_type, holder.id_flowlayout, false);
                        tv.setText(s);
                        return tv;
                    }
                });

                // This branch never sets the button back to VISIBLE; that holds up because name is
                // fixed per adapter, so every row gets the same result.
                if (name.equals("转发")) {
                    holder.item1_home_share.setVisibility(View.GONE);
                }
                holder.item1_home_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the post from data again at click time using the position captured
                        // at bind.
                        share(data.get(position).getNews_id());
                    }
                });

                // A null or any value other than "1" hides the pinned marker; the else branch also
                // resets the marker on a recycled row.
                if (data.get(position).getIs_star() != null && data.get(position).getIs_star().equals("1")) {
                    holder.zhiding.setVisibility(View.VISIBLE);
                } else {
                    holder.zhiding.setVisibility(View.GONE);
                }

                //点击标签
                holder.id_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                    @Override
                    public boolean onTagClick(View view, int position, FlowLayout parent) {
                        // Here position is the tapped tag's index within this row, and it shadows
                        // the row position; it indexes the same tag list that filled mVals.
                        Intent intent = new Intent(context, TricksByTagActivity.class);
                        intent.putExtra("tag_id", bean.getTag_name_list().get(position).getTag_id());
                        intent.putExtra("name", bean.getTag_name_list().get(position).getTag_name());
                        context.startActivity(intent);
                        // Returning false reports the tap as not consumed to TagFlowLayout.
                        return false;
                    }
                });
                holder.item_moment_one_collect_lin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Login state is stored as the string "true"; any other stored value sends
                        // the user to LoginActivity.
                        if (Utils.getMsg(context, "isLogin").equals("true")) {
                            // Repeated taps are filtered through ButtonUtils, keyed on this view
                            // id.
                            if (!ButtonUtils.isFastDoubleClick(R.id.item_moment_one_collect_lin)) {
                                UtilsModel model = new UtilsModel();
                                Params params = new Params();
                                params.put("appid", "YOUR_APP_ID");
                                params.put("timestamp", VerifyUtil.SystemDatas());
                                params.put("news_id", bean.getNews_id());
                                // A zan of 0 sends zan_type "1" and any other value sends "2"; the
                                // same zan value picks the like icon further down.
                                if (bean.getZan() == 0) {
                                    zan_type = "1";
                                } else {
                                    zan_type = "2";
                                }
                                // Falls back to "0" when no user_uniq is stored.
                                params.put("user_uniq", getUserUniq(context));
                                params.put("zan_type", zan_type);
                                params.put("user_id", Utils.getMsg(context, "user_id"));
                                // Each pair passed here matches one param put above, so a param
                                // added to the request also needs a matching pair here. The string
                                // returned by MD5.stringSort, with the sign key appended, is
                                // hashed by MD5Encode and sent as "sign".
                                String sortedPairs = MD5.stringSort(
                                        new String[]{"timestamp", VerifyUtil.SystemDatas()},
                                        new String[]{"user_uniq", getUserUniq(context)},
                                        new String[]{"appid", "YOUR_APP_ID"},
                                        new String[]{"user_id", Utils.getMsg(context, "user_id")},
                                        new String[]{"zan_type", zan_type},
                                        new String[]{"news_id", bean.getNews_id()});
                                params.put("sign", MD5.MD5Encode(sortedPairs + "YOUR_SIGN_KEY", ""));
                                // The request tag combines the adapter's name with
                                // "list_zan_post", and the row position is passed along with it.
                                model.doPost(AppApplication.url + "publish/zan_post", params, name + "list_zan_post", null, context, position);
                            }
                        } else {
                            Intent intent = new Intent(context, LoginActivity.class);
                            context.startActivity(intent);
                        }


                    }
                });

                // The right margin is a third of the screen width minus 70dp; for example, a
                // 1080px screen at density 3 gives (1080 - 210) / 3 = 290px.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Casting context to Activity requires the adapter to have been built with an
                // Activity.
                params.setMargins(0, 0, (Utils.getScreenWidth((Activity) context) - DisplayUtil.dp2px(context, 70)) / 3, 0);

                // Applied before the switch, so the image-count cases below either reuse these
                // params or replace them with zero margins.
                holder.item_moment_one_rey.setLayoutParams(params);

                // The layout follows the image count. One image shows a single scaled image, 2 and
                // 4 use a two-column grid with the margin above, and 3 or more use a three-column
                // grid with zero margin. With no images, both are hidden.
                switch (bean.getNews_detail().size()) {
                    // With no images, both views are hidden so a recycled row shows nothing from
                    // its previous post.
                    case 0:
                        holder.item_moment_one_rey.setVisibility(View.GONE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.item_moment_one_rey.setVisibility(View.GONE);
                        holder.moment_one_img.setVisibility(View.VISIBLE);
                        // The single image path is appended to the stored "imgUrl" prefix;
                        // decoding it as a bitmap lets setResource read its pixel size before
                        // showing it.
                        Glide.with(context).load(Utils.getMsg(context, "imgUrl") + bean.getNews_detail().get(0)).asBitmap()
                                .placeholder(R.mipmap.img_error)
                                .dontAnimate().into(new BitmapImageViewTarget(holder.moment_one_img) {
                            @Override
                            protected void setResource(Bitmap resource) {
                                // hi below is the display width scaled by height over width.
                                int bmw = resource.getWidth();
                                int bmh = resource.getHeight();
                                // Target width is the screen width minus 50dp, for example 1080 -
                                // 150 = 930px at density 3.
                                int wid= Utils.getScreenWidth((Activity) context)-DisplayUtil.dp2px(context, 50);
                                // Multiplying before dividing keeps precision in integer math: an
                                // 800x600 bitmap gives 930 * 600 / 800 = 697, whereas 600 / 800
                                // alone would be 0. A bitmap of zero width would throw here.
                                int hi = wid *bmh /bmw;

                                // 按图片宽高比缩放图片控件
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.moment_one_img.getLayoutParams();
                                // Same value as wid, computed again.
                                linearParams.width = Utils.getScreenWidth((Activity) context)-DisplayUtil.dp2px(context, 50);
                                linearParams.height = hi;
                                holder.moment_one_img.setLayoutParams(linearParams);
                                // The bitmap is set only after the view has been resized, so it is
                                // drawn at the new size.
                                holder.moment_one_img.setImageBitmap(resource);
                            }
                        });

                        holder.moment_one_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(context, HomePhotoBrowse.class);
                                List<String> images = new ArrayList<>();
                                // Only the single image goes into the list, with the same prefix
                                // used to load it.
                                images.add(Utils.getMsg(context, "imgUrl") + bean.getNews_detail().get(0));
                                // HomePhotoBrowse receives the image list as a JSON array string and
                                // the start index "0" as a string.
                                intent.putExtra("SHOW_PIC", new Gson().toJson(images));
                                intent.putExtra("LOCATION", "0");
                                // The browser is also told which screen opened it.
                                intent.putExtra("name","moment");
                                context.startActivity(intent);
                            }
                        });

                        break;
                    case 2:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        // A new grid adapter is built on every bind, over the post's full detail
                        // list.
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        // The last argument keeps normal, non-reversed order.
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        // Sets the same params already applied before the switch.
                        holder.item_moment_one_rey.setLayoutParams(params);
                        break;
                    case 3:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        // Three images fill a single row of three columns.
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        holder.item_moment_one_rey.setLayoutParams(params);
                        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params1.setMargins(0, 0, 0, 0);
                        // Replaces the margin params just set with zero margins, so the
                        // three-column grid spans the full width.
                        holder.item_moment_one_rey.setLayoutParams(params1);
                        break;
                    case 4:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        // Four images lay out as two rows of two, with the one-third right margin.
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        holder.item_moment_one_rey.setLayoutParams(params);

                        break;
                    // Five or more images use three columns with zero margins, wrapping into as
                    // many rows as needed.
                    default:
                        holder.item_moment_one_rey.setVisibility(View.VISIBLE);
                        holder.moment_one_img.setVisibility(View.GONE);
                        adapter = new MomentMoAdapter(context, bean.getNews_detail());
                        holder.item_moment_one_rey.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
                        holder.item_moment_one_rey.setAdapter(adapter);
                        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(0, 0, 0, 0);
                        holder.item_moment_one_rey.setLayoutParams(params2);
                        break;
                }

                //评论
                holder.item_moment_one_comment_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users open the post details with its id, like state and video
                        // url; others go to login.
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
                // Tapping anywhere on the card does the same as tapping the comment button.
                holder.cv_demo.setOnClickListener(new View.OnClickListener() {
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

                // A zan of 0 shows the plain icon and any other value the red one; both branches
                // are needed because the holder is recycled.
                if (bean.getZan() == 0) {
                    holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention21);
                } else {
                    holder.item_moment_one_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
                }

                // Opens the poster's homepage by user id, behind the same login check.
                holder.moment_one_nick_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        if (Utils.getMsg(context, "isLogin").equals("true")) {
                            intent.setClass(context, MyHomepageActivity.class);
                            intent.putExtra("user_id", bean.getUser_id());
                            context.startActivity(intent);
                        }else {
                            intent.setClass(context, LoginActivity.class);
                            context.startActivity(intent);
                        }
                    }
                });
            }
        } else if (holder1 instanceof MomentTwo) {
            // Video row: there is no null check on bean in this branch, so bean must be non-null.
            final MomentTwo holder = (MomentTwo) holder1;
            holder.item_moment_two_name.setText(bean.getNick_name());
            if(bean.getUser_img()!=null&&bean.getUser_img().contains("http")){
                ImageUtils.initImgTranss(context,bean.getUser_img(),holder.moment_two_nick_img);
            }else {
                // The relative-path branch uses initImgTrans, while the absolute branch above uses
                // initImgTranss.
                ImageUtils.initImgTrans(context,Utils.getMsg(context,"imgUrl")+bean.getUser_img(),holder.moment_two_nick_img);
            }
            holder.item_moment_two_des.setText(bean.getNews_title());
            holder.item_moment_two_collect_num.setText(bean.getZan_count() + "");
            holder.item_moment_two_comment_num.setText(bean.getMessage_count());
            // The cover path is always appended to the "imgUrl" prefix, with no "http" check.
            ImageUtils.initImg(context, Utils.getMsg(context, "imgUrl") + bean.getVideo_cover(), holder.item_moment_two_img);
            // The cover height is 14/25 of the screen width, for example 1080 * 14 / 25 = 604px
            // after integer division.
            Utils.setRelViewHeight(holder.item_moment_two_img, Utils.getScreenWidth((Activity) context) * 14 / 25);

            // Hidden like the image row's tags, but still given an adapter and a click listener.
            holder.id_flowlayout_two.setVisibility(View.GONE);
            holder.id_flowlayout_two.setAdapter(new TagAdapter<String>(mVals) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) inflater.inflate(R.layout.item_moment_type, holder.id_flowlayout_two, false);
                    tv.setText(s);
                    return tv;
                }
            });

            // Same per-adapter rule as the image row's share button.
            if (name.equals("转发")) {
                holder.item2_home_share.setVisibility(View.GONE);
            }

            holder.item2_home_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share(data.get(position).getNews_id());
                }
            });

            if (data.get(position).getIs_star() != null && data.get(position).getIs_star().equals("1")) {
                holder.zhiding.setVisibility(View.VISIBLE);
            } else {
                holder.zhiding.setVisibility(View.GONE);
            }

            //点击标签
            holder.id_flowlayout_two.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    // position is the tag index, as in the image row.
                    Intent intent = new Intent(context, TricksByTagActivity.class);
                    intent.putExtra("tag_id", bean.getTag_name_list().get(position).getTag_id());
                    intent.putExtra("name", bean.getTag_name_list().get(position).getTag_name());
                    context.startActivity(intent);
                    return false;
                }
            });

            // Tapping the cover opens the video player with the video url and the post title.
            holder.item_moment_two_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, VideoDetailsAcitivity.class);
                    intent.putExtra("url", bean.getVideo_url());
                    intent.putExtra("name", bean.getNews_title());
                    context.startActivity(intent);
                }
            });

            // Same card behaviour as the image row.
            holder.cv_demo.setOnClickListener(new View.OnClickListener() {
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

            // The video layout's comment button is looked up with the image row's view id.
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
            // Icon choice mirrors the image row.
            if (bean.getZan() == 0) {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention21);
            } else {
                holder.item_moment_two_collect_img.setBackgroundResource(R.mipmap.me_attention_red2);
            }

            // This like handler does not pass through ButtonUtils.isFastDoubleClick as the image
            // row's does; otherwise it sends the same request.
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
                        // Same six pairs as the image row's sign, listed in a different order; the
                        // sign is built from the string MD5.stringSort returns, with the sign key
                        // appended.
                        String sortedPairs = MD5.stringSort(
                                new String[]{"timestamp", VerifyUtil.SystemDatas()},
                                new String[]{"appid", "YOUR_APP_ID"},
                                new String[]{"user_uniq", getUserUniq(context)},
                                new String[]{"user_id", Utils.getMsg(context, "user_id")},
                                new String[]{"zan_type", zan_type},
                                new String[]{"news_id", bean.getNews_id()});
                        params.put("sign", MD5.MD5Encode(sortedPairs + "YOUR_SIGN_KEY", ""));
                        // Same endpoint and tag as the image row, so a response cannot tell the
                        // two row kinds apart except by position.
                        model.doPost(AppApplication.url + "publish/zan_post", params, name + "list_zan_post", null, context, position);
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });

            holder.moment_two_nick_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    if (Utils.getMsg(context, "isLogin").equals("true")) {
                        intent.setClass(context, MyHomepageActivity.class);
                        intent.putExtra("user_id", bean.getUser_id());
                        context.startActivity(intent);
                    }else {
                        intent.setClass(context, LoginActivity.class);
                        context.startActivity(intent);
                    }
                }
            });
        }

    }

    /**
     * USER_UNIQ 用户唯一标识，未保存时返回 "0"
     */
    public String getUserUniq(Context context) {
        // Reads the stored value twice: once for the empty check and once to return it.
        String userUniq = "";
        if (!"".equals(Utils.getMsg(context, "user_uniq"))) {
            userUniq = Utils.getMsg(context, "user_uniq");
        } else {
            userUniq = "0";
        }
        return userUniq;
    }

    /**
     * Asks the logged-in user to confirm, then posts the repost request; users who are not logged
     * in go straight to LoginActivity and no dialog is built.
     */
    private void share(final String news_id) {
        if (Utils.getMsg(context, "isLogin").equals("true")) {
            // Uses the app's dialog style; the custom layout supplies the title text and both
            // buttons.
            final Dialog dialog = new Dialog(context, R.style.dialog);
            View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_text, null);
            dialog.setContentView(inflate);
            TextView cancel = inflate.findViewById(R.id.cancel);
            TextView go = inflate.findViewById(R.id.go);
            TextView text = inflate.findViewById(R.id.text);
            // The window is fully transparent, so only the dialog layout's own background shows.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The dialog's prompt and confirm label are set here rather than in the layout.
            text.setText("确定转发该条吗");
            go.setText("转发");
            go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UtilsModel model = new UtilsModel();
                    Params params = new Params();
                    // The repost request carries five params and no zan_type; its sign pairs below
                    // match them one for one.
                    params.put("appid", "YOUR_APP_ID");
                    params.put("timestamp", VerifyUtil.SystemDatas());
                    params.put("news_id", news_id);
                    params.put("user_uniq", getUserUniq(context));
                    params.put("user_id", Utils.getMsg(context, "user_id"));
                    String sortedPairs = MD5.stringSort(
                            new String[]{"timestamp", VerifyUtil.SystemDatas()},
                            new String[]{"appid", "YOUR_APP_ID"},
                            new String[]{"user_uniq", getUserUniq(context)},
                            new String[]{"user_id", Utils.getMsg(context, "user_id")},
                            new String[]{"news_id", news_id});
                    params.put("sign", MD5.MD5Encode(sortedPairs + "YOUR_SIGN_KEY", ""));
                    // Unlike the like request, no row position is passed; the tag is the adapter's
                    // name plus "in_zhuanfa".
                    model.doPost(AppApplication.url + "publish/in_zhuanfa", params, name + "in_zhuanfa", null, context);
                    // The dialog closes right after the request is handed to doPost, without
                    // waiting for a response.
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

    //赞类型
    private String zan_type;

    /**
     * Holds the image row's views, looked up once so binding does no findViewById calls.
     */
    static class MomentOne extends RecyclerView.ViewHolder {

        TextView item_moment_one_name,
                item_moment_one_des,
                item_moment_one_comment_num,
                item_moment_one_collect_num;
        RecyclerView item_moment_one_rey;
        ImageView moment_one_img;
        TagFlowLayout id_flowlayout;
        ImageView item_moment_one_collect_img;
        ImageView item_moment_one_comment_img;
        LinearLayout item_moment_one_lin;
        ImageView moment_one_nick_img;
        RelativeLayout item_moment_one_collect_lin;
        ImageView item1_home_share;
        CardView cv_demo;
        ImageView zhiding;
        public MomentOne(View view) {
            super(view);

            item_moment_one_name =  view.findViewById(R.id.item_moment_one_name);//用户名
            item_moment_one_des =  view.findViewById(R.id.item_moment_one_des);//内容
            item_moment_one_comment_num = view.findViewById(R.id.item_moment_one_comment_num);//评论数
            item_moment_one_collect_num =  view.findViewById(R.id.item_moment_one_collect_num);//赞的数量
            // Grid used when a post has two or more images.
            item_moment_one_rey = view.findViewById(R.id.item_moment_one_rey);//列表
            // Single image view used when a post has exactly one image.
            moment_one_img =  view.findViewById(R.id.moment_one_img);//1个image
            id_flowlayout = view.findViewById(R.id.id_flowlayout);//标签
            item_moment_one_collect_img =  view.findViewById(R.id.item_moment_one_collect_img);//赞
            item_moment_one_comment_img =  view.findViewById(R.id.item_moment_one_comment_img);//评论
            item_moment_one_lin =  view.findViewById(R.id.item_moment_one_lin);//linear
            moment_one_nick_img =  view.findViewById(R.id.moment_one_nick_img);//用户头像

            item_moment_one_collect_lin = view.findViewById(R.id.item_moment_one_collect_lin);//按钮

            // Share button, hidden when the adapter's name is "转发".
            item1_home_share = view.findViewById(R.id.item1_home_share);
            cv_demo = view.findViewById(R.id.cv_demo);
            // Pinned marker, shown only when is_star is "1".
            zhiding = view.findViewById(R.id.zhiding);

        }

    }

    /**
     * Holds the video row's views, looked up once when the row is created.
     */
    static class MomentTwo extends RecyclerView.ViewHolder {
        LinearLayout two_lin;
        TagFlowLayout id_flowlayout_two;
        TextView item_moment_two_name,//用户名
                item_moment_two_des,//内容
                item_moment_two_img_name,//图片上的字
                item_portrait_num,
                item_portrait_length,
                item_moment_two_collect_num,//赞的个数
                item_moment_two_comment_num;//评论的个数

        ImageView item_moment_two_img,//视频封面
                item_moment_two_collect_img,//赞的按钮
                item_moment_one_comment_img,//评论的按钮
                moment_two_nick_img;//用户头像

        RelativeLayout item_moment_two_collect_lin;
        ImageView item2_home_share;
        CardView cv_demo;
        ImageView zhiding;

        public MomentTwo(View view) {
            super(view);
            two_lin = view.findViewById(R.id.two_lin);
            // Uses the same view id as the image row's tag layout, read from the video layout.
            id_flowlayout_two=   view.findViewById(R.id.id_flowlayout);

            item_moment_two_name =  view.findViewById(R.id.item_moment_two_name);

            item_moment_two_des =  view.findViewById(R.id.item_moment_two_des);

            item_moment_two_img_name =  view.findViewById(R.id.item_moment_two_img_name);

            item_portrait_num =  view.findViewById(R.id.item_portrait_num);

            item_portrait_length =  view.findViewById(R.id.item_portrait_length);

            item_moment_two_collect_num =  view.findViewById(R.id.item_moment_two_collect_num);

            item_moment_two_comment_num =  view.findViewById(R.id.item_moment_two_comment_num);


            // Video cover; its height is set from the screen width on every bind.
            item_moment_two_img =  view.findViewById(R.id.item_moment_two_img);

            item_moment_two_collect_img =  view.findViewById(R.id.item_moment_two_collect_img);

            // Shares its view id with the image row's comment button.
            item_moment_one_comment_img =  view.findViewById(R.id.item_moment_one_comment_img);

            moment_two_nick_img =  view.findViewById(R.id.moment_two_nick_img);

            // Tap area for the like action on a video row.
            item_moment_two_collect_lin =  view.findViewById(R.id.item_moment_two_collect_lin);
            item2_home_share = view.findViewById(R.id.item2_home_share);

            cv_demo= view.findViewById(R.id.cv_demo);
            // Pinned marker for a video row, following the same is_star rule as the image row.
            zhiding = view.findViewById(R.id.zhiding);

        }
    }

}
