/*
 * Retrofit call that sends a BookAuthorizeRequest body in a POST to books/authorize and emits an
 * untyped Result.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookAuthorizeRequest;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface BookAuthorizeService {
    @POST("books/authorize")
    Observable<Result> addBook(@Body BookAuthorizeRequest request);
}
