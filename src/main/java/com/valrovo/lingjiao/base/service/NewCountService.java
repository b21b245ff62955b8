/*
 * Retrofit call that sends a POST with no body to sysMessage/newCount and emits a Result wrapping
 * an Integer.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface NewCountService {

    @POST("sysMessage/newCount")
    Observable<Result<Integer>> getNewCount();
}
