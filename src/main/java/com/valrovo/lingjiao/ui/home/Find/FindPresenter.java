/*
 * Fetches one Find record by id through a Retrofit FindItemService and hands the call to
 * ObservableServiceTool with this presenter as the listener. The outcome returns through OnSuccess
 * or OnFailure with the request's type tag, and only type 0 is routed to the view. The view passed
 * to the constructor is kept for the presenter's whole life.
 */
package com.valrovo.lingjiao.ui.home.Find;

import com.valrovo.lingjiao.base.baseBean.Find;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.service.FindItemService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;

import retrofit2.Retrofit;

public class FindPresenter implements CommonListener {
    private FindContract.FindView findView;

    public FindPresenter(FindContract.FindView findView) {
        this.findView = findView;
    }

    public void getFindDetail(int id) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        FindItemService itemService = retrofit.create(FindItemService.class);
        // Tags this request with type 0, which both callbacks switch on.
        ObservableServiceTool.getResult(itemService.getFind(id), 0, this);
    }

    @Override
    public void OnSuccess(Result result, int type) {
        switch (type) {
            case 0:
                // The cast relies on a type-0 result carrying a Find in its data. Any other type
                // falls through both switches and is ignored.
                findView.ShowFindDetail((Find) result.getData());
                break;
        }
    }

    @Override
    public void OnFailure(Throwable throwable, int type) {
        switch (type) {
            case 0:
                findView.ShowError(throwable);
                break;
        }
    }
}
