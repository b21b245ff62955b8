/*
 * Declares a POST of a SuggestRequest body to sys/suggest; only a raw Result comes back.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.SuggestRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SuggestService {
    @POST("sys/suggest")
    Observable<Result> submmitSuggest(@Body SuggestRequest suggestRequest);
}
