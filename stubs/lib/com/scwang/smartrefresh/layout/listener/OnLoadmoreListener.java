// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.0): the load-more callback ("Loadmore", 1.0 spelling).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    /** Called on the main thread when the content has been scrolled (or pulled) past its end. */
    void onLoadmore(RefreshLayout refreshlayout);
}
