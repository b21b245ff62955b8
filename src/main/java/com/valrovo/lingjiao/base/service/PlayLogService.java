/*
 * Declares a POST of a BookRequest body to books/playlogs that returns Result<PlayLogsResponse>;
 * SysMsgService sends the same request type.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.response.PlayLogsResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PlayLogService {
    @POST("books/playlogs")
    Observable<Result<PlayLogsResponse>> getPLayLogs(@Body BookRequest request);
}
