// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout (com.scwang.smartrefresh:SmartRefreshLayout 1.x, not served here).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setOnRefreshListener(OnRefreshListener listener);

    /**
     * Returns nothing here; SmartRefreshLayout returns the layout for chaining.
     */
    void finishRefresh();
}
