/*
 * Retrofit call that sends a ChangePwRequest body in a POST to account/changepassword and emits an
 * untyped Result, with no typed data.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChangePwRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChangepasswordCService {

    @POST("account/changepassword")
    Observable<Result> changepw(@Body ChangePwRequest request);
}
