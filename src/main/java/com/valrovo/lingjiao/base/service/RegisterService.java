/*
 * Declares a POST of a RegisterRequest to account/register; the payload of the Result is read as a
 * plain String.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.RegisterRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RegisterService {
    @POST("account/register")
    Observable<Result<String>> register(@Body RegisterRequest registerRequest);
}
