// Stand-in for the FlowLayout library (com.zhy.view.flowlayout): the adapter that makes a TagFlowLayout's tag views.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.Arrays;
import java.util.List;

public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;

    public TagAdapter(T[] datas) {
        mTagDatas = Arrays.asList(datas);
    }

    public int getCount() {
        return mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    /** Makes the view of tag {@code position}, whose data is {@code t}. */
    public abstract View getView(FlowLayout parent, int position, T t);
}
