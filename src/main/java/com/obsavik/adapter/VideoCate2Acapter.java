package com.obsavik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obsavik.Bean.VideoCateEntity;
import com.obsavik.fragment.PortraitFragment;

import java.util.List;

/**
 * 视频二级目录
 */
public class VideoCate2Acapter extends FragmentStatePagerAdapter {
    /**
     * One tab per second-level video category, in list order.
     */
    private List<VideoCateEntity.VideoCateListBean> tabTilte;
    private Context mcontext;

    public VideoCate2Acapter(FragmentManager fm, List<VideoCateEntity.VideoCateListBean> tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
        this.mcontext = mcontext;
    }

    @Override
    public Fragment getItem( int position) {

        // Each page is a new PortraitFragment whose only input is the category's cate_id. It goes
        // in the arguments Bundle because FragmentStatePagerAdapter may destroy a page and build
        // it again from that Bundle.
        PortraitFragment f = new PortraitFragment();
        Bundle b = new Bundle();
        b.putString("cate", tabTilte.get(position).getCate_id());
        f.setArguments(b);
        return f;

    }

    @Override
    public int getCount() {
        return tabTilte.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only passes the call to the super implementation.
        super.destroyItem(container, position, object);
    }
}
