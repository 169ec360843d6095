/*
 * Binds each GoodsListBean into an item_2home row for BaseQuickAdapter, which calls convert once
 * per row it binds. convert sizes the cover image and the text panel from the screen width, loads
 * three images from the entry's img_cover2 path, and fills in the name and content text. The row
 * has two tap targets. The go_taobao button opens a confirm dialog; confirming copies the entry's
 * kouling string to the clipboard and starts an activity in another installed package, using
 * Home2Adapter.checkPackage. Tapping the row container opens PhotoAlbumActivity with the goods id,
 * the name and the user id given to the constructor.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.Bean.GuanfangEntity;
import com.obsavik.R;
import com.obsavik.activity.PhotoAlbumActivity;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class GuanfangAdapter extends BaseQuickAdapter<GuanfangEntity.GoodsListBean, BaseViewHolder> {

    private List<GuanfangEntity.GoodsListBean> data;
    private Activity mContext;
    /**
     * Set once in the constructor and sent unchanged as the "user_id" extra on every row tap; it
     * is not read again from stored values when a row is tapped.
     */
    private String user_id;
    private int gone;
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {

        }
    };

    private LayoutInflater inflater;


    /**
     * The same list object goes to the base class and into data, so the emptiness check in convert
     * sees the list the adapter shows.
     */
    public GuanfangAdapter(Activity context, List<GuanfangEntity.GoodsListBean> data, String user_id) {
        super(R.layout.item_2home, data);
        inflater = LayoutInflater.from(context);
        this.data = data;
        mContext = context;
        this.user_id = user_id;
    }


    @Override
    protected void convert(BaseViewHolder helper, final GuanfangEntity.GoodsListBean item, int position) {
        // On an empty list nothing is bound. Otherwise every view below is set again on each bind,
        // and each setOnClickListener replaces the listener from the row this holder showed
        // before.
        if (data.size() == 0) {
        } else {
            ImageView itemImg = helper.getView(R.id.item2_img);
            ImageView itemImg2 = helper.getView(R.id.item2_img2);

            ImageView logo = helper.getView(R.id.item2_logo);
            TextView name = helper.getView(R.id.item2_name);
            TextView text = helper.getView(R.id.item2_text);
            RelativeLayout relativeLayout = helper.getView(R.id.item2_home_rel);
            RelativeLayout relativeLayout11 = helper.getView(R.id.item_2home_rel);
            // The panel's top margin is the cover height minus 20dp, so the panel starts 20dp
            // above the cover's lower edge. For example, on a 1080 px wide screen where dp2px(20)
            // gives 60, the cover is 519 px tall and the top margin is 459 px.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DisplayUtil.dp2px(mContext, 20), Utils.getScreenWidth(mContext) * 519 / 1080 - DisplayUtil.dp2px(mContext, 20),
                    DisplayUtil.dp2px(mContext, 20), DisplayUtil.dp2px(mContext, 20));
            relativeLayout.setLayoutParams(params);
            // Must match the 519/1080 ratio used in the margins above and below, or the panel and
            // logo stop lining up with the cover. Java evaluates the multiplication first, so 1080
            // * 519 / 1080 = 519; dividing first would give 519 / 1080 = 0 in integer math.
            int imgHeitht = Utils.getScreenWidth(mContext) * 519 / 1080;
            Utils.setRelViewHeight(itemImg, imgHeitht);
            // All three images use the same img_cover2 path joined to the stored "imgUrl" base.
            // The logo goes through initImgTranss, while the two cover views use initImg.
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg_cover2(), itemImg2);
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg_cover2(), itemImg);
            ImageUtils.initImgTranss(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg_cover2(), logo);
            // Makes the logo a 40dp square placed 40dp from the left, with its top 30dp above the
            // cover's lower edge. The right and bottom margins, 30 and 40, are raw pixels and are
            // not converted from dp.
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params1.setMargins(DisplayUtil.dp2px(mContext, 40), Utils.getScreenWidth(mContext) * 519 / 1080 - DisplayUtil.dp2px(mContext, 30),
                    30, 40);
            params1.width = DisplayUtil.dp2px(mContext, 40);
            params1.height = DisplayUtil.dp2px(mContext, 40);
            logo.setLayoutParams(params1);

            name.setText(item.getGoods_name());
            text.setText(item.getGoods_content());
            final TextView go_taobao = helper.getView(R.id.go_taobao);
            go_taobao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new dialog and content view are built on every tap; nothing carries over
                    // from one tap to the next.
                    final Dialog dialog = new Dialog(mContext, R.style.dialog);
                    View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_go_taoabo, null);
                    dialog.setContentView(contentView);
                    TextView cancel = contentView.findViewById(R.id.cancel);
                    TextView go = contentView.findViewById(R.id.go);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.shape_go_taobao);
                    go.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A failed clipboard copy is only logged, and the other app is still
                            // launched. Without Taobao installed only a toast is shown.
                            if (Home2Adapter.checkPackage(mContext, "com.taobao.taobao")) {
                                try {
                                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                                    // The entry's kouling string goes on the primary clip,
                                    // labelled "data", before the other app is started.
                                    ClipData clipData = ClipData.newPlainText("data", item.getKouling());
                                    cmb.setPrimaryClip(clipData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                // An explicit component in another package. FLAG_ACTIVITY_NEW_TASK
                                // starts it in a task of its own.
                                intent.setClassName("com.taobao.taobao", "com.taobao.tao.welcome.Welcome");
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            } else {
                                Toast.makeText(mContext, "请安装手机淘宝", Toast.LENGTH_SHORT).show();
                            }
                            // Dismissal comes after both branches, so the dialog also closes when
                            // only the toast is shown.
                            dialog.dismiss();
                        }
                    });
                    cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
            // A row tap always sends is_free "1" and type "guanfang", whatever the entry contains,
            // along with the constructor's user_id.
            relativeLayout11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, PhotoAlbumActivity.class);
                    intent.putExtra("goods_id", item.getGoods_id());
                    intent.putExtra("goodname", item.getGoods_name());
                    intent.putExtra("is_free", "1");
                    intent.putExtra("type", "guanfang");
                    intent.putExtra("user_id", user_id);
                    mContext.startActivity(intent);
                }
            });
        }
    }

    /**
     * True only when the stored "xiezhen_vip" value is exactly "1"; any other value, including an
     * empty string, gives false.
     */
    public boolean getXvip(Context context) {
        if (Utils.getMsg(context, "xiezhen_vip").equals("1")) {
            return true;
        } else {
            return false;
        }
    }

}
