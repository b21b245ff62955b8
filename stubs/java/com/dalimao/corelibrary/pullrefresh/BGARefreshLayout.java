// Stand-in for corelibrary's BGARefreshLayout: a vertical layout over a list; pulling the list down
// from its top shows the refresh header and, released far enough, starts a refresh through the
// delegate until endRefreshing(). It can also tell the delegate when a RecyclerView hits bottom.
package com.dalimao.corelibrary.pullrefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    private BGARefreshLayoutDelegate delegate;
    private BGANormalRefreshViewHolder refreshViewHolder;
    private View headerView;
    private RefreshStatus status = RefreshStatus.IDLE;
    private float downY;
    private final int refreshHeight;

    public enum RefreshStatus {
        IDLE, PULL_DOWN, RELEASE_REFRESH, REFRESHING
    }

    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        /** true: the delegate is loading more. */
        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRefreshViewHolder(BGANormalRefreshViewHolder holder) {
        if (headerView != null) {
            removeView(headerView);
        }
        refreshViewHolder = holder;
        headerView = holder.getHeaderView();
        addView(headerView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    /** Calls the delegate's onBGARefreshLayoutBeginLoadingMore when the list stops at its bottom. */
    public void shouldHandleRecyclerViewLoadingMore(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)
                        && status != RefreshStatus.REFRESHING && delegate != null) {
                    // The boolean the delegate returns is dropped here, unlike BGARefreshLayout,
                    // where true puts the layout into its own loading-more state with a footer
                    // until endLoadingMore().
                    delegate.onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout.this);
                }
            }
        });
    }

    public RefreshStatus getCurrentRefreshStatus() {
        return status;
    }

    public void endRefreshing() {
        if (status == RefreshStatus.REFRESHING) {
            // The header drops to zero height at once here, unlike BGARefreshLayout, which
            // animates it back up.
            setStatus(RefreshStatus.IDLE, 0);
        }
    }

    private void setStatus(RefreshStatus newStatus, int headerHeight) {
        status = newStatus;
        refreshViewHolder.onStatusChanged(newStatus);
        headerView.getLayoutParams().height = headerHeight;
        headerView.requestLayout();
    }

    private boolean canPull() {
        if (refreshViewHolder == null || status == RefreshStatus.REFRESHING) return false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child.canScrollVertically(-1)) return false;
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && canPull();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (status == RefreshStatus.REFRESHING) return true;
                int distance = (int) Math.max(0, (ev.getY() - downY) / 2);
                setStatus(distance >= refreshHeight ? RefreshStatus.RELEASE_REFRESH : RefreshStatus.PULL_DOWN, distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == RefreshStatus.RELEASE_REFRESH) {
                    setStatus(RefreshStatus.REFRESHING, refreshHeight);
                    if (delegate != null) delegate.onBGARefreshLayoutBeginRefreshing(this);
                } else if (status == RefreshStatus.PULL_DOWN) {
                    setStatus(RefreshStatus.IDLE, 0);
                }
                return true;
        }
        return false;
    }
}
