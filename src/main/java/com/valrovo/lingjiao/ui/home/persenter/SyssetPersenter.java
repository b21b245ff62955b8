/*
 * Loads system settings. getSysset passes a version request to SettingModel with this presenter as
 * listener, and its OnSettingSuccess or OnError callback reaches the currently attached view. The
 * constructor sets the first view, attachView replaces it, and detachView clears it so that late
 * callbacks are dropped.
 */
package com.valrovo.lingjiao.ui.home.persenter;

import android.support.annotation.NonNull;

import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.response.SysSetting;
import com.valrovo.lingjiao.ui.home.model.SettingModel;
import com.valrovo.lingjiao.ui.home.view.SyssetContract;

public class SyssetPersenter implements SyssetContract.Presenter,SettingModel.OnSysSetListener{

	private SyssetContract.View view;

	private SettingModel model;

	public SyssetPersenter(SyssetContract.View view) {
		this.view=view;
		model=new SettingModel();
	}

	@Override
	public void getSysset(GetVersionRequest request) {
		model.getSet(request,this);
	}

	@Override
	public void attachView(@NonNull SyssetContract.View view) {
			this.view=view;
	}

	@Override
	public void detachView() {
		view=null;
	}

	@Override
	public void OnSettingSuccess(SysSetting result) {
		// a view detached meanwhile gets nothing
		if (view != null) {
			view.showSysset(result);
		}
	}

	@Override
	public void OnError(Throwable throwable) {
		if (view != null) {
			view.ShowError(throwable);
		}
	}
}
