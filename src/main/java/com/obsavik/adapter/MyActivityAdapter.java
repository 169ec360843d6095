/*
 * Fills item_activity rows for the user's activities through BaseQuickAdapter, which inflates the
 * layout and calls convert once per row. Each row gets the activity name, title, an add time
 * formatted by VerifyUtil.stampToDate, and an image. The image URL is always the stored "imgUrl"
 * prefix plus activity_img. The image width is 166/500 of the screen width, about a third.
 */
package com.obsavik.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obsavik.Bean.MyActityEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;
import com.obsavik.utils.VerifyUtil;

import java.util.List;

public class MyActivityAdapter extends BaseQuickAdapter<MyActityEntity.MyActivityListBean, BaseViewHolder> {

    private Context mContext;
    private LayoutInflater inflater;
    private List<MyActityEntity.MyActivityListBean>data;

    /**
     * The same list goes to the base class and to the data field, which convert checks and
     * cleareData empties.
     */
    public MyActivityAdapter(Context context, List<MyActityEntity.MyActivityListBean> data) {
        super(R.layout.item_activity, data);
        this.mContext = context;
        this.data = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyActityEntity.MyActivityListBean item, int position) {
        // Rows are bound only while the held list is non-empty.
        if (data.size()!=0){
            ImageView imageView=helper.getView(R.id.item_act_img);
            helper.setText(R.id.item_act_name, item.getActivity_name());
            helper.setText(R.id.item_act_diss, item.getActivity_title());
            helper.setText(R.id.item_act_time, VerifyUtil.stampToDate(item.getAdd_time()));
            ImageUtils.initImgs(mContext, Utils.getMsg(mContext,"imgUrl")+item.getActivity_img(),imageView);
            // mContext must be an Activity, or the cast throws. With integer math on a 1080 px
            // wide screen, width = 1080*166/500 = 358. Height = 358*125/166 = 269, keeping
            // 125:166 to the width.
            Utils.setLinViewWidthHeight(imageView, Utils.getScreenWidth((Activity) mContext)*166/500, (Utils.getScreenWidth((Activity) mContext)*166/500*125/166));
        }

    }

    /** Empties the list and refreshes the rows. */
    public void cleareData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Clicking this span does nothing, and its drawing keeps the default paint apart from the
     * underline.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            //设置是否带有下划线
            ds.setUnderlineText(true);
        }
    };
}
