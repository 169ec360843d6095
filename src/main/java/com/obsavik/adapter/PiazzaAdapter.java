/*
 * Builds the pages of a swipeable pager from an array of tab titles, one page per title, each
 * created on demand.
 */
package com.obsavik.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;

import com.obsavik.fragment.MomentTwoFragment;
import com.obsavik.fragment.TuijianFragment;

/**
 * 广场适配器
 */

public class PiazzaAdapter extends FragmentStatePagerAdapter {
    private String[] tabTilte;

    public PiazzaAdapter(FragmentManager fm, String[] tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
    }

    @Override
    public Fragment getItem(int i) {

        // Index 3 always gets a TuijianFragment, whatever its title. Every other index gets a
        // MomentTwoFragment whose "name" argument is the title at that index.
        if (i == 3) {
            return new TuijianFragment();
        } else {
            MomentTwoFragment fragment = new MomentTwoFragment();
            Bundle bundle = new Bundle();
            bundle.putString("name", tabTilte[i]);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    public int getCount() {
        return tabTilte.length;
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }
}
