/*
 * Runs the version check, feedback submission and WeChat binding calls, and routes each reply to a
 * SysContract view. Each request method creates a token-bearing JSON Retrofit service and
 * registers this object as listener with a type code: 0 for version, 1 for feedback, 2 for
 * binding. Each constructor sets only one of the two view fields. An instance built with a
 * FeedBackView should therefore only submit feedback, and one built with View should only check
 * versions and bind WeChat.
 */
package com.valrovo.lingjiao.ui.presenter;

import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.request.SuggestRequest;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.response.WXName;
import com.valrovo.lingjiao.base.service.BindWeChatService;
import com.valrovo.lingjiao.base.service.SuggestService;
import com.valrovo.lingjiao.base.service.VersionService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.ui.personCenter.view.SysContract;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class SysPresenter implements CommonListener {

    /**
     * Receives codes 0 and 2, for both results and errors.
     */
    private SysContract.View view;
    /**
     * Receives code 1 only.
     */
    private SysContract.FeedBackView feedBackView;

    public SysPresenter(SysContract.FeedBackView feedBackView) {
        this.feedBackView = feedBackView;
    }

    public SysPresenter(SysContract.View view) {
        this.view = view;
    }

    //检查更新
    public void getVersion(GetVersionRequest request) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        VersionService service = retrofit.create(VersionService.class);
        // The version request is passed without the Observable cast used for feedback. Code 0
        // makes OnSuccess cast the data to VersionResponse.
        ObservableServiceTool.getResult(service.getVersion(request), 0, this);
    }

    //提交反馈
    public void feedback(SuggestRequest request) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        SuggestService suggestService = retrofit.create(SuggestService.class);
        ObservableServiceTool.getResult((Observable) suggestService.submmitSuggest(request), 1, this);
    }

    //绑定微信
    public void bindWechat(OtherLoginRequest request) {
        Retrofit retrofit = RetrofitInstance.getJsonTokenInstance();
        BindWeChatService service = retrofit.create(BindWeChatService.class);
        // Code 2 makes OnSuccess cast the data to WXName before calling view.bindWeChat.
        ObservableServiceTool.getResult(service.bindWechat(request), 2, this);
    }

    @Override
    public void OnSuccess(Result result, int type) {
        // A zero result code means success. Otherwise the server message goes to showError with a
        // null throwable, so a null throwable marks a server rejection and an empty message marks
        // a transport failure.
        if (type == 0) {
            if (result.getCode() == 0) {
                view.getVersion((VersionResponse) result.getData());
            } else {
                view.showError(null, result.getMessage());
            }
        } else if (type == 1) {
            if (result.getCode() == 0) {
                feedBackView.FeedBackSuccess(result);
            } else {
                feedBackView.showError(null, result.getMessage());
            }
        } else if (type == 2) {
            if (result.getCode() == 0) {
                view.bindWeChat((WXName) result.getData());
            } else {
                view.showError(null, result.getMessage());
            }
        }


    }

    @Override
    public void OnFailure(Throwable throwable, int type) {
        // Failures follow the same code-to-view routing as OnSuccess, passing the throwable with
        // an empty message.
        if (type == 0) {
            view.showError(throwable, "");
        } else if (type == 1) {
            feedBackView.showError(throwable, "");
        } else if (type == 2) {
            view.showError(throwable, "");
        }
    }
}
