/*
 * Fills item_activity rows for a list of activity entries on top of BaseQuickAdapter, which owns
 * the list and calls convert once per row to bind it. Each row gets the activity name, title, a
 * date string converted from the add-time stamp, and a cover image whose size follows the screen
 * width. The context is cast to Activity to read that width, so it must be an Activity.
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
import com.obsavik.Bean.ActivityListEntity;
import com.obsavik.R;
import com.obsavik.utils.ImageUtils;
import com.obsavik.utils.Utils;

import java.util.List;

public class ActivityAdapter extends BaseQuickAdapter<ActivityListEntity.ActivityListBean,BaseViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ActivityListEntity.ActivityListBean> data;
    public ActivityAdapter(Context context, List<ActivityListEntity.ActivityListBean> datas) {
        super(R.layout.item_activity,datas);
        this.mContext = context;
        this.data = datas;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityListEntity.ActivityListBean item, int position) {
        // The guard tests the list kept from the constructor rather than asking the base class for
        // its data.
        if (data.size() != 0) {
            ImageView item_act_img = helper.getView(R.id.item_act_img);
            helper.setText(R.id.item_act_name, item.getActivity_name());
            helper.setText(R.id.item_act_diss, item.getActivity_title());
            helper.setText(R.id.item_act_time, Utils.stampToDate(item.getAdd_time()));
            // The cover URL is always the stored imgUrl prefix plus the item's path, with no
            // branch for a path that is already a full URL.
            ImageUtils.initImgs(mContext, Utils.getMsg(mContext,"imgUrl")+item.getActivity_img(), item_act_img);
            // The width is 166/500 of the screen and the height keeps 125:166 to it. On a 1080 px
            // screen the width is 358 and the height is 269.
            Utils.setLinViewWidthHeight(item_act_img,Utils.getScreenWidth((Activity) mContext)*166/500, Utils.getScreenWidth((Activity) mContext)*166/500*125/166);
        }
    }


    /**
     * Draws the text it spans underlined; a tap on it does nothing.
     */
    ClickableSpan clickableSpan = new ClickableSpan() {

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }

        @Override
        public void onClick(View widget) {

        }
    };

}
