/*
 * Declares a POST of a GetVersionRequest to sys/settings; the reply is read as SysSetting itself,
 * with no Result wrapper.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.SysSetting;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SettingService {
    @POST("sys/settings")
    Observable<SysSetting> getSysSetting(@Body GetVersionRequest getVersionRequest);
}
