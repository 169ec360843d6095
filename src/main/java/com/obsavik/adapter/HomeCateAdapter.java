package com.obsavik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obsavik.fragment.MingHomeFragment;
import com.obsavik.fragment.MingVideoFragment;

/**
 * Pager for the home tabs: one page per title. The state pager keeps only the saved state of pages
 * that are off screen, not their fragments.
 */
public class HomeCateAdapter extends FragmentStatePagerAdapter {

    private String[] tabTilte;
    private Context mcontext;

    public HomeCateAdapter(FragmentManager fm, String[] mTitles) {
        super(fm);
        this.tabTilte=mTitles;
        this.mcontext=mcontext;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gets a MingHomeFragment with its tab title under "city". Every other position
        // gets a MingVideoFragment with an empty argument bundle.
        if (position == 0) {
            MingHomeFragment homeFragment = new MingHomeFragment();
            Bundle homeBundle = new Bundle();
            homeBundle.putString("city", tabTilte[position]);
            homeFragment.setArguments(homeBundle);
        return homeFragment;

        } else {
            MingVideoFragment videoFragment = new MingVideoFragment();
            Bundle videoBundle = new Bundle();
            videoFragment.setArguments(videoBundle);

            return videoFragment;
        }
    }

    @Override
    public int getCount() {
        // The title array length sets the page count. Titles after the first each add one
        // MingVideoFragment page.
        return tabTilte.length;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

}
