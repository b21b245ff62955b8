/*
 * Sends a FindRequset body, carrying index, size and keyword, in a POST to infomation. It emits a
 * Result wrapping a FindResponse.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.FindRequset;
import com.valrovo.lingjiao.base.response.FindResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FindService {
    @POST("infomation")
    Observable<Result<FindResponse>> getFinds(@Body FindRequset request);
}
