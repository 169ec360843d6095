// Stand-in for the guide-pages library (com.chechezhi.ui.guide): one page of an AbsGuideActivity.
package com.chechezhi.ui.guide;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;

/** A page shows {@link #mCustomFragment} when set, else {@link #mBackground} over the whole page. */
public class SinglePage {
    public Drawable mBackground;
    public Fragment mCustomFragment;
}
