// Stand-in for SmartRefreshLayout: wraps its content; pulling the content down from its top shows
// the header and, released far enough, refreshes until finishRefresh(); pulling it up from its
// bottom does the same with the footer and load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int IDLE = 0, PULLING_DOWN = 1, PULLING_UP = 2, REFRESHING = 3, LOADING = 4;
    private final int triggerHeight;
    private TextView header;
    private TextView footer;
    private OnRefreshListener refreshListener;
    private OnRefreshLoadmoreListener loadmoreListener;
    private int state = IDLE;
    private boolean noMoreData;
    private float downY;
    private float offset;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        triggerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header = bar(Gravity.TOP);
        footer = bar(Gravity.BOTTOM);
    }

    private TextView bar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        bar.setVisibility(GONE);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, triggerHeight, gravity));
        return bar;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener) {
        refreshListener = listener;
        loadmoreListener = listener;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == REFRESHING) moveTo(IDLE, 0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmore() {
        if (state == LOADING) moveTo(IDLE, 0);
        return this;
    }

    @Override
    public RefreshLayout finishLoadmoreWithNoMoreData() {
        noMoreData = true;
        if (state == LOADING) moveTo(IDLE, 0);
        return this;
    }

    /** Shows the content shifted by offset (down &gt; 0, up &lt; 0) with the header or footer in the gap. */
    private void moveTo(int newState, float newOffset) {
        // The content, header and footer jump to the new offset at once, also when a refresh or
        // load-more ends, whereas SmartRefreshLayout itself animates them there.
        state = newState;
        offset = newOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) child.setTranslationY(offset);
        }
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.setTranslationY(offset - triggerHeight);
        footer.setVisibility(offset < 0 ? VISIBLE : GONE);
        footer.setTranslationY(triggerHeight + offset);
        if (state == REFRESHING) header.setText("正在刷新...");
        else header.setText(offset >= triggerHeight ? "释放立即刷新" : "下拉刷新");
        if (noMoreData) footer.setText("没有更多数据了");
        else if (state == LOADING) footer.setText("正在加载...");
        else footer.setText(-offset >= triggerHeight ? "释放立即加载" : "上拉加载更多");
    }

    private boolean contentCan(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer && child.canScrollVertically(direction)) return true;
        }
        return false;
    }

    private int pullFor(float dy) {
        if (state != IDLE || Math.abs(dy) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) return IDLE;
        if (dy > 0 && refreshListener != null && !contentCan(-1)) return PULLING_DOWN;
        if (dy < 0 && loadmoreListener != null && !contentCan(1)) return PULLING_UP;
        return IDLE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                return pullFor(ev.getY() - downY) != IDLE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return state == IDLE;
            case MotionEvent.ACTION_MOVE:
                int pull = state == IDLE ? pullFor(dy) : state;
                if (pull == PULLING_DOWN) moveTo(pull, Math.max(0, dy / 2));
                else if (pull == PULLING_UP) moveTo(pull, Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state == PULLING_DOWN && offset >= triggerHeight) {
                    noMoreData = false;
                    moveTo(REFRESHING, triggerHeight);
                    refreshListener.onRefresh(this);
                } else if (state == PULLING_UP && -offset >= triggerHeight && !noMoreData) {
                    moveTo(LOADING, -triggerHeight);
                    loadmoreListener.onLoadmore(this);
                } else if (state == PULLING_DOWN || state == PULLING_UP) {
                    moveTo(IDLE, 0);
                }
                return true;
        }
        return false;
    }
}
