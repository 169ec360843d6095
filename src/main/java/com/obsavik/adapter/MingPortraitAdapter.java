/*
 * Binds video list entries into rows inflated from item_portrait through BaseQuickAdapter, which
 * calls convert once for each visible row. Each row shows the title, the content and two further
 * text fields. It also loads an image whose address is built from the stored "imgUrl" prefix plus
 * the entry's image path.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavik.Bean.PortraitEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class MingPortraitAdapter extends BaseQuickAdapter<PortraitEntity.VideoListBean, BaseViewHolder> {

    private Context mContext;
    /**
     * This is the same list passed to the base adapter, so changes made through either reference
     * are seen by both.
     */
    private List<PortraitEntity.VideoListBean> data;
    private LayoutInflater inflater;

    public MingPortraitAdapter(Context context, List<PortraitEntity.VideoListBean> datas) {
        super(R.layout.item_portrait, datas);
        this.mContext = context;
        this.data = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, PortraitEntity.VideoListBean item, int pos) {
        helper.setText(R.id.item_portrait_name,item.getVideo_title());
        // The full image address is the value saved under "imgUrl" followed by the item's relative
        // path. An empty saved prefix leaves just the path.
        ImageUtils.initImg(mContext, Utils.getMsg(mContext, "imgUrl") + item.getImg(), (ImageView)helper.getView(R.id.item_portrait_img));
        helper.setText(R.id.video_content,item.getVideo_content());
        helper.setText(R.id.item_portrait_ri,item.getRi());
        helper.setText(R.id.item_portrait_yue,item.getYue());
    }
    /**
     * A span that draws its text underlined. Its click handler is empty, so applying it changes
     * only how the text looks.
     */
    ClickableSpan clickableSpan = new ClickableSpan () {

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置下划线

            ds.setUnderlineText(true);

        }

        //点击事件
        @Override
        public void onClick(View view) {

        }


    };
}
