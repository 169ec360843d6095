// Stand-in for the BaseRecyclerViewAdapterHelper library (com.chad.library, a fork whose convert takes the position): an item entrance animation.
package com.chad.library.adapter.base.animation;

import android.animation.Animator;
import android.view.View;

/** Builds the animators played on a row's view when it enters the list. */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
