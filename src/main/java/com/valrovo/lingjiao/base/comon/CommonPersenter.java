/*
 * Presenter that runs two network calls through Retrofit and RxJava and reports each result to one
 * CommonView.View. Each call builds its service from a Retrofit instance, performs the request on
 * the io scheduler and delivers the outcome on the main thread, so the view's callbacks can touch
 * the interface directly. A download hands the raw response body and the caller's type back
 * through getLoadResult, a WeChat code exchange hands back an AccessToken, and any failure of
 * either goes to showError.
 */
package com.valrovo.lingjiao.base.comon;

import com.valrovo.lingjiao.base.response.AccessToken;
import com.valrovo.lingjiao.base.service.DownLoadServices;
import com.valrovo.lingjiao.base.service.WXAccessTokenService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Retrofit;

/**
 * 下载文件、获取微信 access_token
 */
public class CommonPersenter {

    /**
     * Set once in the constructor; every callback of both calls goes to this view.
     */
    private CommonView.View view;

    public CommonPersenter(CommonView.View view) {
        this.view = view;
    }

    /**
     * 下载文件，结果回到 getLoadResult(body, type)
     */
    public void downLoad(String url, final int type) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        DownLoadServices service = retrofit.create(DownLoadServices.class);
        // type is sent nowhere; it is only passed back with the body, so the caller can tell
        // several downloads apart.
        service.downloadFileWithDynamicUrlAsync(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ResponseBody>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        view.getLoadResult(responseBody, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 用微信授权码换取 access_token
     */
    public void getAccessToken(String appid, String secret, String code, String grant_type) {
        // Uses a different Retrofit instance from downLoad: the one for the WeChat token exchange.
        Retrofit retrofit = RetrofitInstance.getAccessIntance();
        WXAccessTokenService service = retrofit.create(WXAccessTokenService.class);
        service.getAccessToken(appid, secret, code, grant_type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AccessToken>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(AccessToken accessToken) {
                        view.getAccessToken(accessToken);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
