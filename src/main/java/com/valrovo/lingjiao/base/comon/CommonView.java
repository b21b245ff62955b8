/*
 * Callback contract for CommonPersenter: one view receives a downloaded body with its type, a
 * WeChat access token, or an error, all on the main thread as the presenter delivers them.
 */
package com.valrovo.lingjiao.base.comon;

import com.valrovo.lingjiao.base.baseBean.BaseView;
import com.valrovo.lingjiao.base.response.AccessToken;

import okhttp3.ResponseBody;

/**
 * 下载与微信授权的通用回调
 */
public interface CommonView {

    interface View extends BaseView {

        /**
         * 下载完成
         * @param body 下载内容
         * @param type downLoad 时传入的类型
         */
        void getLoadResult(ResponseBody body, int type);

        /**
         * 微信 access_token 获取成功
         */
        void getAccessToken(AccessToken token);

        void showError(Throwable throwable);
    }
}
