/*
 * Shows a paged, pull-to-refresh list of discovery items and opens an item's web page on tap.
 * MainPersenter loads pages of 10 by index into finds. showFinds appends each page and pushes the
 * whole list to the adapter. onResume resets to page 1 with an empty list, and load-more
 * increments index before requesting. Tapping an item asks FindDetailPersenter for its detail, and
 * showGetFind opens FindwebViewActivity when that detail has an H5 URL. A scan icon launches the
 * QR scanner and forwards the decoded text to SaoMiaoBookActivity.
 */
package com.valrovo.lingjiao.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonSyntaxException;
import com.jpeng.jptabbar.JPTabBar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.FindAdapter;
import com.valrovo.lingjiao.base.baseBean.Extra;
import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.FindRequset;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.book.SaoMiaoBookActivity;
import com.valrovo.lingjiao.ui.home.Find.FindwebViewActivity;
import com.valrovo.lingjiao.ui.home.persenter.FindDetailPersenter;
import com.valrovo.lingjiao.ui.home.persenter.MainPersenter;
import com.valrovo.lingjiao.ui.home.view.FindContract;
import com.valrovo.lingjiao.ui.home.view.FindDetailContract;

import java.util.ArrayList;

public class FindFragment extends Fragment implements FindContract.View,View.OnClickListener, FindDetailContract.View{
    JPTabBar mTabBar;
    RecyclerView recyclerView;
    RefreshLayout refreshLayout;
    MainPersenter mainPersenter;
    FindDetailPersenter findDetailPersenter;
    ImageView saomiao_img;
    FindAdapter adapter;
    /**
     * Number of the last requested page: set to 1 on resume and refresh, incremented on load-more.
     */
    int index;
    /**
     * Page size sent with every request.
     */
    int size=10;
    private int REQUEST_CODE_SCAN = 111;
    ArrayList<Find> finds=new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View layout = inflater.inflate(R.layout.find,null);
        init(layout);
        return layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This listener only resets index and ends the refresh animation after 2 seconds; it sends
        // no request.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // postDelayed runs the body on the layout's thread after 2000 ms.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            index=1;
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
                // For example, after onResume loads page 1, the first load-more requests page 2
                // and the next one page 3.
                index++;
                mainPersenter.getFinds(new FindRequset(index,size,""));
                // an empty page in showFinds ends load-more
                refreshlayout.finishLoadmore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Clears the list and the adapter before requesting page 1 again, so the fresh
                // page is not appended after the old items.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            index = 1;
                            finds.clear();
                            adapter.replaceData(finds);
                            mainPersenter.getFinds(new FindRequset(index,size,""));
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

    @Override
    public void onResume() {
        super.onResume();
        // Reset before requesting because showFinds appends; otherwise returning to the screen
        // would repeat page 1 after the old list.
        finds.clear();
        index=1;
        mainPersenter.getFinds(new FindRequset(index,size,""));
    }

    private void init(View layout){
        // Expects the host activity to be RestructureMainActivity; any other host throws
        // ClassCastException here.
        mTabBar = ((RestructureMainActivity) getActivity()).getTabbar();
        recyclerView=(RecyclerView)layout.findViewById(R.id.recyclerView);
        refreshLayout=(RefreshLayout)layout.findViewById(R.id.refreshLayout);
        saomiao_img=(ImageView)layout.findViewById(R.id.saomiao_img);
        saomiao_img.setOnClickListener(this);
        findDetailPersenter=new FindDetailPersenter(this);
        adapter=new FindAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        mainPersenter=new MainPersenter(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Find find= (Find) adapter.getItem(position);
                // Only the id goes to the presenter; the page URL arrives later in showGetFind.
                findDetailPersenter.getFindDetail(find.getId());
            }
        });
    }
    @Override
    public void showFinds(Extra extra, ArrayList<Find> findlist) {
        // Appends the page and gives the adapter the full list; an empty page also marks the end,
        // so no further load-more is offered.
        finds.addAll(findlist);
        adapter.replaceData(finds);
        if (findlist.size() <= 0) {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    @Override
    public void ShowError(Throwable throwable) {

    }

    @Override
    public void showGetFind(Result<Find> result) {
        // A detail with a null or empty H5 URL does nothing on tap.
        String strurl=result.getData().getH5url();
        if(!StringUtils.isNullOrEmpty(strurl)){
            Intent intent=new Intent(getContext(),FindwebViewActivity.class);
            intent.putExtra("url",strurl);
            startActivity(intent);
        }
    }

    @Override
    public void showError(Throwable throwable) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.saomiao_img:
                saoMiao();
                break;
        }
    }

    /**
     * Scanner options travel as the "zxingConfig" extra; the result returns through
     * onActivityResult under REQUEST_CODE_SCAN.
     */
    private void saoMiao() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);//是否播放扫描声音
        config.setShake(true);//是否震动
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, REQUEST_CODE_SCAN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with data is forwarded; a cancelled scan does nothing, and the decoded
        // text is passed to SaoMiaoBookActivity unparsed.
        if (requestCode == REQUEST_CODE_SCAN) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String content = data.getStringExtra("codedContent");
                    Intent intent=new Intent(getContext(), SaoMiaoBookActivity.class);
                    intent.putExtra("content",content);
                    startActivity(intent);
                }
            }
        }
    }
}
