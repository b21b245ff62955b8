/*
 * Retrofit call that sends a POST with no body to favorites/books and emits a Result holding a
 * list of Book.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Result;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface FavoritesBookService {

    @POST("favorites/books")
    Observable<Result<ArrayList<Book>>> getFavoriteBoos();
}
