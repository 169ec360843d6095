// Stand-in for the gallery banner library (com.lzj.gallery.library): BannerViewPager, an image banner configured by a chain, with dots, a timer and page clicks.
package com.lzj.gallery.library.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Configured by the chain initBanner(urls, gallery) ... finishConfig(), then addBannerListener.
 * Each page is an ImageView loading one URL with Glide (the default image shows until it loads).
 * In gallery mode the pages are narrower than the banner by the side padding on each side, so the
 * neighbours show at the edges. Dots over the bottom edge mark the current page; the timer turns to
 * the next page (the last wraps round to the first) while the banner is attached and not touched.
 */
public class BannerViewPager extends FrameLayout {

    public interface OnClickBannerListener {
        /** {@code position} is the index of the page's URL in the list given to initBanner. */
        void onBannerClick(int position);
    }

    private final ViewPager viewPager;
    private final LinearLayout points;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<String> urls = new ArrayList<>();
    private boolean gallery;
    private int pageMarginDp;
    private int sidePaddingDp;
    private int timerSeconds;
    private int pointBottomDp = 10;
    private int defaultImg;
    private OnClickBannerListener listener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            if (urls.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % urls.size(), true);
            }
            scheduleTurn();
        }
    };

    public BannerViewPager(Context context) {
        this(context, null);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        viewPager.setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        points = new LinearLayout(context);
        points.setOrientation(LinearLayout.HORIZONTAL);
        addView(points, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }
        });
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /** Starts a configuration: one page per URL; {@code gallery} shows the neighbouring pages at the sides. */
    public BannerViewPager initBanner(List<String> urls, boolean gallery) {
        this.urls = urls == null ? new ArrayList<String>() : new ArrayList<>(urls);
        this.gallery = gallery;
        return this;
    }

    /** Gap between pages and (gallery mode) the padding on each side, both in dp. */
    public BannerViewPager addPageMargin(int pageMargin, int sidePadding) {
        pageMarginDp = pageMargin;
        sidePaddingDp = sidePadding;
        return this;
    }

    /** Turns to the next page every {@code seconds} seconds. */
    public BannerViewPager addStartTimer(int seconds) {
        timerSeconds = seconds;
        return this;
    }

    /** Distance, in dp, of the dots from the bottom edge. */
    public BannerViewPager addPointBottom(int bottomDp) {
        pointBottomDp = bottomDp;
        return this;
    }

    /** Image shown on a page until its URL has loaded (and when it fails). */
    public BannerViewPager addDefaultImg(int resId) {
        defaultImg = resId;
        return this;
    }

    /** Applies the configuration: builds the pages and the dots and starts the timer. */
    public BannerViewPager finishConfig() {
        int side = gallery ? dp(sidePaddingDp) : 0;
        viewPager.setPadding(side, 0, side, 0);
        viewPager.setPageMargin(dp(pageMarginDp));
        viewPager.setOffscreenPageLimit(Math.max(1, Math.min(3, urls.size())));
        viewPager.setAdapter(new ImageAdapter());

        LayoutParams lp = (LayoutParams) points.getLayoutParams();
        lp.bottomMargin = dp(pointBottomDp);
        points.setLayoutParams(lp);
        points.removeAllViews();
        for (int i = 0; i < urls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams dlp = new LinearLayout.LayoutParams(dp(6), dp(6));
            dlp.setMargins(dp(3), 0, dp(3), 0);
            points.addView(dot, dlp);
        }
        updatePoints();
        scheduleTurn();
        return this;
    }

    public BannerViewPager addBannerListener(OnClickBannerListener listener) {
        this.listener = listener;
        return this;
    }

    private void updatePoints() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < points.getChildCount(); i++) {
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(i == current ? Color.WHITE : 0x80FFFFFF);
            points.getChildAt(i).setBackground(shape);
        }
    }

    private void scheduleTurn() {
        handler.removeCallbacks(turnTask);
        if (timerSeconds > 0 && isAttachedToWindow()) {
            handler.postDelayed(turnTask, timerSeconds * 1000L);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            handler.removeCallbacks(turnTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    private class ImageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (defaultImg != 0) {
                Glide.with(getContext().getApplicationContext()).load(urls.get(position))
                        .placeholder(defaultImg).error(defaultImg).into(image);
            } else {
                Glide.with(getContext().getApplicationContext()).load(urls.get(position)).into(image);
            }
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onBannerClick(position);
                    }
                }
            });
            container.addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
