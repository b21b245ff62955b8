/*
 * Sends a LoginRequest body in a POST to account/login and emits a Result wrapping a
 * LoginResponse. Nothing is sent until the Observable is subscribed.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.response.LoginResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginService {

    @POST("account/login")
    Observable<Result<LoginResponse>> getLoginResponse(@Body LoginRequest loginRequest);
}
