/*
 * Requests the user's books by sending the given BookRequest through a Retrofit MyBookService. The
 * work runs on RxJava's io scheduler and results are delivered on the Android main thread. Each
 * emitted Result<BooksResponse> goes unchanged to OnMainListener.OnMyBooksSuccess, and any error
 * goes to OnError. The Disposable from onSubscribe is not stored, so the call cannot be cancelled
 * through this class.
 */
package com.valrovo.lingjiao.ui.home.model;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.response.BooksResponse;
import com.valrovo.lingjiao.base.service.MyBookService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class HomeModel {

    public void getMyBooks(BookRequest bookRequest, final OnMainListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        MyBookService service = retrofit.create(MyBookService.class);
        service.getMyBooks(bookRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<BooksResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<BooksResponse> booksResponseResult) {
                        listener.OnMyBooksSuccess(booksResponseResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.OnError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Both callbacks arrive on the main thread. OnMyBooksSuccess gets the Result wrapper as the
     * service emitted it, so any checks on its contents are left to the listener.
     */
    public interface OnMainListener {

        void OnMyBooksSuccess(Result<BooksResponse> result);

        void OnError(Throwable throwable);
    }
}
