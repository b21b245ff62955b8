/*
 * Wraps three network calls, each as a Retrofit service call that runs on the RxJava io scheduler
 * and reports back on the Android main thread: requesting a verification code, registering, and
 * changing the mobile number. Every call takes an OnCodeListener and forwards the single emitted
 * response, or the error, to it, so callers such as RegisterPresenter receive results on the UI
 * thread. The model holds no state. Each call gets the JSON Retrofit instance and creates its
 * service afresh.
 */
package com.valrovo.lingjiao.ui.register;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChanageMobileRequest;
import com.valrovo.lingjiao.base.request.RegisterRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.base.service.ChanageMobileService;
import com.valrovo.lingjiao.base.service.RegisterService;
import com.valrovo.lingjiao.base.service.RequestCodeService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class CodeModel {


    /**
     * Sends the code request. The response object goes to OnSuccess unchanged, and any error, such
     * as a network failure, goes to OnFailure.
     */
    public void getCode(ValidateCode validateCode, final OnCodeListener onCodeListener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        RequestCodeService service = retrofit.create(RequestCodeService.class);
        Observable<ValidateCodeResponse>observable = service.getcode(validateCode);
        // subscribeOn moves the HTTP call off the main thread and observeOn brings the callbacks
        // back to it, which lets listeners touch views directly.
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ValidateCodeResponse>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ValidateCodeResponse validateCodeResponseResult) {

                onCodeListener.OnSuccess(validateCodeResponseResult);
            }

            @Override
            public void onError(Throwable e) {
                onCodeListener.OnFailure(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reports through RegisterSuccess and RegisterFail. The Result is passed on without its code
     * being looked at, so deciding what the code means is left to the listener.
     */
    public void register(RegisterRequest request, final OnCodeListener onCodeListener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        RegisterService service = retrofit.create(RegisterService.class);
        Observable<Result<String>> observable = service.register(request);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Result result) {

                onCodeListener.RegisterSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                onCodeListener.RegisterFail(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Uses the same listener methods as register, so a listener cannot tell a mobile-change result
     * from a registration result by which method is called.
     */
    public void chanagemobile(ChanageMobileRequest request, final OnCodeListener onCodeListener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        ChanageMobileService service = retrofit.create(ChanageMobileService.class);
        Observable<Result<String>> observable = service.chanagemobile(request);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Result>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Result result) {

                onCodeListener.RegisterSuccess(result);
            }

            @Override
            public void onError(Throwable e) {
                onCodeListener.RegisterFail(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The first pair of methods serves code requests, and the second pair is shared by register
     * and chanagemobile. All four run on the main thread.
     */
    public interface OnCodeListener {
        void OnSuccess(ValidateCodeResponse result);

        void OnFailure(Throwable throwable);

        void RegisterSuccess(Result result);

        void RegisterFail(Throwable throwable);
    }
}
