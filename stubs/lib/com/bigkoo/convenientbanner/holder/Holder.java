// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): the view holder of one banner page.
package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

public interface Holder<T> {
    /** Makes the page's view (once per page). */
    View createView(Context context);

    /** Shows {@code data}, the banner's item at {@code position}, in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
