/*
 * Requests the latest version through a Retrofit VersionService, runs the call on the io scheduler
 * and delivers the outcome on the main thread to OnGetVersionListener. The Result it delivers has
 * the shape that DetectionUpdate.checkApp takes.
 */
package com.valrovo.lingjiao.ui.home.model;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.service.VersionService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * 获取最新版本。io线程请求，主线程回调
 */
public class GetVersionModel {

    public void getVersion(GetVersionRequest versionRequest, final OnGetVersionListener listener) {
        // Creates the VersionService proxy anew on every call.
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        VersionService service = retrofit.create(VersionService.class);
        service.getVersion(versionRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<VersionResponse>>() {
                    // The Disposable is dropped, so the request cannot be cancelled, and the
                    // listener is still called after its screen has gone.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<VersionResponse> result) {
                        // 整个 Result 交给 listener
                        listener.OnGetVersionSuccess(result);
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
     * Both methods are called on the main thread. The server's code is not checked, so rejections
     * also arrive in OnGetVersionSuccess, while OnError only gets transport and parsing failures.
     */
    public interface OnGetVersionListener {

        void OnGetVersionSuccess(Result<VersionResponse> result);

        void OnError(Throwable throwable);
    }
}
