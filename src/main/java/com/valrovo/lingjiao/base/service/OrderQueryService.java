/*
 * Declares a POST of an OrderQueryRequest body to orders/payquery and emits the reply as a Result
 * wrapping OrderResult.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.OrderQueryRequest;
import com.valrovo.lingjiao.base.request.OrderResult;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderQueryService {
    @POST("orders/payquery")
    Observable<Result<OrderResult>> orderQuery(@Body OrderQueryRequest orderQueryRequest);
}
