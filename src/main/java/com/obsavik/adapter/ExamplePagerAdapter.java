/*
 * Supplies ViewPager pages, one per title string, each a fragment_home view whose text field shows
 * that title, which also serves as the tab title. getItemPosition matches a page back to its
 * title, so after a data change the remaining pages move to their new index and the removed ones
 * are destroyed.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obsavik.Bean.HomeCateEntity;
import com.obsavik.R;

import java.util.List;

public class ExamplePagerAdapter extends PagerAdapter {
    private List<String> mDataList;
    private Context context;
    private List<HomeCateEntity.CateListBean> dataBean;
    public ExamplePagerAdapter(Context context,List<String> dataList,List<HomeCateEntity.CateListBean> data) {
        mDataList = dataList;
        dataBean = data;
        this.context = context;
        
    }

    @Override
    public int getCount() {
        // A null title list gives zero pages.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(context).inflate(R.layout.fragment_home, null);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(mDataList.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        String text  =((TextView) ((View) object).findViewById(R.id.text)).getText().toString();
        // Pages are found by title: if ["A","B"] becomes ["B"], the B page reports 0 and the A
        // page reports POSITION_NONE and is removed. With duplicate titles, indexOf returns the
        // first match.
        int index = mDataList.indexOf(text);
        if (index >= 0) {
            return index;
        }
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
