// Stand-in for corelibrary's BGANormalRefreshViewHolder: the refresh header of a BGARefreshLayout,
// a text that follows the pull (pull down / release / refreshing) over the given background.
package com.dalimao.corelibrary.pullrefresh;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class BGANormalRefreshViewHolder {
    private final Context context;
    private TextView headerView;
    private int backgroundColorRes;
    private String pullDownText = "下拉刷新";
    private String releaseText = "释放更新";
    private String refreshingText = "加载中...";

    /** isLoadingMoreEnabled: the app passes false; loading more is its adapters' work. */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        // The flag is not stored, so it changes nothing in this stub; in BGARefreshLayout it
        // decides whether the holder builds a load-more footer view.
        this.context = context;
    }

    public void setRefreshViewBackgroundColorRes(int colorRes) {
        backgroundColorRes = colorRes;
    }

    public void setPullDownRefreshText(String text) {
        pullDownText = text;
    }

    public void setReleaseRefreshText(String text) {
        releaseText = text;
    }

    public void setRefreshingText(String text) {
        refreshingText = text;
    }

    TextView getHeaderView() {
        if (headerView == null) {
            headerView = new TextView(context);
            headerView.setGravity(Gravity.CENTER);
            if (backgroundColorRes != 0) {
                headerView.setBackgroundColor(context.getResources().getColor(backgroundColorRes));
            }
        }
        return headerView;
    }

    void onStatusChanged(BGARefreshLayout.RefreshStatus status) {
        switch (status) {
            case PULL_DOWN:
                headerView.setText(pullDownText);
                break;
            case RELEASE_REFRESH:
                headerView.setText(releaseText);
                break;
            case REFRESHING:
                headerView.setText(refreshingText);
                break;
            default:
                headerView.setText("");
        }
    }
}
