// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library, a fork whose convert takes the position): a RecyclerView adapter over a list with header and footer rows.
package com.chad.library.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.animation.BaseAnimation;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows, in adapter order: one header row (a vertical LinearLayout holding every header view, present
 * while there is at least one), one row per data item (inflated from the layout given to the
 * constructor and bound by {@link #convert}), one footer row (like the header).
 * <p>
 * Positions handed to {@link #convert} and to item-click listeners are data indexes: the header
 * row is taken off. A tap on a data row (a click on its view) goes to the adapter's
 * {@link OnItemClickListener} and to every
 * {@link com.chad.library.adapter.base.listener.OnItemClickListener} added to the RecyclerView.
 * <p>
 * Entrance animation, once opened: played on a data row's view as it is attached, except on the
 * first {@link #setNotDoAnimationCount} data rows; with {@link #isFirstOnly} true (the default)
 * only the first time a position shows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public static final int ALPHAIN = 1;
    public static final int SCALEIN = 2;
    public static final int SLIDEIN_BOTTOM = 3;
    public static final int SLIDEIN_LEFT = 4;
    public static final int SLIDEIN_RIGHT = 5;

    protected static final int HEADER_VIEW = 0x00000111;
    protected static final int FOOTER_VIEW = 0x00000333;
    private static final int DATA_VIEW = 0;
    private static final int ANIMATION_MS = 300;

    /** Click on a data row; position is the data index. */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    protected final int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private OnItemClickListener mOnItemClickListener;

    private boolean mOpenAnimationEnable = false;
    private boolean mFirstOnly = true;
    private int mNotDoAnimationCount = 0;
    private int mLastAnimatedPosition = -1;
    private BaseAnimation mAnimation = animationFor(ALPHAIN);

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /** Binds one data row. {@code position} is the item's index in the data list. */
    protected abstract void convert(K helper, T item, int position);

    // ---- header and footer ----------------------------------------------------------------

    /** 1 while there is a header row, else 0: what adapter positions are ahead of data indexes. */
    public int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    private int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newRowLayout(header);
        }
        boolean wasEmpty = getHeaderLayoutCount() == 0;
        detach(header);
        mHeaderLayout.addView(header);
        if (wasEmpty) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newRowLayout(footer);
        }
        boolean wasEmpty = getFooterLayoutCount() == 0;
        detach(footer);
        mFooterLayout.addView(footer);
        if (wasEmpty) {
            notifyItemInserted(getItemCount() - 1);
        }
        return mFooterLayout.getChildCount() - 1;
    }

    public void removeAllFooterView() {
        if (getFooterLayoutCount() == 0) {
            return;
        }
        int position = getItemCount() - 1;
        mFooterLayout.removeAllViews();
        notifyItemRemoved(position);
    }

    private static LinearLayout newRowLayout(View forView) {
        LinearLayout layout = new LinearLayout(forView.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    /**
     * The row layout itself when no holder uses it yet; else a new one that takes over its views
     * (the RecyclerView may make a second holder for a row, e.g. to animate a change).
     */
    private static LinearLayout freeRowLayout(LinearLayout layout) {
        if (layout.getParent() == null) {
            return layout;
        }
        LinearLayout fresh = newRowLayout(layout);
        while (layout.getChildCount() > 0) {
            View child = layout.getChildAt(0);
            layout.removeViewAt(0);
            fresh.addView(child);
        }
        return fresh;
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    // ---- animation -----------------------------------------------------------------------

    /** Turns the entrance animation on with one of ALPHAIN .. SLIDEIN_RIGHT. */
    public void openLoadAnimation(int animationType) {
        mOpenAnimationEnable = true;
        mAnimation = animationFor(animationType);
    }

    /** Turns the entrance animation on with this animation; null keeps the current one (fade-in by default). */
    public void openLoadAnimation(BaseAnimation animation) {
        mOpenAnimationEnable = true;
        if (animation != null) {
            mAnimation = animation;
        }
    }

    public void isFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    /** The first {@code count} data rows are never animated. */
    public void setNotDoAnimationCount(int count) {
        mNotDoAnimationCount = count;
    }

    private static BaseAnimation animationFor(final int type) {
        return new BaseAnimation() {
            @Override
            public Animator[] getAnimators(View view) {
                switch (type) {
                    case SCALEIN:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "scaleX", .5f, 1f),
                                ObjectAnimator.ofFloat(view, "scaleY", .5f, 1f)};
                    case SLIDEIN_BOTTOM:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationY",
                                view.getMeasuredHeight(), 0)};
                    case SLIDEIN_LEFT:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX",
                                -view.getRootView().getWidth(), 0)};
                    case SLIDEIN_RIGHT:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "translationX",
                                view.getRootView().getWidth(), 0)};
                    case ALPHAIN:
                    default:
                        return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
                }
            }
        };
    }

    private void animate(K holder) {
        int index = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (!mOpenAnimationEnable || index < mNotDoAnimationCount) {
            return;
        }
        if (mFirstOnly && index <= mLastAnimatedPosition) {
            return;
        }
        for (Animator animator : mAnimation.getAnimators(holder.itemView)) {
            animator.setDuration(ANIMATION_MS);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
        mLastAnimatedPosition = Math.max(mLastAnimatedPosition, index);
    }

    // ---- clicks --------------------------------------------------------------------------

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void onRowClicked(K holder, View view) {
        int index = holder.getLayoutPosition() - getHeaderLayoutCount();
        if (index < 0 || index >= mData.size()) {
            return;
        }
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(this, view, index);
        }
        if (view.getParent() instanceof RecyclerView) {
            for (RecyclerView.OnItemTouchListener l : touchListeners((RecyclerView) view.getParent())) {
                if (l instanceof com.chad.library.adapter.base.listener.OnItemClickListener) {
                    ((com.chad.library.adapter.base.listener.OnItemClickListener) l)
                            .onSimpleItemClick(this, view, index);
                }
            }
        }
    }

    /** The item touch listeners added to a RecyclerView (the support library keeps no public getter). */
    @SuppressWarnings("unchecked")
    private static List<RecyclerView.OnItemTouchListener> touchListeners(RecyclerView rv) {
        try {
            Field f = RecyclerView.class.getDeclaredField("mOnItemTouchListeners");
            f.setAccessible(true);
            return new ArrayList<>((List<RecyclerView.OnItemTouchListener>) f.get(rv));
        } catch (ReflectiveOperationException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    // ---- RecyclerView.Adapter ------------------------------------------------------------

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        if (position - headers < mData.size()) {
            return DATA_VIEW;
        }
        return FOOTER_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            mHeaderLayout = freeRowLayout(mHeaderLayout);
            return createBaseViewHolder(mHeaderLayout);
        }
        if (viewType == FOOTER_VIEW) {
            mFooterLayout = freeRowLayout(mFooterLayout);
            return createBaseViewHolder(mFooterLayout);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        final K holder = createBaseViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRowClicked(holder, v);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (holder.getItemViewType() == DATA_VIEW) {
            int index = position - getHeaderLayoutCount();
            convert(holder, mData.get(index), index);
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        int type = holder.getItemViewType();
        if (type == HEADER_VIEW || type == FOOTER_VIEW) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            animate(holder);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    if (type == HEADER_VIEW || type == FOOTER_VIEW) {
                        return grid.getSpanCount();
                    }
                    return old.getSpanSize(position);
                }
            });
        }
    }

    /** Makes the holder: of the class given as K when it has a (View) constructor, else a BaseViewHolder. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        Class<?> holderClass = holderClass();
        if (holderClass != null && holderClass != BaseViewHolder.class) {
            try {
                Constructor<?> c;
                if (holderClass.isMemberClass() && !java.lang.reflect.Modifier.isStatic(holderClass.getModifiers())) {
                    c = holderClass.getDeclaredConstructor(holderClass.getEnclosingClass(), View.class);
                    c.setAccessible(true);
                    return (K) c.newInstance(this, view);
                }
                c = holderClass.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("cannot make a " + holderClass.getName() + " from a View", e);
            }
        }
        return (K) new BaseViewHolder(view);
    }

    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                for (Type arg : ((ParameterizedType) type).getActualTypeArguments()) {
                    if (arg instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) arg)) {
                        return (Class<?>) arg;
                    }
                }
            }
        }
        return null;
    }
}
