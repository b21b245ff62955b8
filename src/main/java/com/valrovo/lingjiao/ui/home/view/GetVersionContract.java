/*
 * Pairs a version-check screen with its presenter. The View receives either the full Result
 * wrapping a VersionResponse or the error, and the Presenter starts the fetch from a
 * GetVersionRequest.
 */
package com.valrovo.lingjiao.ui.home.view;

import com.valrovo.lingjiao.base.baseBean.BasePresenter;
import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.VersionResponse;

public interface GetVersionContract {
    interface View extends BaseView
    {

        void ShowError(Throwable throwable);

        void showGetVersion(Result<VersionResponse> versionResponseResult);
    }
    interface Presenter extends BasePresenter<GetVersionContract.View>
    {
        void getVersion(GetVersionRequest request);
    }
}
