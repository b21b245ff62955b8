/*
 * Sends a FreePay body, carrying a book ID, device name and device code, in a POST to
 * orders/subscribeForFree and emits an untyped Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.FreePay;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FreePayService {
    @POST("orders/subscribeForFree")
    Observable<Result> freePay(@Body FreePay freePay);
}
