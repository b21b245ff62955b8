/*
 * Shows the user's books as a pull-to-refresh, paged list fetched through BookPresenter, which
 * answers through showMallBooks or showError. The page number index and the ispull flag are shared
 * between the request methods and those callbacks. A pull-down sets ispull, resets index to 1 and
 * empties books, while a load-more clears ispull and advances index. Each result is appended to
 * books and the whole list is handed to the adapter. Tapping an item's action_txt view opens
 * BookDetialActivity for that book.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.pullrefresh.BGANormalRefreshViewHolder;
import com.dalimao.corelibrary.pullrefresh.BGARefreshLayout;
import com.dalimao.corelibrary.pullrefresh.PowerfulRecyclerView;
import com.dalimao.corelibrary.pullrefresh.TipView;
import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.dalimao.corelibrary.utils.NetWorkUtils;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.MyBookAdapter;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.book.BookDetialActivity;
import com.valrovo.lingjiao.ui.book.MallBookContract;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.util.ArrayList;

public class MyCourseActivity extends SwipeBackActivity implements BaseQuickAdapter.RequestLoadMoreListener, BGARefreshLayout.BGARefreshLayoutDelegate, MallBookContract.View{

    private TipView tipView;
    private BGARefreshLayout mRefreshLayout;
    private MyBookAdapter myBookAdapter;
    private PowerfulRecyclerView mRecyclerView;
    private ArrayList<Book> books = new ArrayList<>();
    private BookPresenter bookPresenter;
    /**
     * True when the latest request came from the first load or a pull-down, so only those show a
     * tip message; load-more sets it false.
     */
    private boolean ispull = true;
    /**
     * One-based page number sent with each request; size is the number of books asked for per
     * page.
     */
    private int index = 1;
    private int size = 10;
    private int grade = 1;
    private int subjectid = 1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mybooks_list_layout);
        tipView = (TipView) findViewById(R.id.tip_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (PowerfulRecyclerView) findViewById(R.id.rv_mybooks);
        bookPresenter = new BookPresenter(this);
        myBookAdapter = new MyBookAdapter(this);
        myBookAdapter.setEnableLoadMore(true);
        myBookAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mRefreshLayout.setDelegate(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView);
        mRecyclerView.setAdapter(myBookAdapter);
        // The first page is requested without the grade argument, unlike the later refresh and
        // load-more requests.
        bookPresenter.getFiltrateBooks(new MallBookRequest(index, size, String.valueOf(subjectid)));
        myBookAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.action_txt){
                    Book book = (Book)adapter.getItem(position);
                    Intent intent = new Intent(MyCourseActivity.this, BookDetialActivity.class);
                    // The detail screen gets the book id and isbuy set to true.
                    intent.putExtra("id",book.getId());
                    intent.putExtra("isbuy",true);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        ispull = false;
        // The page number is advanced before the request, so with index at 1 the first load-more
        // asks for page 2.
        index++;
        bookPresenter.getFiltrateBooks(new MallBookRequest(index, size, String.valueOf(subjectid),String.valueOf(grade)));
        // Load-more is marked complete as soon as the request is sent, before any result arrives.
        myBookAdapter.loadMoreComplete();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ispull = true;
        // Without a network the tip is shown and the spinner is stopped, leaving index and the
        // current books as they were.
        if (!NetWorkUtils.isNetworkAvailable(this)) {
            tipView.show();
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();
            }
        }else {
            index = 1;
            // Clearing books here means the next showMallBooks fills the list from page 1 only.
            books.clear();
            bookPresenter.getFiltrateBooks(new MallBookRequest(index, size, String.valueOf(subjectid), String.valueOf(grade)));
        }
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so the refresh layout takes no load-more action of its own; paging goes
        // through onLoadMoreRequested.
        return false;
    }

    @Override
    public void getGrades(ArrayList<SubjectResponse> grades) {

    }

    @Override
    public void getSubjects(ArrayList<SubjectResponse> subjects) {

    }

    @Override
    public void showMallBooks(ArrayList<Book> bookres) {
        if (ispull){
            tipView.show("加载数据成功");
        }
        // An empty page ends load-more and redisplays books unchanged; after a refresh that
        // cleared books, the list shows empty.
        if (bookres.size() <= 0){
            myBookAdapter.loadMoreEnd();
            mRefreshLayout.endRefreshing();
            myBookAdapter.replaceData(books);
        }else {
            mRefreshLayout.endRefreshing();
            // New books are appended and the full list replaces the adapter data, so three pages
            // of 10 books leave 30 rows shown.
            books.addAll(bookres);
            myBookAdapter.replaceData(books);
        }
    }

    @Override
    public void showError(Throwable error) {
        // Only failures of the first load or a refresh show a tip; a failed load-more shows
        // nothing.
        if (ispull){
            tipView.show("数据加载异常");
        } else {
            // the failed page is asked for again by the next load-more
            index--;
        }
        mRefreshLayout.endRefreshing();
    }

    @Override
    public void showRegions(ArrayList<Province> provinces) {

    }
}
