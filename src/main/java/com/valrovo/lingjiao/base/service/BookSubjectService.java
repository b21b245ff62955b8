/*
 * Retrofit call that sends a POST with no body to books/subjects and emits a Result wrapping a
 * list of SubjectResponse.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.SubjectResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface BookSubjectService {

    @POST("books/subjects")
    Observable<Result<ArrayList<SubjectResponse>>> getSubjects();
}
