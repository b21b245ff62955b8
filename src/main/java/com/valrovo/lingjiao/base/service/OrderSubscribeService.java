/*
 * Declares a POST of an OrderSubscribeRequest body to orders/subscribe; the Observable emits a
 * Result wrapping OrderSubcribeResponse once it is subscribed.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.OrderSubscribeRequest;
import com.valrovo.lingjiao.base.response.OrderSubcribeResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OrderSubscribeService {
    @POST("orders/subscribe")
    Observable<Result<OrderSubcribeResponse>> orderSubscribe(@Body OrderSubscribeRequest orderSubscribeRequest);
}
