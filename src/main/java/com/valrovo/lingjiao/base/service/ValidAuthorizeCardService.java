/*
 * Declares a POST of an AuthorizeCard body to books/validAuthorizeCard; the Result it emits
 * carries a Book.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Book;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.AuthorizeCard;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ValidAuthorizeCardService {
    @POST("books/validAuthorizeCard")
    Observable<Result<Book>> validAuthorizeCard(@Body AuthorizeCard authorizeCard);
}
