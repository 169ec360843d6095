/*
 * Renders video posts through BaseQuickAdapter's convert callback and connects each row's buttons
 * to network posts or other screens. Likes and shares go through UtilsModel.doPost with a signed
 * parameter set. Both first check isLogin and send users who are not logged in to LoginActivity.
 * Image paths are used as given when they contain "http" and are otherwise prefixed with the
 * stored imgUrl. getUid and getUserUniq read stored values and substitute "0" when a value is
 * empty.
 */
package com.obsavik.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fir.mybase.http.Params;
import com.obsavik.AppApplication;
import com.obsavik.Bean.PortraitEntity;
import com.obsavik.R;
import com.obsavik.activity.LoginActivity;
import com.obsavik.activity.MyHomepageActivity;
import com.obsavik.activity.VideoDetailActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.MD5;
import com.obsavik.utils.Utils;
import com.obsavik.utils.UtilsModel;
import com.obsavik.utils.VerifyUtil;

import java.io.File;
import java.util.List;

public class PortraitAdapter extends BaseQuickAdapter<PortraitEntity.VideoListBean, BaseViewHolder> {
    private Context mContext;
    private List<PortraitEntity.VideoListBean> data;
    private LayoutInflater inflater;
    /**
     * Tag passed to doPost for like requests, together with the row position.
     */
    private String VIDEO_ZAN_POST = "video_zan_post1";
    /**
     * Span that draws its text underlined and does nothing when clicked.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    };

    public PortraitAdapter(Context mContext, List<PortraitEntity.VideoListBean> data) {
        super(R.layout.item_portrait, data);
        this.mContext = mContext;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PortraitEntity.VideoListBean item, final int pos) {
        helper.setText(R.id.item_portrait_name, item.getVideo_title());
        // A null image path fails the "http" test, so it is still prefixed with imgUrl.
        if (item.getImg() != null && item.getImg().contains("http")) {
            ImageUtils.initImg(mContext, item.getImg(), (ImageView) helper.getView(R.id.item_portrait_img));
        } else {
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg(), (ImageView) helper.getView(R.id.item_portrait_img));
        }
        helper.setText(R.id.video_content, item.getVideo_content());
        // Day and month are shown in separate labels, each with its unit character appended.
        helper.setText(R.id.item_portrait_ri, item.getRi() + "日");
        helper.setText(R.id.item_portrait_yue, item.getYue() + "月");
        helper.setText(R.id.item_momentwo_collect_num, "" + item.getZan_num());
        helper.setText(R.id.item_moment_one_comment_num, item.getMessage_num());
        helper.setText(R.id.zhuanfa_num, item.getZhuanfa_num());
        // Any is_zan other than "0" shows the liked icon.
        if (item.getIs_zan().equals("0")) {
            helper.getView(R.id.item_momentwo_collect_img).setBackgroundResource(R.mipmap.me_attention21);
        } else {
            helper.getView(R.id.item_momentwo_collect_img).setBackgroundResource(R.mipmap.me_attention_red2);
        }

        helper.getView(R.id.item_momentwo_collect_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin(mContext)) {
                    // zan_type "1" is sent when the row's is_zan is "0" and "2" otherwise, and the
                    // row position is passed on to doPost. The icon is not changed here; it only
                    // changes when the row is bound again.
                    if (item.getIs_zan().equals("0")) {
                        initZan(item.getVideo_id(), "1", pos);
                    } else {
                        initZan(item.getVideo_id(), "2", pos);
                    }
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        // A user_id of "0" hides the avatar, but the click listener below is still attached to it.
        if (item.getUser_id().equals("0")) {
            helper.getView(R.id.video_img).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.video_img).setVisibility(View.VISIBLE);
            if (item.getTouxiang() != null && item.getTouxiang().contains("http")) {
                ImageUtils.initImgTranss(mContext, item.getTouxiang(), (ImageView) helper.getView(R.id.video_img));
            } else {
                ImageUtils.initImgTranss(mContext, Utils.getMsg(mContext, "imgUrl") + item.getTouxiang(), (ImageView) helper.getView(R.id.video_img));
            }
        }

        helper.getView(R.id.video_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Repeats the isLogin rule inline: only a stored "isLogin" of "true" opens the
                // poster's homepage with their user_id.
                if (Utils.getMsg(mContext, "isLogin").equals("true")) {
                    intent.setClass(mContext, MyHomepageActivity.class);
                    intent.putExtra("user_id", item.getUser_id());
                    mContext.startActivity(intent);
                } else {
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

        helper.getView(R.id.tongkuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog godialog;
                godialog = new Dialog(mContext, R.style.dialog);
                View gogalog = LayoutInflater.from(mContext).inflate(R.layout.dialog_go_taoabo, null);
                godialog.setContentView(gogalog);
                TextView tv_cancel = (TextView) gogalog.findViewById(R.id.cancel);
                TextView tv_go = (TextView) gogalog.findViewById(R.id.go);
                tv_go.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Acts only when Home2Adapter.checkPackage finds the app package. The
                        // item's kouling text is copied to the clipboard, then that app's welcome
                        // activity is launched in a new task. Clipboard errors are only printed
                        // and do not stop the launch, and the dialog closes in either case.
                        if (Home2Adapter.checkPackage(mContext, "com.taobao.taobao")) {
                            try {
                                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("data", item.getKouling());
                                cm.setPrimaryClip(mClipData);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            ComponentName cn = new ComponentName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setComponent(cn);
                            mContext.startActivity(intent);
                        } else {
                            Toast.makeText(mContext, "请安装手机淘宝", Toast.LENGTH_SHORT).show();
                        }
                        godialog.dismiss();
                    }
                });

                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        godialog.dismiss();
                    }
                });
                godialog.show();
            }
        });

        helper.getView(R.id.item_moment_one_comment_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, VideoDetailActivity.class);
                intent.putExtra("video_id", item.getVideo_id());
                // The row position is sent under the key "postion", spelled as written.
                intent.putExtra("postion", pos);
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.item1_home_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLogin(mContext)) {
                    final Dialog dialog = new Dialog(mContext, R.style.dialog);
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_text, null);
                    dialog.setContentView(inflate);
                    TextView tv_cancel = (TextView) inflate.findViewById(R.id.cancel);
                    TextView tv_go = (TextView) inflate.findViewById(R.id.go);
                    TextView text = (TextView) inflate.findViewById(R.id.text);
                    Window mWindow = dialog.getWindow();
                    mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Fixed dialog text and button label. The confirm button only sends the share
                    // request and does not itself open another app.
                    text.setText("图片已保存到相册 打开微信 点击右下角+号 即可分享给朋友");
                    tv_go.setText("转发");
                    View view1 = inflate.findViewById(R.id.view);
                    tv_go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UtilsModel model = new UtilsModel();
                            Params params = new Params();
                            params.put("appid", "YOUR_APP_ID");
                            params.put("user_id", Utils.getMsg(mContext, "user_id"));
                            params.put("user_uniq", getUserUniq(mContext));
                            params.put("video_id", item.getVideo_id());
                            params.put("timestamp", VerifyUtil.SystemDatas());
                            // The sign is MD5.MD5Encode of MD5.stringSort over the same five
                            // key/value pairs sent as parameters, with a fixed suffix appended.
                            // Any parameter added to params needs a matching pair here, or the two
                            // sets no longer agree.
                            params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                                    {"timestamp", VerifyUtil.SystemDatas()},
                                    {"appid", "YOUR_APP_ID"},
                                    {"video_id", item.getVideo_id()},
                                    {"user_uniq", getUserUniq(mContext)},
                                    {"user_id", Utils.getMsg(mContext, "user_id")},
                            }) + "YOUR_SIGN_SECRET", ""));

                            // No callback is passed, and the dialog closes as soon as the request
                            // has been issued.
                            model.doPost(AppApplication.url + "portrait/video_zhuanfa", params, "tcvideo_zhuanfa", null, mContext);
                            dialog.dismiss();
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });

    }

    /**
     * Sends a like or unlike for video_id. zan_type comes from the caller ("1" or "2"), and
     * position travels with the VIDEO_ZAN_POST tag. The parameters and the sign are built from the
     * same six pairs, following the rule used by the share request.
     */
    private void initZan(String video_id, String zan_type, final int position) {
        UtilsModel model = new UtilsModel();
        Params params = new Params();
        params.put("appid", "YOUR_APP_ID");
        params.put("video_id", video_id);
        params.put("timestamp", VerifyUtil.SystemDatas());
        params.put("user_id", Utils.getMsg(mContext, "user_id"));
        // user_uniq is filled by getUid, so it carries the stored user_id, or "0" when that is
        // empty.
        params.put("user_uniq", getUid(mContext));
        params.put("zan_type", zan_type);
        params.put("sign", MD5.MD5Encode(MD5.stringSort(new String[][]{
                {"timestamp", VerifyUtil.SystemDatas()},
                {"user_uniq", getUid(mContext)},
                {"zan_type", zan_type},
                {"appid", "YOUR_APP_ID"},
                {"video_id", video_id},
                {"user_id", Utils.getMsg(mContext, "user_id")},
        }) + "YOUR_SIGN_SECRET", ""));
        model.doPost(AppApplication.url + "portrait/video_zan_post", params, VIDEO_ZAN_POST, null, mContext, position);
    }

    /**
     * Returns the stored "user_id", falling back to "0" only when the stored value is the empty
     * string.
     */
    public String getUid(Context mContext) {
        String user_id = "0";
        if (!"".equals(Utils.getMsg(mContext, "user_id"))) {
            user_id = Utils.getMsg(mContext, "user_id");
        }
        return user_id;
    }

    /**
     * Same fallback as getUid, applied to the stored "user_uniq".
     */
    public String getUserUniq(Context mContext) {
        String user_uniq = "0";
        if (!"".equals(Utils.getMsg(mContext, "user_uniq"))) {
            user_uniq = Utils.getMsg(mContext, "user_uniq");
        }
        return user_uniq;
    }

    /**
     * 判斷登陸
     */
    public boolean isLogin(Context context) {
        // True only when the stored "isLogin" value is exactly "true".
        if (Utils.getMsg(context, "isLogin").equals("true")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Treats a package as installed when a directory named after it exists under /data/data.
     */
    public static boolean checkPackage(String url) {
        if (new File("/data/data/" + url).exists()) {
            return true;
        } else {
            return false;
        }
    }
}
