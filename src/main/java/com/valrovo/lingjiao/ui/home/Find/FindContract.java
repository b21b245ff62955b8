/*
 * Declares the callbacks a Find detail screen implements, so FindPresenter can deliver either the
 * fetched Find or the error.
 */
package com.valrovo.lingjiao.ui.home.Find;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Find;

public interface FindContract {

    interface FindView extends BaseView {

        void ShowFindDetail(Find find);

        void ShowError(Throwable throwable);

    }
}
