/*
 * Sends a POST to infomation/{id} but maps the response straight to Find, with no Result wrapper,
 * unlike FindItemService.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Find;

import io.reactivex.Observable;

import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FindDetailService {

    @POST("infomation/{id}")
    Observable<Find> getFind(@Path("id") int id);
}
