/*
 * Starts book-related network calls for several screens and routes each reply to the right view.
 * Each request method builds a token-bearing JSON Retrofit service and hands its Observable to
 * ObservableServiceTool with this object as listener and an int code. That code is expected to
 * come back as the type argument of OnSuccess or OnFailure, which branch on it (0 to 11) to pick
 * the receiving view. Each constructor fills one of the five view fields, so an instance should
 * only issue requests whose code routes to the view it was built with.
 */
package com.valrovo.lingjiao.ui.presenter;

import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Province;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.request.AuthorizeCard;
import com.valrovo.lingjiao.base.request.BookAuthorizeRequest;
import com.valrovo.lingjiao.base.request.FreePay;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.request.OrderQuery;
import com.valrovo.lingjiao.base.response.BooksResponse;
import com.valrovo.lingjiao.base.response.OrderQueryResponse;
import com.valrovo.lingjiao.base.response.SubjectResponse;
import com.valrovo.lingjiao.base.service.AddFavoriteService;
import com.valrovo.lingjiao.base.service.BookAuthorizeService;
import com.valrovo.lingjiao.base.service.BookGradeService;
import com.valrovo.lingjiao.base.service.BookSubjectService;
import com.valrovo.lingjiao.base.service.FavoriteAudioService;
import com.valrovo.lingjiao.base.service.FreePayService;
import com.valrovo.lingjiao.base.service.MallBookService;
import com.valrovo.lingjiao.base.service.PayQueryService;
import com.valrovo.lingjiao.base.service.RegionService;
import com.valrovo.lingjiao.base.service.RemoveFavoriteAduioService;
import com.valrovo.lingjiao.base.service.RemoveFavoriteService;
import com.valrovo.lingjiao.base.service.ValidAuthorizeCardService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.ui.book.BookDetailContract;
import com.valrovo.lingjiao.ui.book.MallBookContract;
import com.valrovo.lingjiao.ui.book.SaomiaoBookContract;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Retrofit;

public class BookPresenter implements CommonListener {

    /**
     * Receives code 0 (scan check) and code 4 (add book), for both results and errors.
     */
    private SaomiaoBookContract.View view;

    /**
     * Receives codes 1, 2, 3 and 11: book list, grades, subjects and regions.
     */
    private MallBookContract.View mallBookView;

    /**
     * Receives codes 5 and 6, adding and removing a favorite lesson audio.
     */
    private BookDetailContract.BookMetaCollectView bookMetaCollectView;

    /**
     * Receives codes 7, 8 and 9: adding and removing a favorite book, and free purchase.
     */
    private BookDetailContract.BookCollectView bookCollectView;

    /**
     * Receives only code 10, the order query.
     */
    private BookDetailContract.PayView payView;

    public BookPresenter(BookDetailContract.PayView payView) {
        this.payView = payView;
    }

    public BookPresenter(BookDetailContract.BookMetaCollectView bookMetaCollectView) {
        this.bookMetaCollectView = bookMetaCollectView;
    }

    public BookPresenter(BookDetailContract.BookCollectView bookCollectView) {
        this.bookCollectView = bookCollectView;
    }

    public BookPresenter(SaomiaoBookContract.View view) {
        this.view = view;
    }

    public BookPresenter(MallBookContract.View view) {
        this.mallBookView = view;
    }

    //校验扫描得到的授权卡
    public void getSaoMiaoResult(AuthorizeCard authorizeCard) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        ValidAuthorizeCardService service = retrofit.create(ValidAuthorizeCardService.class);
        // Code 0 sends the reply to the first branch of OnSuccess, which casts the data to Book
        // and shows it on view when the result code is 0.
        ObservableServiceTool.getResult((Observable) service.validAuthorizeCard(authorizeCard), 0, this);
    }

    //通过学段年级选书纲获取教材列表
    public void getFiltrateBooks(MallBookRequest request) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        MallBookService service = retrofit.create(MallBookService.class);
        // Code 1: OnSuccess unwraps a BooksResponse and passes its inner data to mallBookView
        // without checking the result code.
        ObservableServiceTool.getResult(service.getMallBooks(request), 1, this);
    }

    //获取学段
    public void getGrades() {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        BookGradeService service = retrofit.create(BookGradeService.class);
        // Code 2: OnSuccess casts the data to a list of SubjectResponse and passes it to
        // mallBookView.getGrades.
        ObservableServiceTool.getResult(service.getBookGrade(), 2, this);
    }

    //获取书纲
    public void getSubjects() {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        BookSubjectService service = retrofit.create(BookSubjectService.class);
        // Code 3 uses the same SubjectResponse list type as grades, but routes it to getSubjects
        // instead.
        ObservableServiceTool.getResult(service.getSubjects(), 3, this);
    }

    //获取地区列表
    public void getRegions() {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        RegionService service = retrofit.create(RegionService.class);
        // Code 11 is used because 4 to 10 are taken. The data is cast to a list of Province for
        // mallBookView.showRegions.
        ObservableServiceTool.getResult(service.getReions(), 11, this);
    }

    //添加书籍
    public void addBook(BookAuthorizeRequest request) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        BookAuthorizeService service = retrofit.create(BookAuthorizeService.class);
        // Code 4 reports through view, the same field as the scan check. A nonzero result code
        // goes to addFail with the server message, while a transport failure goes to showError.
        ObservableServiceTool.getResult((Observable) service.addBook(request), 4, this);
    }

    //收藏听书中的书籍课文
    public void collectBookMeta(int id) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        FavoriteAudioService service = retrofit.create(FavoriteAudioService.class);
        // Code 5: a zero result code triggers bookMetaCollectView.CollectSuccess.
        ObservableServiceTool.getResult((Observable) service.addFavoriteAudio(id), 5, this);
    }

    //取消收藏听书中的书籍课文
    public void removeCollectBookMeta(int id) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        RemoveFavoriteAduioService service = retrofit.create(RemoveFavoriteAduioService.class);
        // Code 6: a zero result code triggers bookMetaCollectView.RemoveCollect.
        ObservableServiceTool.getResult((Observable) service.removeFavoriteAdio(id), 6, this);
    }
    //收藏书籍
    public void collectBook(int id) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        AddFavoriteService service = retrofit.create(AddFavoriteService.class);
        // Code 7: a zero result code triggers bookCollectView.BookCollectSuccess.
        ObservableServiceTool.getResult((Observable) service.addFavorite(id), 7, this);
    }
    //取消收藏书籍
    public void removeCollectBook(int id) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        RemoveFavoriteService service = retrofit.create(RemoveFavoriteService.class);
        // Code 8: a zero result code triggers bookCollectView.RemoveBookCollect.
        ObservableServiceTool.getResult((Observable) service.removeFavorite(id), 8, this);
    }

    //免费购书
    public void freePay(FreePay freePay) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        FreePayService service = retrofit.create(FreePayService.class);
        // Code 9 is answered on bookCollectView, not payView, so free purchase needs an instance
        // built with the BookCollectView constructor.
        ObservableServiceTool.getResult((Observable) service.freePay(freePay), 9, this);
    }

    //查询订单
    public void queryOrder( OrderQuery orderQuery) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        PayQueryService service = retrofit.create(PayQueryService.class);
        // Code 10: only a zero result code reaches payView.QueryPay with an OrderQueryResponse. A
        // nonzero code produces no callback at all, while a transport failure goes to ShowFail.
        ObservableServiceTool.getResult((Observable) service.getOrderInfo(orderQuery), 10, this);

    }

    @Override
    public void OnSuccess(Result result, int type) {
        // Most branches treat getCode() == 0 as success and otherwise pass a null throwable with
        // the server message. Codes 1, 2, 3 and 11 skip that check and cast the data directly.
        if (type == 0) {
            if (result.getCode() == 0) {
                Book book = (Book) result.getData();
                view.showSaomiaoResult(book);
            } else {
                view.showError(null, result.getMessage());
            }
        } else if (type == 1) {
            BooksResponse booksResponse = (BooksResponse) result.getData();
            mallBookView.showMallBooks(booksResponse.getData());

        } else if (type == 2) {
            ArrayList<SubjectResponse> subjectResponses = (ArrayList<SubjectResponse>) result.getData();
            mallBookView.getGrades(subjectResponses);
        } else if (type == 3) {
            ArrayList<SubjectResponse> subjectResponses = (ArrayList<SubjectResponse>) result.getData();
            mallBookView.getSubjects(subjectResponses);
        } else if (type == 4) {
            if (result.getCode() == 0) {
                view.addBook(result);
            } else {
                view.addFail(null, result.getMessage());
            }
        }else if(type == 5){
            if(result.getCode() == 0){
                bookMetaCollectView.CollectSuccess(result);
            }else{
                bookMetaCollectView.ShowError(null,result.getMessage());
            }
        }else if(type == 6){
            if(result.getCode() == 0){
                bookMetaCollectView.RemoveCollect(result);
            }else{
                bookMetaCollectView.ShowError(null,result.getMessage());
            }
        }
        else if(type == 7){
            if(result.getCode() == 0){
                bookCollectView.BookCollectSuccess(result);
            }else{
                bookCollectView.ShowError(null,result.getMessage());
            }
        }else if(type == 8){
            if(result.getCode() == 0){
                bookCollectView.RemoveBookCollect(result);
            }else{
                bookCollectView.ShowError(null,result.getMessage());
            }
        }else if(type == 9){
            if(result.getCode() == 0){
                bookCollectView.FreePay(result);
            }else{
                bookCollectView.ShowError(null,result.getMessage());
            }
        }else if(type == 10){
            if(result.getCode() == 0){
                payView.QueryPay((OrderQueryResponse) result.getData());
            }
        }else if(type == 11){
            ArrayList<Province> province = (ArrayList<Province>) result.getData();
            mallBookView.showRegions(province);
        }
    }

    @Override
    public void OnFailure(Throwable throwable, int type) {
        // Failures pass the throwable with an empty message, the reverse of server rejections in
        // OnSuccess.
        if (type == 0) {
            view.showError(throwable, "");
        } else if (type == 1) {
            // Codes 1, 2, 3 and 11 share mallBookView's single-argument showError, so the view
            // gets no indication of which of its four requests failed.
            mallBookView.showError(throwable);
        } else if (type == 2) {
            mallBookView.showError(throwable);
        } else if (type == 3) {
            mallBookView.showError(throwable);
        } else if (type == 4) {
            view.showError(throwable, "");
        }else if(type == 5){
            bookMetaCollectView.ShowError(throwable,"");
        }else if(type == 6){
            bookMetaCollectView.ShowError(throwable,"");
        }else if(type == 7){
            bookCollectView.ShowError(throwable,"");
        }else if(type == 8){
            bookCollectView.ShowError(throwable,"");
        }else if(type == 9){
            bookCollectView.ShowError(throwable,"");
        }else if(type == 10){
            // Code 10 is the only branch that reports failure through ShowFail, passing just the
            // throwable.
            payView.ShowFail(throwable);
        }else if(type == 11){
            mallBookView.showError(throwable);
        }
    }


}
