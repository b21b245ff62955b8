package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.BookRequest;
import com.valrovo.lingjiao.base.response.UserBuyRecordResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BuyHistoryService {
    /**
     * The book id goes into the path, and the paging goes into the body.
     */
    @POST("mall/buyhistory/{id}")
    Observable<Result<UserBuyRecordResponse>> getBuyHistory(@Path("id") int bookId, @Body BookRequest request);
}
