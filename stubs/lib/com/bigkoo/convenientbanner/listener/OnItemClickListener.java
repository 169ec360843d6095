// Stand-in for the ConvenientBanner library (com.bigkoo.convenientbanner): a click on a banner page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /** {@code position} is the page's index in the list given to setPages. */
    void onItemClick(int position);
}
