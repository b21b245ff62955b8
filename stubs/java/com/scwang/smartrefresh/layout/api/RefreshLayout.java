// Stand-in for SmartRefreshLayout's api.RefreshLayout: what the app calls on its refresh layouts.
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Replaces the refresh listener too. */
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    ViewGroup getLayout();

    RefreshLayout finishRefresh();

    /** Ends loading more; more can be pulled for. */
    RefreshLayout finishLoadmore();

    /** Ends loading more; pulling up then only says there is no more data. */
    RefreshLayout finishLoadmoreWithNoMoreData();
}
