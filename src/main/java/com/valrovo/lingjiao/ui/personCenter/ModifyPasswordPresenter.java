/*
 * Connects a RegisterView screen to ModifyPasswordMoudle by passing itself as the model's
 * listener. Its methods pass the model's results straight to the view. Both code and
 * password-change failures end in showCodeFail, and a password-change Result is delivered through
 * registerSuccess.
 */
package com.valrovo.lingjiao.ui.personCenter;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChangePwRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.ui.register.RegisterView;

public class ModifyPasswordPresenter implements ModifyPasswordMoudle.OnCodeListener {
    RegisterView view;
    /**
     * Each presenter has its own model, which keeps no state, so a new one per screen changes
     * nothing.
     */
    ModifyPasswordMoudle modifyPasswordMoudle = new ModifyPasswordMoudle();

    public ModifyPasswordPresenter(RegisterView view) {
        this.view = view;
    }

    public void getCode(ValidateCode validateCode) {
        modifyPasswordMoudle.getCode(validateCode, this);
    }

    public void changePassword(ChangePwRequest request) {
        modifyPasswordMoudle.changePassword(request, this);
    }

    @Override
    public void OnSuccess(ValidateCodeResponse result) {
        view.showCodeSuccess(result);
    }

    @Override
    public void OnFailure(Throwable e) {
        view.showCodeFail();
    }

    @Override
    public void ChanagePasswordSuccess(Result result) {
        view.registerSuccess(result);
    }

    /**
     * The throwable is dropped; the view shows only its generic failure toast.
     */
    @Override
    public void ChanagePasswordFail(Throwable e) {
        view.showCodeFail();
    }
}
