/*
 * Sends a MallBookRequest body, carrying paging, keyword, category, subject, grade and press, in a
 * POST to mall/books. It emits a Result wrapping a BooksResponse.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.MallBookRequest;
import com.valrovo.lingjiao.base.response.BooksResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface MallBookService {

    @POST("mall/books")
    Observable<Result<BooksResponse>> getMallBooks(@Body MallBookRequest mallBookRequest);
}
