/*
 * Loads one Find record by id through a Retrofit FindItemService. The request runs on RxJava's io
 * scheduler and results are delivered on the Android main thread. onNext passes the whole Result
 * wrapper to the OnDetailListener, and onError passes the throwable. onSubscribe keeps no
 * Disposable, so this class offers no way to cancel the request.
 */
package com.valrovo.lingjiao.ui.home.model;

import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.service.FindItemService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class GetFindDetailModel {

    public void getFindDetail(int id, final OnDetailListener listener) {

        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        FindItemService service = retrofit.create(FindItemService.class);
        service.getFind(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<Find>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<Find> result) {
                        listener.OnDetailSuccess(result);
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
     * Both methods are called on the main thread because of observeOn, so implementations may
     * update views directly.
     */
    public interface OnDetailListener {
        void OnDetailSuccess(Result<Find> result);

        void OnError(Throwable throwable);
    }
}
