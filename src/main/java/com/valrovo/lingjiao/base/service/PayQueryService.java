/*
 * Declares a POST of an OrderQuery body to orders/payquery, the same path OrderQueryService uses,
 * and reads the reply as Result<OrderQueryResponse>.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.OrderQuery;
import com.valrovo.lingjiao.base.response.OrderQueryResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PayQueryService {
    @POST("orders/payquery")
    Observable<Result<OrderQueryResponse>> getOrderInfo(@Body OrderQuery orderQuery);
}
