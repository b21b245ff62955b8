/*
 * WeChat and QQ login share one pipeline. Each public method builds its Retrofit service from
 * RetrofitInstance.getJsonInstance and passes the resulting Observable to login. login runs it on
 * the io scheduler, observes on the main thread and maps the Result. Server-side rejections and
 * transport errors both reach OnFailure; a rejection arrives as a plain Throwable carrying the
 * server message. ErrorUtils.showError then shows that message, or its generic text when the
 * message is null.
 */
package com.valrovo.lingjiao.ui.login;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.response.LoginResponse;
import com.valrovo.lingjiao.base.service.QQLoginService;
import com.valrovo.lingjiao.base.service.WXLoginService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * 微信、QQ登录。io线程请求，主线程回调
 */
public class LoginModel {

    /**
     * 微信登录
     */
    public void weixinLogin(OtherLoginRequest request, OnLoginListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        WXLoginService service = retrofit.create(WXLoginService.class);
        login(service.getLoginResponse(request), listener);
    }

    /**
     * QQ登录
     */
    public void QQLogin(OtherLoginRequest request, OnLoginListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        QQLoginService service = retrofit.create(QQLoginService.class);
        login(service.getLoginResponse(request), listener);
    }

    /**
     * No Disposable is kept, so a login that has started always runs to the end.
     */
    private void login(Observable<Result<LoginResponse>> observable, final OnLoginListener listener) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result<LoginResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Result<LoginResponse> result) {
                        // code 0 为登录成功，其余把服务端的 message 作为错误
                        if (result.getCode() == 0) {
                            // Only the data part is passed on; the message of a successful Result
                            // is dropped.
                            listener.OnSuccess(result.getData());
                        } else {
                            listener.OnFailure(new Throwable(result.getMessage()));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.OnFailure(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Both methods are called on the main thread.
     */
    public interface OnLoginListener {

        void OnSuccess(LoginResponse loginResponse);

        void OnFailure(Throwable throwable);
    }
}
