/*
 * Subscribes a request that returns a Result so it runs on the io scheduler and reports back on
 * the main thread. Each outcome carries the caller's int type, so one CommonListener can serve
 * several requests and tell them apart.
 */
package com.valrovo.lingjiao.base.tools;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求的统一订阅：io线程请求，主线程回调。type 原样交回给 listener
 */
public class ObservableServiceTool {

    /**
     * No Disposable is kept, because onSubscribe ignores it, so the request cannot be cancelled
     * from here and the listener is called whenever the response arrives.
     */
    public static <T> void getResult(Observable<Result<T>> observable, final int type, final CommonListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<T>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<T> result) {
                        // 不判断 code，由 listener 自己处理
                        listener.OnSuccess(result, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures arrive here instead of in OnSuccess, with
                        // the same type tag.
                        listener.OnFailure(e, type);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
