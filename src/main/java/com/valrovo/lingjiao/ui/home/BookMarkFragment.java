/*
 * Builds the book market home tab: a banner, a horizontal subject list, and two three-column grids
 * of hot and extracurricular books, each opening a detail or market screen on tap. MainPersenter
 * delivers hot books, extra books and banners on every resume. BookPresenter requests a filtered
 * book page and the subjects once, when the view is built. Each grid list is cleared in onResume
 * and appended in its show callback, so one resume yields one fresh list. A scan icon opens the QR
 * scanner and hands the decoded text to SaoMiaoBookActivity.
 */
package com.valrovo.lingjiao.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalimao.corelibrary.view.HorizontalListView;
import com.jpeng.jptabbar.JPTabBar;
import com.maning.mndialoglibrary.MProgressDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.adapter.BookAdapter;
import com.valrovo.lingjiao.base.adapter.HorizontalAdapter;
import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.response.BannerResponse;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.tools.GlideImageLoader;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.book.BookDetialActivity;
import com.valrovo.lingjiao.ui.book.BookMarketActivity;
import com.valrovo.lingjiao.ui.book.MallBookContract;
import com.valrovo.lingjiao.ui.book.SaoMiaoBookActivity;
import com.valrovo.lingjiao.ui.book.WebViewShowActivity;
import com.valrovo.lingjiao.ui.home.persenter.MainPersenter;
import com.valrovo.lingjiao.ui.home.view.BookMarkContract;
import com.valrovo.lingjiao.ui.presenter.BookPresenter;

import java.util.ArrayList;
import java.util.Arrays;

public class BookMarkFragment extends Fragment implements BookMarkContract.View, View.OnClickListener,MallBookContract.View {

    private HorizontalListView mHorizontalListView;
    private HorizontalAdapter mAdapter;
    private JPTabBar mTabBar;
    private MainPersenter mainPersenter;
    RecyclerView recyclerView;
    RecyclerView extracurricular_rv;
    ImageView saomiao_img;
    Banner banner;
    BookPresenter bookPresenter;
    /**
     * Request code matched in onActivityResult to pick out the scanner's result.
     */
    private int REQUEST_CODE_SCAN = 111;
    Integer[] images = {R.mipmap.banner, R.mipmap.zhuanchang};

    BookAdapter hot_adapter;
    BookAdapter extra_adapter;
    /**
     * Backing lists for the two grids; cleared in onResume and filled in showHotBooks and
     * showExtraBooks.
     */
    ArrayList<Book> hotBooks=new ArrayList<>();
    ArrayList<Book> ExtraBooks=new ArrayList<>();
    /**
     * Passed to mAdapter when it is built; getSubjects refills this same list in place rather than
     * assigning a new one.
     */
    ArrayList<SubjectResponse> subjects=new ArrayList<>();
    /**
     * Banner data kept so a click position can be mapped back to its type and metadata.
     */
    ArrayList<BannerResponse> bannerResponses=new ArrayList<>();

    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container, @Nullable Bundle savedInstanceState){
        View layout = inflater.inflate(R.layout.bookmark,null);
        init(layout);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing before the requests means each show callback appends onto an empty list;
        // without it every resume would add the books again after the old ones.
        hotBooks.clear();
        ExtraBooks.clear();
        mainPersenter.getHotBooks();
        mainPersenter.getExtraBooks();
        mainPersenter.getMarketBanner();
    }

    private void init(View layout){
        // Expects the host activity to be RestructureMainActivity; any other host throws
        // ClassCastException here.
        mTabBar = ((RestructureMainActivity) getActivity()).getTabbar();
        banner=(Banner)layout.findViewById(R.id.banner);
        recyclerView=(RecyclerView)layout.findViewById(R.id.recyclerView);
        extracurricular_rv=(RecyclerView)layout.findViewById(R.id.extracurricular_rv);
        saomiao_img=(ImageView)layout.findViewById(R.id.saomiao_img);
        saomiao_img.setOnClickListener(this);
        hot_adapter=new BookAdapter(getContext(),1);
        extra_adapter=new BookAdapter(getContext(),1);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),3));
        extracurricular_rv.setLayoutManager(new GridLayoutManager(getContext(),3));
        recyclerView.setAdapter(hot_adapter);
        extracurricular_rv.setAdapter(extra_adapter);
        mainPersenter=new MainPersenter(this);
        mHorizontalListView = (HorizontalListView)layout.findViewById(R.id.bookhlv);
        bookPresenter=new BookPresenter(this);
        // Requested only here, not on resume, so subjects and this page load once per created
        // view.
        bookPresenter.getFiltrateBooks(new MallBookRequest(1,10,String.valueOf(1)));
        bookPresenter.getSubjects();
        // The adapter is attached to the list view only later, in getSubjects, once subjects have
        // arrived.
        mAdapter=new HorizontalAdapter(subjects,getActivity());
        mHorizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list view returns the SubjectResponse at the tapped position; its id and
                // name go to BookMarketActivity.
                SubjectResponse subjectResponse=(SubjectResponse) parent.getItemAtPosition(position);
                Intent intent=new Intent(getContext(), BookMarketActivity.class);
                intent.putExtra("subjectid",subjectResponse.getId());
                intent.putExtra("name", subjectResponse.getName());
                startActivity(intent);
            }
        });
        hot_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both grids open details the same way: the book id plus isbuy set to true.
                Book book= (Book) adapter.getItem(position);
                Intent intent=new Intent(getContext(), BookDetialActivity.class);
                intent.putExtra("id",book.getId());
                intent.putExtra("isbuy",true);
                startActivity(intent);
            }
        });
        extra_adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Book book= (Book) adapter.getItem(position);
                Intent intent=new Intent(getContext(), BookDetialActivity.class);
                intent.putExtra("id",book.getId());
                intent.putExtra("isbuy",true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showHotBooks(ArrayList<Book> hotbooks) {
        // Appends onto the list cleared in onResume, then hands the whole list to the adapter.
        hotBooks.addAll(hotbooks);
        hot_adapter.replaceData(hotBooks);
    }

    @Override
    public void showExtraBooks(ArrayList<Book> extrabooks) {
        ExtraBooks.addAll(extrabooks);
        extra_adapter.replaceData(ExtraBooks);
    }

    @Override
    public void showMallBanners(ArrayList<BannerResponse> banners) {
        // One image URL per banner, kept in the same order as bannerResponses. A click position
        // therefore maps back to its banner.
        // bannerResponses is replaced, not appended, so its positions stay aligned with the images
        // set below.
        bannerResponses.clear();
        bannerResponses.addAll(banners);
        // For example, two banners give a two-element array whose index 1 holds
        // banners.get(1).getImg().
        String[]bannersrc=new String[banners.size()];
        for(int i=0;i<banners.size();i++){
            bannersrc[i]=banners.get(i).getImg();
        }
        banner.setImages(Arrays.asList(bannersrc)).setImageLoader(new GlideImageLoader()).start();
        // Set again on each banner callback; it reads bannerResponses when a click happens, so it
        // sees the latest data.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Type "book" opens details by metadata id. Type "h5" opens a web view, but only
                // for a non-empty URL. Any other type opens the market filtered by the metadata id
                // as "cateid".
                if(bannerResponses.get(position).getType().equals("book")){
                    Intent intent=new Intent(getContext(), BookDetialActivity.class);
                    intent.putExtra("id",bannerResponses.get(position).getMetadata().getId());
                    getContext().startActivity(intent);
                }else if(bannerResponses.get(position).getType().equals("h5")){
                    if(!bannerResponses.get(position).getMetadata().getUrl().equals("")){
                        Intent intent= new Intent(getContext(), WebViewShowActivity.class);
                        intent.putExtra("url",bannerResponses.get(position).getMetadata().getUrl());
                        getContext().startActivity(intent);
                    }
                }else{
                    Intent intent=new Intent(getContext(), BookMarketActivity.class);
                    intent.putExtra("cateid",bannerResponses.get(position).getMetadata().getId());
                    getContext().startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showMallBooks(ArrayList<Book> mallbooks) {

    }

    @Override
    public void getGrades(ArrayList<SubjectResponse> subjects) {

    }

    @Override
    public void getSubjects(ArrayList<SubjectResponse> subjects) {
        // Refills the list mAdapter was built over, then attaches the adapter and notifies it of
        // the change.
        this.subjects.clear();
        this.subjects.addAll(subjects);
        mHorizontalListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showRegions(ArrayList<Province> provinces) {

    }

    @Override
    public void showError(Throwable throwable) {
        Toast.makeText(getActivity(), ErrorUtils.showError(throwable), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void ShowError(Throwable throwable) {
        // Besides the toast, this variant dismisses the progress dialog if one is showing.
        Toast.makeText(getContext(), ErrorUtils.showError(throwable), Toast.LENGTH_SHORT).show();
        if(MProgressDialog.isShowing()){
            MProgressDialog.dismissProgress();
        }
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
        // Only an OK result with data is used, so a cancelled scan does nothing. The decoded text
        // is passed on unparsed; SaoMiaoBookActivity decides whether it is a valid card.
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
