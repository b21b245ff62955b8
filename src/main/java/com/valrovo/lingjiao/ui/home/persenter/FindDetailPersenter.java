/*
 * Fetches one find entry by id for a detail screen. getFindDetail hands the id to
 * GetFindDetailModel with this presenter as listener. The model's success or error callback is
 * forwarded to whichever view is attached at that moment. attachView and detachView replace or
 * clear that single view reference.
 */
package com.valrovo.lingjiao.ui.home.persenter;

import android.support.annotation.NonNull;

import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.ui.home.model.GetFindDetailModel;
import com.valrovo.lingjiao.ui.home.view.FindDetailContract;

public class FindDetailPersenter implements FindDetailContract.Presenter,GetFindDetailModel.OnDetailListener{

	private FindDetailContract.View view;

	private GetFindDetailModel model;

	public FindDetailPersenter(FindDetailContract.View view) {
		this.view=view;
		// One model is created per presenter and reused for every request.
		model=new GetFindDetailModel();
	}

	@Override
	public void getFindDetail(int id) {
		model.getFindDetail(id,this);
	}

	@Override
	public void attachView(@NonNull FindDetailContract.View view) {
			this.view=view;
	}

	@Override
	public void detachView() {
		view=null;
	}

	@Override
	public void OnDetailSuccess(Result<Find> result) {
		// a view detached meanwhile gets nothing
		if (view != null) {
			view.showGetFind(result);
		}
	}

	@Override
	public void OnError(Throwable throwable) {
		if (view != null) {
			view.showError(throwable);
		}
	}
}
