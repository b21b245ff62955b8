/*
 * Requests version information. getVersion passes the request to GetVersionModel with this
 * presenter as listener, and the model answers through OnGetVersionSuccess or OnError. Both
 * forward the Result or the throwable to the currently attached view. The constructor sets the
 * first view, attachView replaces it, and detachView clears it so that later callbacks are
 * dropped.
 */
package com.valrovo.lingjiao.ui.home.persenter;

import android.support.annotation.NonNull;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.ui.home.model.GetVersionModel;
import com.valrovo.lingjiao.ui.home.view.GetVersionContract;

/**
 * 网络请求的分层封装
 */
public class GetVersionPersenter implements GetVersionContract.Presenter,GetVersionModel.OnGetVersionListener {

	private GetVersionContract.View view;

	private GetVersionModel model;

	public GetVersionPersenter(GetVersionContract.View view) {
		this.view=view;
		model=new GetVersionModel();
	}

	@Override
	public void getVersion(GetVersionRequest request) {
		model.getVersion(request,this);
	}

	@Override
	public void attachView(@NonNull GetVersionContract.View view) {
			this.view=view;
	}

	@Override
	public void detachView() {
		view=null;
	}

	@Override
	public void OnGetVersionSuccess(Result<VersionResponse> result) {
		// a view detached meanwhile gets nothing
		if (view != null) {
			view.showGetVersion(result);
		}
	}

	@Override
	public void OnError(Throwable throwable) {
		// Errors get the same null guard as the success path, so one arriving after detachView is
		// also dropped.
		if (view != null) {
			view.ShowError(throwable);
		}
	}
}
