/*
 * Sends a POST with no body to mall/banners and emits a Result holding a list of BannerResponse,
 * the same shape that sys/banners returns.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.BannerResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface MallBannerService {


    @POST("mall/banners")
    Observable<Result<ArrayList<BannerResponse>>> getMallBanners();
}
