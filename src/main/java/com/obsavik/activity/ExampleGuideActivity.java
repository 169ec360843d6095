/*
 * Supplies the content for an intro pager driven by AbsGuideActivity: three image pages followed
 * by a page holding EntryFragment, with bottom dots drawn from two bitmaps. entryApp starts
 * MainActivity and finishes this activity.
 */
package com.obsavik.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.chechezhi.ui.guide.AbsGuideActivity;
import com.chechezhi.ui.guide.SinglePage;
import com.obsavik.R;
import com.obsavik.fragment.EntryFragment;

import java.util.ArrayList;
import java.util.List;

public class ExampleGuideActivity extends AbsGuideActivity {

    @Override
    public int getPagerId() {
        return R.id.guide_container;
    }

    @Override
    public List<SinglePage> buildGuideContent() {
        // Pages appear in list order, so the EntryFragment page is last, after the three
        // background images.
        List<SinglePage> pages = new ArrayList<SinglePage>();
        SinglePage one = new SinglePage();
        one.mBackground = getResources().getDrawable(R.mipmap.guide_one);
        pages.add(one);

        SinglePage four = new SinglePage();
        four.mBackground = getResources().getDrawable(R.mipmap.guide_four);
        pages.add(four);

        SinglePage fir = new SinglePage();
        fir.mBackground = getResources().getDrawable(R.mipmap.guide_fir);
        pages.add(fir);

        SinglePage custom = new SinglePage();
        custom.mCustomFragment = new EntryFragment();
        pages.add(custom);

        return pages;
    }

    @Override
    public boolean drawDot() {//返回是否绘制底部的指点
        return true;
    }

    @Override
    public Bitmap dotDefault() {
        return BitmapFactory
                .decodeResource(this.getResources(),
                        R.mipmap.ic_dot_default);
    }

    @Override
    public Bitmap dotSelected() {
        return BitmapFactory
                .decodeResource(this.getResources(),
                        R.mipmap.ic_dot_selected);
    }

    public void entryApp() {
        Intent intent = new Intent();
        intent.setClass(ExampleGuideActivity.this, MainActivity.class);
        startActivity(intent);
        // finish removes the guide from the back stack, so Back from MainActivity does not return
        // here.
        finish();
    }
}
