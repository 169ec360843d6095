// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh 1.0): the refresh callback.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    /** Called on the main thread when a refresh starts (pull released past the trigger, or autoRefresh). */
    void onRefresh(RefreshLayout refreshlayout);
}
