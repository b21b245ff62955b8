/*
 * Retrofit call that sends a ChanageMobileRequest body in a POST to account/bindphone and emits a
 * Result carrying a String.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChanageMobileRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ChanageMobileService {
    @POST("account/bindphone")
    Observable<Result<String>> chanagemobile(@Body ChanageMobileRequest request);
}
