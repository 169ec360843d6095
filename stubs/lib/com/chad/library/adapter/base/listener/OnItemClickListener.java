// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library, a fork whose convert takes the position): an item touch listener that reports taps on data rows.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Add it with RecyclerView.addOnItemTouchListener. A tap on a data row of a {@link BaseQuickAdapter}
 * calls {@link #onSimpleItemClick} with the data index (header row taken off). The adapter's rows
 * report their clicks (a real tap or View.performClick) to this listener themselves; for rows that
 * have no click listener the tap is recognised here from the touch events (down and up on the same
 * row without moving past the touch slop).
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {

    private View downChild;
    private float downX, downY;

    public abstract void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downChild = rv.findChildViewUnder(e.getX(), e.getY());
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int slop = ViewConfiguration.get(rv.getContext()).getScaledTouchSlop();
                if (Math.abs(e.getX() - downX) > slop || Math.abs(e.getY() - downY) > slop) {
                    downChild = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                View child = downChild;
                downChild = null;
                if (child != null && child == rv.findChildViewUnder(e.getX(), e.getY())
                        && !child.hasOnClickListeners()) {
                    tapped(rv, child);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                downChild = null;
                break;
            default:
                break;
        }
        return false;
    }

    private void tapped(RecyclerView rv, View child) {
        if (!(rv.getAdapter() instanceof BaseQuickAdapter)) {
            return;
        }
        BaseQuickAdapter adapter = (BaseQuickAdapter) rv.getAdapter();
        RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
        int index = holder.getLayoutPosition() - adapter.getHeaderLayoutCount();
        int dataCount = adapter.getItemCount() - adapter.getHeaderLayoutCount();
        if (holder.getItemViewType() == 0 && index >= 0 && index < dataCount) {
            onSimpleItemClick(adapter, child, index);
        }
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
