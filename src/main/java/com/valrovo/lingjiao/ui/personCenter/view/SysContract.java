/*
 * Declares the callbacks that SysPresenter drives. View receives version-check and WeChat-binding
 * results, FeedBackView receives feedback results, and both take errors as a throwable plus a
 * message.
 */
package com.valrovo.lingjiao.ui.personCenter.view;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.response.WXName;

public interface SysContract {

    public interface View extends BaseView {

        //检查更新完成
        void getVersion(VersionResponse versionResponse);

        //绑定微信成功
        void bindWeChat(WXName wxName);

        //失败
        void showError(Throwable throwable, String msg);
    }

    public interface FeedBackView extends BaseView {

        //反馈提交成功
        void FeedBackSuccess(Result result);

        //失败
        void showError(Throwable throwable, String msg);

    }
}
