/*
 * Sends a POST with no body to books/press. Unlike the grade and subject calls, it emits a single
 * SubjectResponse, not a list.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.SubjectResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface BookPressService {

    @POST("books/press")
    Observable<Result<SubjectResponse>> getBookPress();
}
