/*
 * Retrofit call that sends a POST with no body to mall/hotbooks and emits a Result holding a list
 * of Book.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface HotBookService {

    @POST("mall/hotbooks")
    Observable<Result<ArrayList<Book>>> getHotBooks();
}
