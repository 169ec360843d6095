/*
 * Supplies a fragment pager with one PortraitFragment per tab title, handing each fragment its
 * arguments in a Bundle.
 */
package com.obsavik.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obsavik.Bean.VideoCateEntity;
import com.obsavik.fragment.PortraitFragment;

import java.util.List;

public class VideoCateAdapter extends FragmentStatePagerAdapter {

    private String[] tabTilte;
    private List<VideoCateEntity.VideoCateListBean> dataBean;
    public VideoCateAdapter(FragmentManager manager, String[] contents,List<VideoCateEntity.VideoCateListBean> dataBean1) {
        super(manager);
        this.tabTilte = contents;
        this.dataBean = dataBean1;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a fresh fragment for each position. The title at that index goes under "city" and
        // the category id of the entry at the same index goes under "cate", so the entry list
        // needs at least as many items as the title array.
        PortraitFragment f = new PortraitFragment();
        Bundle b = new Bundle();
        b.putString("city", tabTilte[position]);
        b.putString("cate",dataBean.get(position).getCate_id());
        f.setArguments(b);
        return f;
    }

    @Override
    public int getCount() {
        // The page count follows the title array alone, not the entry list.
        return tabTilte.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
