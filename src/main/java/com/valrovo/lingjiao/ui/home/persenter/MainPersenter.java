/*
 * Drives the home, bookmark, find and book-detail screens from one class. Each constructor stores
 * just one view, plus the matching model for the home and book-detail views. Each fetch method
 * either delegates to that model or builds a Retrofit service itself and hands its observable to
 * ObservableServiceTool.getResult with a numeric type code. OnSuccess and OnFailure branch on that
 * code to pick a view, so call a fetch only on an instance whose constructor set the view its code
 * leads to.
 */
package com.valrovo.lingjiao.ui.home.persenter;

import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.request.FindRequset;
import com.valrovo.lingjiao.base.response.BannerResponse;
import com.valrovo.lingjiao.base.response.BookDetailResponse;
import com.valrovo.lingjiao.base.response.BooksResponse;
import com.valrovo.lingjiao.base.response.FindResponse;
import com.valrovo.lingjiao.base.response.UserBuyRecordResponse;
import com.valrovo.lingjiao.base.service.AssistBookService;
import com.valrovo.lingjiao.base.service.BannerService;
import com.valrovo.lingjiao.base.service.BuyHistoryService;
import com.valrovo.lingjiao.base.service.FindService;
import com.valrovo.lingjiao.base.service.HotBookService;
import com.valrovo.lingjiao.base.service.MallBannerService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.ui.book.BookDetailContract;
import com.valrovo.lingjiao.ui.book.BookDetailModel;
import com.valrovo.lingjiao.ui.home.model.HomeModel;
import com.valrovo.lingjiao.ui.home.view.BookMarkContract;
import com.valrovo.lingjiao.ui.home.view.FindContract;
import com.valrovo.lingjiao.ui.home.view.HomeContract;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class MainPersenter implements HomeModel.OnMainListener,BookDetailModel.OnGetBookDetailListener,CommonListener {

    HomeModel model;
    HomeContract.View view;
    BookMarkContract.View bookMarkView;
    FindContract.View findview;
    BookDetailContract.View bookview;
    BookMarkContract.MallBannerView mallBannerView;
    int mType;

    BookDetailModel bookDetailModel;

    /**
     * For the book-detail screen only bookview and bookDetailModel are set, so getBookDetail and
     * getBuyHistory (code 4) are the calls that reach a set view.
     */
    public MainPersenter(BookDetailContract.View bookview) {
        this.bookview = bookview;
        bookDetailModel=new BookDetailModel();
    }

    /**
     * For the home screen this sets view and model, which serve getMyBooks and getHomeBanners
     * (code 3).
     */
    public MainPersenter(HomeContract.View view) {
        this.view=view;
        model=new HomeModel();
    }

    /**
     * No model is made here; getFinds (code 2) is the call whose result reaches findview.
     */
    public MainPersenter(FindContract.View view) {
        findview=view;
    }

    /**
     * For the bookmark screen, getHotBooks (0), getExtraBooks (1) and getMarketBanner (5) report
     * to bookMarkView.
     */
    public MainPersenter(BookMarkContract.View bookMarkView) {
        this.bookMarkView=bookMarkView;
    }

    /**
     * 获取首页书籍
     */
    public void getMyBooks(BookRequest request)
    {
        model.getMyBooks(request,this);
    }

    /**
     * 获取购买记录
     */
    public void getBuyHistory(int id,BookRequest request)
    {
        // The service proxy is created anew on each call, and the reply is tagged 4 so OnSuccess
        // passes the record list to bookview.
        Retrofit retrofit=RetrofitInstance.getJsonTokenInstance();
        BuyHistoryService buyHistoryService=retrofit.create(BuyHistoryService.class);
        Observable<Result<UserBuyRecordResponse>> observable=buyHistoryService.getBuyHistory(id,request);
        ObservableServiceTool.<UserBuyRecordResponse>getResult(observable, 4,this);
    }

    public void getHomeBanners()
    {
        Retrofit retrofit=RetrofitInstance.getJsonTokenInstance();
        BannerService bannerService=retrofit.create(BannerService.class);
        Observable<Result<ArrayList<BannerResponse>>> observable=bannerService.getBanners();
        // Code 3 sends the banner list to the home view's showBanners.
        ObservableServiceTool.<ArrayList<BannerResponse>>getResult(observable, 3,this);
    }

    public void getMarketBanner(){
        Retrofit retrofit=RetrofitInstance.getJsonTokenInstance();
        MallBannerService service=retrofit.create(MallBannerService.class);
        Observable<Result<ArrayList<BannerResponse>>> observable=service.getMallBanners();
        // Code 5 sends mall banners to bookMarkView on success and the error to
        // bookMarkView.ShowError on failure.
        ObservableServiceTool.<ArrayList<BannerResponse>>getResult(observable, 5,this);
    }

    /**
     * 获取探索
     */
    public void getFinds(FindRequset requset){
        Retrofit retrofit=RetrofitInstance.getJsonTokenInstance();
        FindService service=retrofit.create(FindService.class);
        Observable<Result<FindResponse>> observable=service.getFinds(requset);
        // Code 2 makes OnSuccess unpack FindResponse into its extra block and its list for
        // findview.
        ObservableServiceTool.<FindResponse>getResult(observable,2,this);
    }

    /**
     * 获取热门书籍
     */
    public void getHotBooks()
    {
        mType=0;
        Retrofit retrofit=RetrofitInstance.getJsonTokenInstance();
        HotBookService service=retrofit.create(HotBookService.class);
        Observable<Result<ArrayList<Book>>> observable=service.getHotBooks();
        // Code 0 is used here and getExtraBooks uses 1; both share bookMarkView.ShowError on
        // failure.
        ObservableServiceTool.<ArrayList<Book>>getResult(observable,0,this);
    }

    /**
     * 获取助贩书籍
     */
    public void getExtraBooks()
    {
        mType=1;
        Retrofit retrofit=RetrofitInstance.getJsonTokenInstance();
        AssistBookService service=retrofit.create(AssistBookService.class);
        Observable<Result<ArrayList<Book>>> observable=service.getAssistBooks();
        ObservableServiceTool.<ArrayList<Book>>getResult(observable,1,this);
    }

    public void getBookDetail(int id)
    {
        bookDetailModel.getBookDetail(id,this);
    }

    @Override
    public void OnMyBooksSuccess(Result<BooksResponse> result) {
        // The response data holds both the extra block and the book list, which are passed
        // separately; a null data would throw here.
        view.showMyBooks(result.getData().getExtra(),result.getData().getData());
    }

    @Override
    public void OnError(Throwable throwable) {
        // Only the home view gets model errors here; failures from the book-detail model go
        // through OnGetDetailFail.
        view.ShowError(throwable);
    }

    @Override
    public void OnGetDetailSuccess(BookDetailResponse detailResponse) {
        bookview.ShowBookDetail(detailResponse);
    }

    @Override
    public void OnGetDetailFail(Throwable e) {
        bookview.ShowFail(e);
    }


    @Override
    public void OnSuccess(Result result, int type) {
        if(type==0)
        {
            Result<ArrayList<Book>> hotBooks=result;
            bookMarkView.showHotBooks(hotBooks.getData());
        }
        else if(type==1)
        {
            Result<ArrayList<Book>> assistBooks=result;
            bookMarkView.showExtraBooks(assistBooks.getData());
        }
        else if(type==2)
        {
            Result<FindResponse> finds=result;
            FindResponse findResponse=finds.getData();
            findview.showFinds(findResponse.getExtra(),findResponse.getData());
        }
        else if(type==3)
        {
            Result<ArrayList<BannerResponse>> bannerResponselist=result;
            view.showBanners(bannerResponselist.getData());
        }
        else if(type==4)
        {
            Result<UserBuyRecordResponse> responseResult=result;
            UserBuyRecordResponse recordResponse=responseResult.getData();
            bookview.showBuyHistory(recordResponse.getData());
        }
        else if(type==5){
            // This cast is unchecked, like the assignments above.
            bookMarkView.showMallBanners((ArrayList<BannerResponse>) result.getData());
        }
    }

    @Override
    public void OnFailure(Throwable throwable, int type) {
        // Codes 0, 1 and 5 report to bookMarkView and code 2 to findview. Code 3 is consumed
        // silently, and codes not listed, such as 4, reach no view.
        if(type==0||type==1)
        {
            bookMarkView.ShowError(throwable);
        }
        else if(type==2)
        {
            findview.ShowError(throwable);
        }
        else if(type==3){
            // banner failures are ignored
        }else if(type==5){
            bookMarkView.ShowError(throwable);
        }
    }
}
