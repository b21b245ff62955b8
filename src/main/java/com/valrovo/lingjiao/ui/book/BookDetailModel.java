/*
 * Fetches one book's details with Retrofit and RxJava. The request runs on the io scheduler, and
 * its result is observed on the Android main thread. On success the listener gets the data
 * unwrapped from the Result; on failure it gets the throwable. Callers can therefore update views
 * directly from the listener.
 */
package com.valrovo.lingjiao.ui.book;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.BookDetailResponse;
import com.valrovo.lingjiao.base.service.BookDetailService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class BookDetailModel {
    public interface OnGetBookDetailListener{
        public void OnGetDetailSuccess(BookDetailResponse detailResponse);
        public void OnGetDetailFail(Throwable throwable);
    }
    public void getBookDetail(int id, final OnGetBookDetailListener listener)
    {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        // The service instance is built from the shared Retrofit returned by RetrofitInstance for
        // each call.
        BookDetailService service = retrofit.create(BookDetailService.class);
        service.getBookDetail(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<BookDetailResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<BookDetailResponse> bookDetailResponseResult) {
                        // Only the payload reaches the listener; the rest of the Result wrapper is
                        // dropped here.
                        listener.OnGetDetailSuccess(bookDetailResponseResult.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error from the request or the stream lands here, on the main thread,
                        // and the success callback is not called.
                        listener.OnGetDetailFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
