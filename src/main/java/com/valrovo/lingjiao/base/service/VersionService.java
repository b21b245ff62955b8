/*
 * Declares a POST of a GetVersionRequest to sys/appLatestVersion that returns
 * Result<VersionResponse>; SettingService sends the same request type to sys/settings.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.VersionResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VersionService {
    @POST("sys/appLatestVersion")
    Observable<Result<VersionResponse>> getVersion(@Body GetVersionRequest getVersionRequest);
}
