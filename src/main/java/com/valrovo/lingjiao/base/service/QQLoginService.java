/*
 * Declares a POST of an OtherLoginRequest to account/login_qq that reads Result<LoginResponse>,
 * the same types that WXLoginService uses.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.response.LoginResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface QQLoginService {
    @POST("account/login_qq")
    Observable<Result<LoginResponse>> getLoginResponse(@Body OtherLoginRequest otherLoginRequest);
}
