/*
 * Sends a POST to /books/cates. The leading slash makes Retrofit resolve it against the host root
 * of the base URL, not against its path.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.SubjectResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;

public interface BookCateService {

    @POST("/books/cates")
    Observable<Result<SubjectResponse>> getBookCates();
}
