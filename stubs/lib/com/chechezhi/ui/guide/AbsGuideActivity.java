// Stand-in for the guide-pages library (com.chechezhi.ui.guide): AbsGuideActivity, a first-run guide of swiped pages with dots.
package com.chechezhi.ui.guide;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shows the pages of {@link #buildGuideContent()}, in order, in a ViewPager whose id is
 * {@link #getPagerId()}, filling the screen. A page is its custom fragment when it has one, else
 * its background drawable. When {@link #drawDot()} is true a row of dots over the bottom edge
 * marks the current page ({@link #dotSelected()}) among the others ({@link #dotDefault()}).
 */
public abstract class AbsGuideActivity extends FragmentActivity {

    private List<SinglePage> mPages;
    private LinearLayout mDots;
    private Bitmap mDotDefault, mDotSelected;

    public abstract List<SinglePage> buildGuideContent();

    public abstract boolean drawDot();

    public abstract Bitmap dotDefault();

    public abstract Bitmap dotSelected();

    /** The id given to the guide's ViewPager. */
    public abstract int getPagerId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPages = buildGuideContent();

        FrameLayout root = new FrameLayout(this);
        ViewPager pager = new ViewPager(this);
        pager.setId(getPagerId());
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (drawDot()) {
            mDotDefault = dotDefault();
            mDotSelected = dotSelected();
            mDots = new LinearLayout(this);
            mDots.setOrientation(LinearLayout.HORIZONTAL);
            int gap = Math.round(6 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < mPages.size(); i++) {
                ImageView dot = new ImageView(this);
                dot.setPadding(gap, 0, gap, 0);
                mDots.addView(dot);
            }
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            lp.bottomMargin = Math.round(32 * getResources().getDisplayMetrics().density);
            root.addView(mDots, lp);
        }
        setContentView(root);

        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                SinglePage page = mPages.get(position);
                if (page.mCustomFragment != null) {
                    return page.mCustomFragment;
                }
                return PageFragment.of(position);
            }

            @Override
            public int getCount() {
                return mPages.size();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
        showDot(pager.getCurrentItem());
    }

    private void showDot(int current) {
        if (mDots == null) {
            return;
        }
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageBitmap(i == current ? mDotSelected : mDotDefault);
        }
    }

    /** The page that shows a SinglePage's background; it reads the page from its activity by index. */
    public static class PageFragment extends Fragment {
        private static final String INDEX = "guide_page_index";

        static PageFragment of(int index) {
            PageFragment f = new PageFragment();
            Bundle args = new Bundle();
            args.putInt(INDEX, index);
            f.setArguments(args);
            return f;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = new View(getActivity());
            AbsGuideActivity host = (AbsGuideActivity) getActivity();
            int index = getArguments() == null ? 0 : getArguments().getInt(INDEX);
            if (host != null && index < host.mPages.size()) {
                view.setBackground(host.mPages.get(index).mBackground);
            }
            return view;
        }
    }
}
