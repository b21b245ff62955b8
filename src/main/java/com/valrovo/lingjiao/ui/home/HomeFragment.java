/*
 * Runs the home tab: a banner carousel, a horizontal strip of subjects and a three-column grid of
 * the user's books that pages in on pull-up, plus a QR-scan entry point. Presenters are created
 * with this fragment as their view, and their results arrive asynchronously through the show*,
 * get* and error callbacks, which fill the shared lists and adapters. The book list and the page
 * index are reset on every resume and pull-down refresh and advanced on load-more. At startup it
 * also fetches the system setting that turns on mall mode and checks for an app update.
 */
package com.valrovo.lingjiao.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.view.HorizontalListView;
import com.google.gson.JsonSyntaxException;
import com.jpeng.jptabbar.JPTabBar;
import com.maning.mndialoglibrary.MProgressDialog;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.BookAdapter;
import com.valrovo.lingjiao.base.adapter.HorizontalAdapter;
import com.valrovo.lingjiao.base.baseBean.BaseFragment;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Extra;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.response.BannerResponse;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.response.SysSetting;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.tools.GlideImageLoader;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.utils.DetectionUpdate;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.book.BookDetialActivity;
import com.valrovo.lingjiao.ui.book.BookMarketActivity;
import com.valrovo.lingjiao.ui.book.MallBookContract;
import com.valrovo.lingjiao.ui.book.SaoMiaoBookActivity;
import com.valrovo.lingjiao.ui.home.Find.FindwebViewActivity;
import com.valrovo.lingjiao.ui.home.persenter.GetVersionPersenter;
import com.valrovo.lingjiao.ui.home.persenter.MainPersenter;
import com.valrovo.lingjiao.ui.home.persenter.SyssetPersenter;
import com.valrovo.lingjiao.ui.home.view.GetVersionContract;
import com.valrovo.lingjiao.ui.home.view.HomeContract;
import com.valrovo.lingjiao.ui.home.view.SyssetContract;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Implements several presenter contracts, so one instance receives results from MainPersenter,
 * BookPresenter, SyssetPersenter and GetVersionPersenter; the TextWatcher side drives the badge on
 * tab 0 of the host's tab bar.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, TextWatcher, MallBookContract.View, HomeContract.View, SyssetContract.View,GetVersionContract.View {
    ImageView saomiao_img;
    Intent intent;
    private HorizontalListView mHorizontalListView;
    BookPresenter bookPresenter;
    RefreshLayout refreshLayout;
    SyssetPersenter syssetPersenter;
    private JPTabBar mTabBar;
    RecyclerView recyclerView;
    ArrayList<SubjectResponse> subjects = new ArrayList<>();
    private HorizontalAdapter mAdapter;
    /**
     * Sent with the scanner launch and compared in onActivityResult, so only results from that
     * launch are handled.
     */
    private int REQUEST_CODE_SCAN = 111;

    BookAdapter adapter;
    /**
     * Accumulates every page received since the last reset; showMyBooks appends to it and hands
     * the whole list to the adapter.
     */
    ArrayList<Book> books = new ArrayList<>();
    /**
     * Filled from the system setting in showSysset and also saved to shared preferences under
     * "mallmode".
     */
    boolean mallmode;
    GetVersionPersenter getVersionPersenter;
    /**
     * Page numbers start at 1; onResume and pull-down refresh set it back to 1 and load-more
     * increments it before requesting.
     */
    int index = 1;// 当前页面
    int size = 10;// 每次请求加载的书的数量
    private MainPersenter mainPersenter;
    Banner banner;
    /**
     * Kept in the same order as the banner images, so a click position indexes straight into it.
     */
    ArrayList<BannerResponse> bannerResponses = new ArrayList<BannerResponse>();



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.home, null);
        init(layout);
        return layout;
    }



    /**
     * Casts the host activity to RestructureMainActivity to reach its tab bar, so this fragment
     * only works inside that activity. The progress dialog shown here is closed by whichever of
     * showMallBooks, getGrades, getSubjects or showError runs.
     */
    private void init(View layout) {
        mTabBar = ((RestructureMainActivity) getActivity()).getTabbar();
        recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        refreshLayout = (RefreshLayout) layout.findViewById(R.id.refreshLayout);
        saomiao_img = (ImageView) layout.findViewById(R.id.saomiao_img);
        saomiao_img.setOnClickListener(this);
        adapter = new BookAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
        mainPersenter = new MainPersenter(this);
        banner = (Banner) layout.findViewById(R.id.banner);
        mHorizontalListView = (HorizontalListView) layout.findViewById(R.id.hlv);
        loadProgressDialog.show();
        getVersionPersenter = new GetVersionPersenter(this);
        syssetPersenter = new SyssetPersenter(this);
        bookPresenter = new BookPresenter(this);
        // Requests page 1 of filtered mall books; showMallBooks only closes the progress dialog
        // and ignores the list.
        bookPresenter.getFiltrateBooks(new MallBookRequest(index,size,String.valueOf(1)));
        bookPresenter.getSubjects();

        // One request object, tagged with the platform "Android", is shared by both the
        // system-setting call and the version check.
        GetVersionRequest getVersionRequest = new GetVersionRequest("Android");
        syssetPersenter.getSysset(getVersionRequest);
        getVersionPersenter.getVersion(getVersionRequest);
        // The adapter holds the subjects list itself, so getSubjects refills that list in place
        // and then notifies it.
        mAdapter = new HorizontalAdapter(subjects, getActivity());
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SubjectResponse subjectResponse = (SubjectResponse) parent.getItemAtPosition(position);
                intent = new Intent(getContext(), BookMarketActivity.class);
                intent.putExtra("subjectid", subjectResponse.getId());
                intent.putExtra("name", subjectResponse.getName());
                startActivity(intent);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book book = (Book) adapter.getItem(position);
                Log.d("id", "" + book.getId());
                Intent intent = new Intent(getContext(), BookDetialActivity.class);
                intent.putExtra("id", book.getId());
                startActivity(intent);
            }
        });
        // Tapping the footer opens the scanner, the same as the scan icon in the header.
        View footerView = getFooterView(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saoMiao();
            }
        });
        // Index 0 places this footer before any other footer the adapter may hold.
        adapter.addFooterView(footerView, 0);
    }

    /**
     * Inflating against the RecyclerView's parent with attachToRoot false supplies layout params
     * without attaching; the adapter attaches the view itself.
     */
    private View getFooterView(int type, View.OnClickListener onClickListener) {
        View view = getLayoutInflater().inflate(R.layout.book_footer,
                (ViewGroup) recyclerView.getParent(), false);
        view.setOnClickListener(onClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Waits 2000 ms, resets the page index and ends the refresh animation; no request
                // is made on this path.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            index = 1;
                            refreshLayout.finishRefresh();
                        } catch (JsonSyntaxException e) {
                            UIUtils.showToast("数据加载异常");
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        });
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // index is advanced before the request, so load-more asks for page 2, 3, and so
                // on. The footer closes as soon as the request is sent; an empty page in
                // showMyBooks ends load-more.
                index++;
                mainPersenter.getMyBooks(new BookRequest(index,size));
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the accumulated books and shows the empty list first, so the first page
                // that comes back is not appended to stale rows. Then it requests page 1 and ends
                // the animation without waiting for the reply.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            index = 1;
                            books.clear();
                            adapter.replaceData(books);
                            mainPersenter.getMyBooks(new BookRequest(index,size));
                            refreshLayout.finishRefresh();
                        } catch (JsonSyntaxException e) {
                            UIUtils.showToast("数据加载异常");
                            e.printStackTrace();
                        }
                    }
                }, 2000);
            }
        });
    }


    /**
     * Runs on every return to this tab, so the grid is rebuilt from page 1. The banners are
     * reloaded too. The list is cleared here but the adapter keeps showing the old rows until
     * showMyBooks replaces them.
     */
    @Override
    public void onResume() {
        super.onResume();
        books.clear();
        index = 1;
        mainPersenter.getMyBooks(new BookRequest(index,size));
        mainPersenter.getHomeBanners();



    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saomiao_img:
                saoMiao();
                break;

        }

    }

    /**
     * Launches the scanner with beep and vibration turned on, and tags the launch with
     * REQUEST_CODE_SCAN so the result comes back to onActivityResult.
     */
    private void saoMiao() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        /*ZxingConfig是扫码的配置类*/
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is handled only when it comes from the scan request, the scan succeeded and the
        // result intent is non-null.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    //返回扫描结果
                    String content = data.getStringExtra("codedContent");
                    // Text containing both "authorizeCardId" and "bookid" is passed whole to
                    // SaoMiaoBookActivity, and the raw text is also shown in a toast. Any other
                    // text only gets the wrong-format toast.
                    if (content.contains("authorizeCardId") && content.contains("bookid")) {
                        Intent intent = new Intent(getContext(), SaoMiaoBookActivity.class);
                        intent.putExtra("content", content);
                        startActivity(intent);
                        Toast.makeText(getActivity(), "扫描结果" + content, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), "扫描格式不对，请确认", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Sets the badge on tab 0 from the text. "0" shows the badge and then hides it; empty text
     * shows "0"; any other text is parsed, so "5" shows 5. Text that is not an integer makes
     * Integer.parseInt throw NumberFormatException.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (editable != null && editable.toString().equals("0")) {
            mTabBar.showBadge(0, "0", true);
            mTabBar.hideBadge(0);
        } else if (editable.toString().equals("")) {
            mTabBar.showBadge(0, "0", true);
        } else {
            int count = Integer.parseInt(editable.toString());
            if (mTabBar != null) {
                mTabBar.showBadge(0, count + "", true);
            }
        }
    }






    //获取书籍
    @Override
    public void showMyBooks(Extra extra, ArrayList<Book> books) {
        // Appends the new page and then replaces the adapter data with the full list. An empty
        // page calls finishLoadmoreWithNoMoreData: for example, with a size of 10, if pages 1 and
        // 2 return 10 books each and page 3 returns none, the grid keeps its 20 books and
        // load-more stops.
        this.books.addAll(books);
        adapter.replaceData(this.books);
        if (books.size() <= 0) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    //获取海报
    @Override
    public void showBanners(final ArrayList<BannerResponse> list) {
        bannerResponses.clear();
        bannerResponses.addAll(list);
        // Builds one image URL per banner in list order, so carousel position i matches
        // bannerResponses index i.
        String images[] = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            images[i]=list.get(i).getImg();

        }
        banner.setImages(Arrays.asList(images))
                .setImageLoader(new GlideImageLoader())
                .start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type "book" opens the book detail page for the metadata id. Type "h5" opens the
                // web view only when the metadata url is non-empty. Any other type opens the book
                // market with the metadata id as "cateid" and the title as "name".
                if (bannerResponses.get(position).getType().equals("book")) {
                    Intent intent = new Intent(getContext(), BookDetialActivity.class);
                    intent.putExtra("id",bannerResponses.get(position).getMetadata().getId());
                    getContext().startActivity(intent);

                } else if (bannerResponses.get(position).getType().equals("h5")) {
                    if (!bannerResponses.get(position).getMetadata().getUrl().equals("")) {
                        Intent intent = new Intent(getContext(), FindwebViewActivity.class);
                        intent.putExtra("url", bannerResponses.get(position).getMetadata().getUrl());
                        getContext().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(getContext(), BookMarketActivity.class);
                    intent.putExtra("cateid", bannerResponses.get(position).getMetadata().getId());
                    intent.putExtra("name", bannerResponses.get(position).getMetadata().getTitle());
                    getContext().startActivity(intent);
                }
            }
        });

    }
    //获取切换接口
    @Override
    public void showSysset(SysSetting sysSetting) {
        mallmode = sysSetting.getData().isMallmode();
        SharedPreferencesUtils.setParam(getActivity(), "mallmode", mallmode);
        // After 100 ms, mall mode being true makes MineFragment show its view. A false value
        // changes nothing here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mallmode) {
                    MineFragment.setViewVisible(true);
                }
            }
        }, 100);

    }
    //版本更新的显示
    @Override
    public void showGetVersion(Result<VersionResponse> responseResult) {
      // The update check runs only when the response carries a non-empty package URL.
      if(!StringUtils.isNullOrEmpty(responseResult.getData().getPkgurl())){
          //检测更新
          DetectionUpdate.checkApp(responseResult,getActivity(),"");
      }


    }


 @Override
    public void showRegions(ArrayList<Province> province) {

    }

    /**
     * Error callback whose name differs only in capital S from showError below, which serves a
     * different contract. This one closes the library's static MProgressDialog if it is showing,
     * while showError closes loadProgressDialog.
     */
    @Override
    public void ShowError(Throwable throwable) {
        Toast.makeText(getContext(), ErrorUtils.showError(throwable),Toast.LENGTH_SHORT).show();
        if(MProgressDialog.isShowing()){
            MProgressDialog.dismissProgress();
        }
    }

    /**
     * Only closes the startup progress dialog; the mall book list passed in is not displayed.
     */
    @Override
    public void showMallBooks(ArrayList<Book> list) {
        loadProgressDialog.dismiss();
    }

    /**
     * Only closes the progress dialog; the grade list is not used.
     */
    @Override
    public void getGrades(ArrayList<SubjectResponse> list) {
        loadProgressDialog.dismiss();
    }

    /**
     * Replaces the subjects in place, then sets the adapter on the strip and notifies it, so the
     * strip shows the new list.
     */
    @Override
    public void getSubjects(ArrayList<SubjectResponse> list) {
        loadProgressDialog.dismiss();
        subjects.clear();
        subjects.addAll(list);
        mHorizontalListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(Throwable throwable) {
        loadProgressDialog.dismiss();
        Toast.makeText(getActivity(), ErrorUtils.showError(throwable),Toast.LENGTH_SHORT).show();
    }
}
