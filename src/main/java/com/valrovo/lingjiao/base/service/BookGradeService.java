/*
 * Retrofit call that sends a POST with no body to books/grades and emits a Result holding a list
 * of SubjectResponse.
 */
package com.valrovo.lingjiao.base.service;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.response.SubjectResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.POST;

public interface BookGradeService {
    @POST("books/grades")
    Observable<Result<ArrayList<SubjectResponse>>> getBookGrade();
}
