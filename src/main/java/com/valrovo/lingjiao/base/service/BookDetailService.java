/*
 * Sends a POST to books/{id} with the int ID in the path, so 12 gives books/12. It emits a Result
 * wrapping a BookDetailResponse.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.BookDetailResponse;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BookDetailService {

    @POST("books/{id}")
    Observable<Result<BookDetailResponse>> getBookDetail(@Path("id") int id);
}
