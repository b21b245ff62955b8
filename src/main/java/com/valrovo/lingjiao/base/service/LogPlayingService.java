/*
 * Sends a LogRequest body, carrying a resource ID and an end position, in a POST to
 * books/logplaying and emits an untyped Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.LogRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogPlayingService {
    @POST("books/logplaying")
    Observable<Result> record(@Body LogRequest request);
}
