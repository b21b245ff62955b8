/*
 * Callbacks a registration screen implements so RegisterPresenter can report code and registration
 * outcomes on the main thread.
 */
package com.valrovo.lingjiao.ui.register;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;

public interface RegisterView {
    void showCodeSuccess(ValidateCodeResponse result);
    void showCodeFail();
    void registerSuccess(Result result);

}
