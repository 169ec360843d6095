/*
 * Supplies the pages of a category pager with as many pages as there are titles. Page 0 is a home
 * fragment that receives its tab title under the key "city". Every other page is a video fragment
 * with an empty argument bundle.
 */
package com.obsavik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.obsavik.fragment.MingHomeFragment;
import com.obsavik.fragment.MingVideoFragment;

public class MingHomeCateAdapter  extends FragmentStatePagerAdapter {
    private String[]tabTilte;
    private Context mcontext;
    public MingHomeCateAdapter(FragmentManager fm, String[] tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
    }
    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if(position == 0){
            fragment = new MingHomeFragment();
            Bundle bundle = new Bundle();
            // Only the first page reads a title, so titles after index 0 serve only to set the
            // page count.
            bundle.putString("city",tabTilte[position]);
            fragment.setArguments(bundle);
        }else{
            fragment = new MingVideoFragment();
            // An empty Bundle is still attached, so this fragment can call getArguments without
            // getting null.
            fragment.setArguments(new Bundle());
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return tabTilte.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int postion, Object object) {
        // Delegates to the state pager, which saves the fragment's state before removing it so the
        // page can be rebuilt later.
        super.destroyItem(container,postion,object);
    }
}
