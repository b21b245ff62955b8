/*
 * Has the same endpoint and types as BindWXWervice: it sends an OtherLoginRequest body in a POST
 * to account/bindwechat and emits a Result wrapping WXName.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.response.WXName;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BindWeChatService {

    @POST("account/bindwechat")
    Observable<Result<WXName>> bindWechat(@Body OtherLoginRequest request);
}
