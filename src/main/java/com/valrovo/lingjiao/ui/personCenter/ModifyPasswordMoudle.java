/*
 * Makes the network calls for SMS codes, registration and password change. Each method builds a
 * JSON Retrofit service, runs the call on the io scheduler and delivers the outcome on the Android
 * main thread. This lets the listener touch views directly. Each call gives at most one success or
 * one failure callback, and the instance holds no state between calls.
 */
package com.valrovo.lingjiao.ui.personCenter;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChangePwRequest;
import com.valrovo.lingjiao.base.request.RegisterRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.base.service.ChangepasswordCService;
import com.valrovo.lingjiao.base.service.RegisterService;
import com.valrovo.lingjiao.base.service.RequestCodeService;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.ui.register.CodeModel;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Retrofit;

/**
 * 注册的model
 */

public class ModifyPasswordMoudle {


    /**
     * The Disposable from onSubscribe is not stored, so nothing here cancels the call. The
     * listener runs whenever the response arrives, even if its screen has closed.
     */
    public void getCode(ValidateCode validateCode, final OnCodeListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        RequestCodeService service = retrofit.create(RequestCodeService.class);
        service.getcode(validateCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ValidateCodeResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ValidateCodeResponse validateCodeResponseResult) {
                        // onNext passes the parsed response to the listener once; onComplete adds
                        // nothing after it.
                        listener.OnSuccess(validateCodeResponseResult);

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
     * Takes a RegisterRequest and a CodeModel.OnCodeListener. It reports through
     * RegisterSuccess/RegisterFail, not through this class's listener.
     */
    public void register(RegisterRequest request, final CodeModel.OnCodeListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        RegisterService service = retrofit.create(RegisterService.class);
        service.register(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        listener.RegisterSuccess(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.RegisterFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends a ChangePwRequest to ChangepasswordCService.changepw and reports through
     * ChanagePasswordSuccess/Fail.
     */
    public void changePassword(ChangePwRequest request, final OnCodeListener listener) {
        Retrofit retrofit = RetrofitInstance.getJsonInstance();
        ChangepasswordCService service = retrofit.create(ChangepasswordCService.class);
        // Only transport or parsing errors reach onError. A server refusal still arrives through
        // onNext as a Result, and the caller reads its code.
        service.changepw(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Result>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Result result) {
                        listener.ChanagePasswordSuccess(result);

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.ChanagePasswordFail(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Holds two success/failure pairs, one for codes and one for password changes. An implementer
     * has to handle all four because each method here calls only its own pair.
     */
    public interface OnCodeListener {
        void OnSuccess(ValidateCodeResponse result);

        void OnFailure(Throwable e);


        void ChanagePasswordSuccess(Result result);

        void ChanagePasswordFail(Throwable e);
    }
}
