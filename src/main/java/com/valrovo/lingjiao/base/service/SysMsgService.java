/*
 * Declares a POST of a BookRequest body to sysMessage that yields Result<SysMsgResponse>;
 * PlayLogService takes the same request type.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.response.SysMsgResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SysMsgService {
    @POST("sysMessage")
    Observable<Result<SysMsgResponse>> getSysMsgs(@Body BookRequest bookRequest);
}
