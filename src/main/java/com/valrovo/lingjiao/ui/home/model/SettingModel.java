/*
 * Fetches system settings by sending a GetVersionRequest through a Retrofit SettingService. The
 * request runs on RxJava's io scheduler and results are delivered on the Android main thread.
 * Unlike the other models, the service emits a bare SysSetting rather than a Result wrapper, and
 * the listener receives it as is. Errors go to OnError, and the Disposable from onSubscribe is not
 * kept.
 */
package com.valrovo.lingjiao.ui.home.model;

import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.SysSetting;
import com.valrovo.lingjiao.base.service.SettingService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

public class SettingModel {

    public void getSet(GetVersionRequest versionRequest, final OnSysSetListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        SettingService service = retrofit.create(SettingService.class);
        service.getSysSetting(versionRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SysSetting>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(SysSetting sysSetting) {
                        listener.OnSettingSuccess(sysSetting);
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
     * Both callbacks run on the main thread. OnSettingSuccess may fire once for each SysSetting
     * the service emits.
     */
    public interface OnSysSetListener {

        void OnSettingSuccess(SysSetting setting);

        void OnError(Throwable e);
    }
}
