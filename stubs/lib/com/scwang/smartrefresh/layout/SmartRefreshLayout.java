// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.0): a frame around one scrolling content view; pulling down at its top refreshes, reaching its end loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out like a FrameLayout; the content is the first scrollable view found in it
 * (RecyclerView, AbsListView, ScrollView, NestedScrollView or WebView, searched breadth first
 * among the visible descendants).
 * <ul>
 * <li>Refresh: a downward drag of at least {@link #TRIGGER_DP} dp while the content cannot scroll
 * up (and the layout is enabled), or {@link #autoRefresh()}.</li>
 * <li>Load-more (while enabled, the default): the content scrolling so that it can no longer scroll
 * down (it must be scrolled, i.e. longer than its viewport), once per arrival at the end (again
 * when it arrives at the end after the content grew), or an upward drag of at least
 * {@link #TRIGGER_DP} dp while it cannot scroll down.</li>
 * </ul>
 * setEnabled(false) turns the drags off; autoRefresh and load-more on scrolling still work.
 * Only one operation runs at a time; a refresh or load-more lasts until finishRefresh /
 * finishLoadmore (or the delay given to them). Listeners run on the main thread.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    /** Drag distance, in dp, past which a released pull triggers refresh or load-more. */
    public static final int TRIGGER_DP = 80;

    private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;
    private static final int DRAG_NONE = 0, DRAG_DOWN = 1, DRAG_UP = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final float density;

    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean enableLoadmore = true;
    private int state = IDLE;

    private float downY;
    private int drag = DRAG_NONE;

    /** RecyclerViews already given our scroll listener. */
    private final List<View> hooked = new ArrayList<>();
    /**
     * The content and its extent at the last scroll, and whether it was at its end: load-more fires
     * when the end is reached, or reached again after the content grew, not on every scroll there.
     */
    private View endTarget;
    private boolean atEnd;
    private int endExtent;

    private final RecyclerView.OnScrollListener recyclerScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            checkEnd();
        }
    };

    private final ViewTreeObserver.OnScrollChangedListener treeScroll = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        density = context.getResources().getDisplayMetrics().density;
    }

    // ---- the RefreshLayout API -------------------------------------------------------------

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (state != IDLE) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        if (state == REFRESHING) {
            state = IDLE;
            settle();
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            return finishRefresh();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishRefresh();
            }
        }, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadmore() {
        if (state == LOADING) {
            state = IDLE;
            settle();
        }
        return this;
    }

    // ---- starting the operations ----------------------------------------------------------

    private void startRefresh() {
        state = REFRESHING;
        // a refresh shows the content from its top, so reaching the end again counts anew
        endTarget = null;
        atEnd = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadmore() {
        state = LOADING;
        if (loadmoreListener != null) {
            loadmoreListener.onLoadmore(this);
        }
    }

    private boolean canLoadmore() {
        return state == IDLE && enableLoadmore && loadmoreListener != null;
    }

    /** Called after any scroll of the content: fires load-more when the content has just reached its end. */
    private void checkEnd() {
        View target = findTarget();
        if (target == null) {
            return;
        }
        boolean end = target.canScrollVertically(-1) && !target.canScrollVertically(1);
        int extent = extentOf(target);
        boolean reached = end && !(atEnd && endTarget == target && endExtent == extent);
        endTarget = target;
        atEnd = end;
        endExtent = extent;
        if (reached && canLoadmore()) {
            startLoadmore();
        }
    }

    /** How much content there is: items for lists, the scrolled child's height for scroll views. */
    private static int extentOf(View target) {
        if (target instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) target).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (target instanceof AbsListView) {
            return ((AbsListView) target).getCount();
        }
        if (target instanceof WebView) {
            return ((WebView) target).getContentHeight();
        }
        if (target instanceof ViewGroup && ((ViewGroup) target).getChildCount() > 0) {
            return ((ViewGroup) target).getChildAt(0).getHeight();
        }
        return 0;
    }

    // ---- the content ----------------------------------------------------------------------

    private static boolean isScroller(View v) {
        if (v instanceof RecyclerView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof WebView) {
            return true;
        }
        // NestedScrollView of the support library, matched by name so no class is needed here
        return v.getClass().getName().endsWith("NestedScrollView");
    }

    /** The first visible scroll container, breadth first; the first child when there is none. */
    private View findTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            queue.add(getChildAt(i));
        }
        View first = null;
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.getVisibility() != VISIBLE) {
                continue;
            }
            if (first == null) {
                first = v;
            }
            if (isScroller(v)) {
                return v;
            }
            if (v instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) v;
                for (int i = 0; i < g.getChildCount(); i++) {
                    queue.add(g.getChildAt(i));
                }
            }
        }
        return first;
    }

    /**
     * Follows the scrolling of every scroll container inside: a RecyclerView through a scroll
     * listener; the others through their View.OnScrollChangeListener, which is wrapped so that the
     * one the app set (if any) still gets every call. An app listener set later replaces the
     * wrapper until the next layout or touch, when it is wrapped in turn.
     */
    private void hookScrollers(View v) {
        if (v instanceof RecyclerView) {
            if (!hooked.contains(v)) {
                ((RecyclerView) v).addOnScrollListener(recyclerScroll);
                hooked.add(v);
            }
        } else if (isScroller(v) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            wrapScrollChange(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                hookScrollers(g.getChildAt(i));
            }
        }
    }

    private void wrapScrollChange(View v) {
        Object current;
        try {
            Field infoField = View.class.getDeclaredField("mListenerInfo");
            infoField.setAccessible(true);
            Object info = infoField.get(v);
            current = null;
            if (info != null) {
                Field listenerField = info.getClass().getDeclaredField("mOnScrollChangeListener");
                listenerField.setAccessible(true);
                current = listenerField.get(info);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            // the view's own listener cannot be seen: leave it alone (the view tree observer still reports)
            return;
        }
        if (current instanceof EndWatcher) {
            return;
        }
        v.setOnScrollChangeListener(new EndWatcher((View.OnScrollChangeListener) current));
    }

    /** The scroll-change listener put on scroll containers: passes the call on, then checks for the end. */
    private final class EndWatcher implements View.OnScrollChangeListener {
        private final View.OnScrollChangeListener inner;

        EndWatcher(View.OnScrollChangeListener inner) {
            this.inner = inner;
        }

        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (inner != null) {
                inner.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
            checkEnd();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (int i = 0; i < getChildCount(); i++) {
            hookScrollers(getChildAt(i));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(treeScroll);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(treeScroll);
        super.onDetachedFromWindow();
    }

    // ---- dragging -------------------------------------------------------------------------

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                hookScrollers(getChildAt(i));
            }
        }
        if (!isEnabled() || state != IDLE) {
            drag = DRAG_NONE;
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY;
                View target = findTarget();
                if (dy > touchSlop && refreshListener != null
                        && (target == null || !target.canScrollVertically(-1))) {
                    drag = DRAG_DOWN;
                } else if (dy < -touchSlop && canLoadmore()
                        && (target == null || !target.canScrollVertically(1))) {
                    drag = DRAG_UP;
                }
                if (drag != DRAG_NONE) {
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (drag == DRAG_NONE) {
            // a touch that started on no child: take it if it may become a pull
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isEnabled() && state == IDLE) {
                downY = ev.getY();
                return true;
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && onInterceptTouchEvent(ev)) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offsetContent(drag == DRAG_DOWN ? Math.max(0, dy) / 2 : Math.min(0, dy) / 2);
                return true;
            case MotionEvent.ACTION_UP: {
                int mode = drag;
                drag = DRAG_NONE;
                settle();
                float trigger = TRIGGER_DP * density;
                if (mode == DRAG_DOWN && dy >= trigger && state == IDLE) {
                    startRefresh();
                } else if (mode == DRAG_UP && -dy >= trigger && canLoadmore()) {
                    startLoadmore();
                }
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                drag = DRAG_NONE;
                settle();
                return true;
            default:
                return true;
        }
    }

    private void offsetContent(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void settle() {
        if (drag == DRAG_NONE) {
            offsetContent(0);
        }
    }
}
