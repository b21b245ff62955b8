/*
 * Connects a RegisterView to CodeModel. Actions from the view become model calls with the
 * presenter itself as the listener, and model callbacks are turned back into view calls. It keeps
 * one model and the view given at construction.
 */
package com.valrovo.lingjiao.ui.register;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChanageMobileRequest;
import com.valrovo.lingjiao.base.request.RegisterRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;

public class RegisterPresenter implements CodeModel.OnCodeListener {
    CodeModel model=new CodeModel();
    RegisterView view;

    public RegisterPresenter(RegisterView view) {
        this.view=view;
    }


    public void getCode(ValidateCode validateCode) {
        model.getCode(validateCode,this);
    }

    public void register(RegisterRequest request) {
         model.register(request,this);

    }
    /**
     * Its result reaches the view's registerSuccess, the same as register's.
     */
    public void chanagemobile(ChanageMobileRequest request) {
        model.chanagemobile(request,this);

    }
    @Override
    public void OnSuccess(ValidateCodeResponse result) {
            view.showCodeSuccess(result);
    }

    @Override
    public void OnFailure(Throwable throwable) {
        view.showCodeFail();
    }

    @Override
    public void RegisterSuccess(Result result) {
        view.registerSuccess(result);
    }

    /**
     * Register and mobile-change errors share showCodeFail with code-request errors, and the
     * throwable is dropped.
     */
    @Override
    public void RegisterFail(Throwable throwable) {
        view.showCodeFail();
    }


}
