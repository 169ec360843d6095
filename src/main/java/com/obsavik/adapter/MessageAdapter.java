/*
 * Supplies the pages of a message tab pager. For each position, getItem builds a new fragment and
 * passes it the matching tab title under the key "name". Positions 0, 1 and 2 each get their own
 * fragment type. Every later position gets the last type. The page count is the length of the
 * title array passed in.
 */
package com.obsavik.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.MotionEvent;

import com.obsavik.fragment.MessageCommentFragment;
import com.obsavik.fragment.MessageInformFragment;
import com.obsavik.fragment.MessageNewFansFragment;
import com.obsavik.fragment.MessageNotificationFragment;

public class MessageAdapter  extends FragmentStatePagerAdapter {
    /**
     * Tab titles, indexed by page position. Its length fixes the page count.
     */
    private String[] tabTilte;
    public MessageAdapter(FragmentManager fm, String[] tabTilte) {
        super(fm);
        this.tabTilte = tabTilte;
    }

    /**
     * Always returns false. The pager base class declares no such callback, so this runs only when
     * code calls it directly.
     */
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle b = new Bundle();
        // The title is read before the type is chosen, so the position must be below
        // tabTilte.length or the array access throws.
        b.putString("name",tabTilte[position]);
        if(position==0){
            fragment = new MessageNotificationFragment();
            fragment.setArguments(b);
        }else if(position==1){
            fragment = new MessageInformFragment();
            fragment.setArguments(b);
        }else if(position==2){
            fragment = new MessageCommentFragment();
            fragment.setArguments(b);
        }else {
            fragment = new MessageNewFansFragment();
            fragment.setArguments(b);
        }
        return fragment;
    }
    @Override
    public int getCount() {
        return tabTilte.length;
    }
}
