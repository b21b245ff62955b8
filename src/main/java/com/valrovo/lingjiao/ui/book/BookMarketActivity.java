/*
 * Shows a paged, filterable grid of books. On start it reads filter values from the Intent, sets
 * up pull-to-refresh and load-more, and asks BookPresenter for page one of books plus the grade
 * and subject lists. The presenter answers through MallBookContract.View: each page of books is
 * appended to books, and the adapter is given the whole list, while the grade and subject lists
 * build the two pickers. A filter pick, a pull-down or a scroll to the end each send a new request
 * built from index, size and the stored subjectid and grade. Tapping a book opens its detail
 * screen.
 */
package com.valrovo.lingjiao.ui.book;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.addapp.pickers.common.LineConfig;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.pullrefresh.BGANormalRefreshViewHolder;
import com.dalimao.corelibrary.pullrefresh.BGARefreshLayout;
import com.dalimao.corelibrary.pullrefresh.PowerfulRecyclerView;
import com.dalimao.corelibrary.pullrefresh.TipView;
import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.dalimao.corelibrary.utils.NetWorkUtils;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.BookAdapter;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.util.ArrayList;

public class BookMarketActivity extends SwipeBackActivity implements View.OnClickListener, MallBookContract.View, BGARefreshLayout.BGARefreshLayoutDelegate, BaseQuickAdapter.RequestLoadMoreListener {
    private RelativeLayout grade_rl, subject_rl;
    private ImageView grade_img, subject_img;

    private BookAdapter adapter;
    private BGARefreshLayout mRefreshLayout;
    private TipView tipView;
    private PowerfulRecyclerView mRecyclerView;
    private ImageView back_img;
    private TextView grade_txt, subject_txt;
    private SinglePicker<String> grade_picker, subject_picker;
    private ArrayList<Book> books = new ArrayList<>();
    /**
     * The 1-based page number. A refresh or a pick resets it to 1, and each load-more raises it by
     * one.
     */
    private int index = 1;
    private int size = 10;
    /**
     * Starts true, and load-more sets it false; only a pull-down sets it back to true, so a filter
     * pick made after a load-more shows no success tip.
     */
    private boolean ispull = true;
    private String keyword;
    private int grade;
    private int cateid;
    private int subjectid;
    private int pressid;
    private String name;

    /**
     * grades keeps the server objects, and grades_str keeps the picker labels with "全部年级" added
     * first, so picker index i maps to grades.get(i - 1). The subject lists follow the same
     * scheme.
     */
    private ArrayList<SubjectResponse> grades = new ArrayList<>();
    private ArrayList<String> grades_str = new ArrayList<>();
    private ArrayList<SubjectResponse> subjects = new ArrayList<>();
    private ArrayList<String> subjects_str = new ArrayList<>();
    private BookPresenter bookPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmarketlayout);
        init();
    }


    private void init() {
        keyword = getIntent().getStringExtra("keyword");
        // A missing grade is 0, all grades, as on the first page; a missing category, subject or
        // press defaults to 1.
        grade = getIntent().getIntExtra("grade", 0);
        cateid = getIntent().getIntExtra("cateid", 1);
        subjectid = getIntent().getIntExtra("subjectid", 1);
        pressid = getIntent().getIntExtra("pressid", 1);
        // name only labels the subject tab; a missing value leaves the tab text empty.
        name = getIntent().getExtras().getString("name", "");

        grade_txt = (TextView) findViewById(R.id.grade_txt);


        back_img = (ImageView) findViewById(R.id.back_img);
        tipView = (TipView) findViewById(R.id.tip_view);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (PowerfulRecyclerView) findViewById(R.id.rv_books);
        subject_txt = (TextView) findViewById(R.id.subject_txt);

        grade_img = (ImageView) findViewById(R.id.grade_img);
        subject_img = (ImageView) findViewById(R.id.subject_img);

        grade_rl = (RelativeLayout) findViewById(R.id.grade_rl);
        subject_rl = (RelativeLayout) findViewById(R.id.subject_rl);

        subject_txt.setText(name);

        // The tabs start in the colours that a grade tab tap sets: the grade tab white, the
        // subject tab blue.
        grade_rl.setBackgroundColor(getResources().getColor(R.color.white));
        grade_txt.setTextColor(getResources().getColor(R.color.black));
        grade_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.triangle_blue));

        subject_rl.setBackgroundColor(getResources().getColor(R.color.mian_blue));
        subject_txt.setTextColor(getResources().getColor(R.color.white));
        subject_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.triangle_white));

        grade_rl.setOnClickListener(this);
        subject_rl.setOnClickListener(this);
        back_img.setOnClickListener(this);

        bookPresenter = new BookPresenter(this);
        adapter = new BookAdapter(this, 1);
        adapter.setEnableLoadMore(true);
        // The adapter calls onLoadMoreRequested when the grid is scrolled to its end.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        mRefreshLayout.setDelegate(this);
        // The grid has three columns.
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.color_F3F5F4);
        refreshViewHolder.setPullDownRefreshText(UIUtils.getString(R.string.refresh_pull_down_text));
        refreshViewHolder.setReleaseRefreshText(UIUtils.getString(R.string.refresh_release_text));
        refreshViewHolder.setRefreshingText(UIUtils.getString(R.string.refresh_ing_text));
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.shouldHandleRecyclerViewLoadingMore(mRecyclerView);
        mRecyclerView.setAdapter(adapter);
        // The first page filters only by the Intent's subject id, which defaults to 1. The grade
        // read above is first sent by a refresh or a load-more.
        bookPresenter.getFiltrateBooks(new MallBookRequest(index, size, String.valueOf(subjectid)));
        // Both calls are asynchronous. Until they answer, the pickers stay null and a tab tap
        // opens nothing.
        bookPresenter.getGrades();
        bookPresenter.getSubjects();

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book book = (Book) adapter.getItem(position);
                Log.d("id", "" + book.getId());
                Intent intent = new Intent(BookMarketActivity.this, BookDetialActivity.class);
                intent.putExtra("id", book.getId());
                // Every book opened from this grid is sent with isbuy set to true.
                intent.putExtra("isbuy", true);
                startActivity(intent);
            }
        });
    }

    /**
     * Styles and shows a picker. Type 0 sets the grade filter; any other value sets the subject
     * filter. The styling is applied again on every show. A picker whose list has not come yet is
     * null, and nothing opens.
     */
    public void showFilterPicker(SinglePicker picker, final int type) {
        if (picker == null) {
            return;
        }
        picker.setCanLoop(true);
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTopHeight(50);
        picker.setTopLineColor(getResources().getColor(R.color.gray_Line));
        picker.setTopLineHeight(1);
        picker.setTitleText("请选择");
        picker.setTitleTextSize(16);
        picker.setTitleTextColor(getResources().getColor(R.color.black));
        picker.setCancelTextColor(getResources().getColor(R.color.black));
        picker.setCancelTextSize(16);
        picker.setSubmitTextColor(getResources().getColor(R.color.black));
        picker.setSubmitTextSize(16);
        picker.setSelectedTextColor(getResources().getColor(R.color.mian_blue));
        picker.setUnSelectedTextColor(getResources().getColor(R.color.gray_text));
        picker.setWheelModeEnable(false);
        LineConfig config = new LineConfig();
        config.setColor(Color.BLUE);//线颜色
        config.setAlpha(120);//线透明度
        picker.setLineConfig(config);
        picker.setItemWidth(200);
        picker.setBackgroundColor(getResources().getColor(R.color.white));
        // Each show starts at the first entry, the "all" one, not at the last pick.
        picker.setSelectedIndex(0);
        picker.setOnItemPickListener(new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // A pick sends only the filter just chosen, because the other string stays empty.
                // For example, picking a grade sends no subject even when a subject is stored,
                // while refresh and load-more send both stored ids.
                String strgrade = "";
                String strsubjectid = "";
                if (type == 0) {
                    // index 0 is the "all grades" entry, so grades are shifted by one; 0 is no grade
                    grade = 0;
                    if (index > 0) {
                        // For example, picked index 2 reads grades.get(1), which is the second
                        // grade from the server.
                        grade = grades.get(index - 1).getId();
                        strgrade = String.valueOf(grade);
                    }
                    // A grade pick sends the picked grade's id, none for "all grades". The grade id
                    // is stored and used later by refresh and load-more.
                    grade_txt.setText(item);
                } else {
                    if ("全部学科".equals(item)) {
                        subjectid = 0;
                        strsubjectid = "";
                    } else {
                        // Any entry other than "全部学科" sits one past its subject, so index - 1 is
                        // used, as for grades.
                        subjectid = subjects.get(index - 1).getId();
                        strsubjectid = String.valueOf(subjectid);
                    }
                    subject_txt.setText(item);
                }
                // Cleared so the filtered result replaces the list instead of being appended to
                // it; load-more goes on from page 1.
                books.clear();
                BookMarketActivity.this.index = 1;
                MallBookRequest mallBookRequest = new MallBookRequest(1, size, strsubjectid, strgrade);
                bookPresenter.getFiltrateBooks(mallBookRequest);
            }
        });
        picker.show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            // Whichever tab is tapped turns white with a blue arrow, and the other tab turns blue,
            // before its picker opens.
            case R.id.grade_rl:
                grade_rl.setBackgroundColor(getResources().getColor(R.color.white));
                grade_txt.setTextColor(getResources().getColor(R.color.black));
                grade_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.triangle_blue));

                subject_rl.setBackgroundColor(getResources().getColor(R.color.mian_blue));
                subject_txt.setTextColor(getResources().getColor(R.color.white));
                subject_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.triangle_white));
                showFilterPicker(grade_picker, 0);
                break;
            case R.id.subject_rl:
                grade_rl.setBackgroundColor(getResources().getColor(R.color.mian_blue));
                grade_txt.setTextColor(getResources().getColor(R.color.white));
                grade_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.triangle_white));

                subject_rl.setBackgroundColor(getResources().getColor(R.color.white));
                subject_txt.setTextColor(getResources().getColor(R.color.black));
                subject_img.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.mipmap.triangle_blue));
                showFilterPicker(subject_picker, 1);
                break;
        }

    }

    @Override
    public void showMallBooks(ArrayList<Book> list) {
        if (ispull)
            tipView.show("加载数据成功");
        // An empty page tells the adapter that no more pages exist, so it stops asking for
        // load-more.
        if (list.size() <= 0) {
            adapter.loadMoreEnd();
            mRefreshLayout.endRefreshing();//加载结束
        }
        mRefreshLayout.endRefreshing();//加载结束
        // Pages build up in books. For example, a first page of 10 and a second page of 4 leave 14
        // books shown. A refresh or pick clears the list first.
        this.books.addAll(list);
        adapter.replaceData(this.books);

    }

    @Override
    public void getGrades(ArrayList<SubjectResponse> list) {
        if (ispull)
            tipView.show("加载数据成功");
        // With no grades returned, no picker is built, so the grade tab stays inert. Otherwise,
        // for example, 6 grades give a picker of 7 entries, with "全部年级" first.
        if (list.size() <= 0) {
            adapter.loadMoreEnd();
        } else {
            mRefreshLayout.endRefreshing();//加载结束
            grades.addAll(list);
            grades_str.add("全部年级");
            for (int i = 0; i < list.size(); i++)
                grades_str.add(list.get(i).getName());
            grade_picker = new SinglePicker<String>(this, grades_str);

        }
    }

    @Override
    public void getSubjects(ArrayList<SubjectResponse> list) {
        if (ispull)
            tipView.show("加载数据成功");
        // The same rule holds for subjects: with none, the subject tab opens nothing.
        if (list.size() <= 0) {
            adapter.loadMoreEnd();
        } else {
            mRefreshLayout.endRefreshing();//加载结束
            subjects.addAll(list);
            subjects_str.add("全部学科");
            for (int i = 0; i < list.size(); i++)
                subjects_str.add(list.get(i).getName());
            subject_picker = new SinglePicker<String>(this, subjects_str);
        }
    }

    @Override
    public void showError(Throwable throwable) {
        // The error tip shows only on the pull-down path; after a load-more fails, no tip appears.
        if (ispull)
            tipView.show("数据加载异常");
        mRefreshLayout.endRefreshing();//加载结束
    }

    @Override
    public void showRegions(ArrayList<Province> province) {

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        ispull = true;
        // With no network, the empty tip shows and the refresh indicator is stopped, while index
        // and books stay as they were.
        if (!NetWorkUtils.isNetworkAvailable(this)) {//如果没网
            tipView.show();
            if (mRefreshLayout.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.REFRESHING) {
                mRefreshLayout.endRefreshing();//加载结束
            }
        } else {
            // The page is reset and the list emptied before the request, so the answer replaces
            // the shown books instead of adding to them.
            index = 1;
            books.clear();
            bookPresenter.getFiltrateBooks(new MallBookRequest(index, size, filter(subjectid), filter(grade)));
        }
    }

    /** An id as the request sends it: 0, the "all" entry, sends none. */
    private static String filter(int id) {
        return id == 0 ? "" : String.valueOf(id);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returns false, so the refresh layout does no load-more of its own; paging comes from the
        // adapter's listener below.
        return false;
    }

    @Override
    public void onLoadMoreRequested() {
        ispull = false;
        // The counter is raised before the request. For example, after the first page, index 2
        // asks for books 11 to 20 at size 10.
        index++;
        bookPresenter.getFiltrateBooks(new MallBookRequest(index, size, filter(subjectid), filter(grade)));
        // The adapter is marked done at once, before the page arrives. showMallBooks ends paging
        // when a page comes back empty.
        adapter.loadMoreComplete();
    }
}
