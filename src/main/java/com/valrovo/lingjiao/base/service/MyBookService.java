/*
 * Sends a BookRequest body in a POST to books and emits a Result wrapping a BooksResponse, the
 * same response type as mall/books.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.response.BooksResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MyBookService {


    @POST("books")
    Observable<Result<BooksResponse>> getMyBooks(@Body BookRequest bookRequest);
}
