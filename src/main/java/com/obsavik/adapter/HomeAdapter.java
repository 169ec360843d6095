/*
 * Binds TextEntity goods entries into item_home cells. For each cell, convert loads the thumbnail
 * from the stored "imgUrl" base plus the thumb_img path, sets the image, background, overlay and
 * container heights from the screen width, writes the goods name, and shows item_home_share only
 * for entries whose is_free is "1". No click listeners are set here.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fir.mybase.utils.DisplayUtil;
import com.obsavik.Bean.TextEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class HomeAdapter extends BaseQuickAdapter<TextEntity.GoodsListBean, BaseViewHolder> {

    private List<TextEntity.GoodsListBean> data;
    private Activity mContext;
    private int gone;
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);// 设定显示下划线
        }

        @Override
        public void onClick(View widget) {

        }
    };
    private LayoutInflater inflater;


    public HomeAdapter(Activity context, List<TextEntity.GoodsListBean> data) {
        super(R.layout.item_home, data);
        inflater = LayoutInflater.from(context);
        this.data = data;
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, final TextEntity.GoodsListBean item, int position) {
        // On an empty backing list nothing is bound.
        if (data.size() == 0) {
        } else {
            ImageView itemImg = helper.getView(R.id.item_home_img);
            ImageView item_home_bg = helper.getView(R.id.item_home_bg);
            RelativeLayout rel = helper.getView(R.id.ile);
            ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getThumb_img(), itemImg);
            View view = helper.getView(R.id.view);

            // Width is the screen width minus 105dp, halved; height keeps the 1754:1080 ratio. For
            // example, with a 1080 px screen and dp2px(105) = 315, the width is 382 and the height
            // is 382 * 1754 / 1080 = 620.
            int imgWidth = (Utils.getScreenWidth(mContext) - DisplayUtil.dp2px(mContext, 105)) / 2;
            int imgHeitht = imgWidth * 1754 / 1080;


            Utils.setRelViewHeight(itemImg, imgHeitht);
            int imgHeith = itemImg.getHeight();
            int imgWd = itemImg.getWidth();
            int imgHeith1 = imgWidth * 130 / 108;
            // The container is the image height plus 20dp, while the background and the overlay
            // view match the image height exactly.
            Utils.setLinViewHeight(rel, imgHeitht + DisplayUtil.dp2px(mContext, 20));
            Utils.setRelViewHeight(item_home_bg, imgHeitht);
            Utils.setRelViewHeight(view, imgHeitht);

            helper.setText(R.id.item_home_tex, item.getGoods_name());
            TextView itemHomeShare = helper.getView(R.id.item_home_share);
            // Only the exact value "1" shows the view; any other value uses GONE, so it takes no
            // space in the cell.
            if (item.getIs_free().equals("1")) {
                itemHomeShare.setVisibility(View.VISIBLE);
            } else {
                itemHomeShare.setVisibility(View.GONE);
            }
        }
    }
}
