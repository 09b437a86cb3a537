// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout): the layout's interface,
// only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public interface RefreshLayout {
    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener);

    /** Shows the refresh header and calls the refresh listener. */
    boolean autoRefresh();

    /** Shows the refresh header without calling the listener. */
    boolean autoRefreshAnimationOnly();

    RefreshLayout finishRefresh();

    RefreshLayout finishRefreshWithNoMoreData();

    RefreshLayout finishLoadMore();

    /** Ends loading; the footer then tells there is no more data and loading stops until reset. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout resetNoMoreData();
}
