/*
 * Pairs the find-detail screen with its presenter. The View gets either the whole Result for one
 * Find or the error, and the Presenter fetches by numeric id.
 */
package com.valrovo.lingjiao.ui.home.view;

import com.valrovo.lingjiao.base.baseBean.BasePresenter;
import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Result;

public interface FindDetailContract {
    interface View extends BaseView
    {

        void showError(Throwable throwable);

        void showGetFind(Result<Find> result);
    }
    interface Presenter extends BasePresenter<FindDetailContract.View>
    {
        void getFindDetail(int id);
    }
}
