/*
 * Declares a POST of a ValidateCode body to account/requestCode; the reply is read as
 * ValidateCodeResponse, without a Result wrapper.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface RequestCodeService {
    @POST("account/requestCode")
    Observable<ValidateCodeResponse> getcode(@Body ValidateCode validateCode);
}
