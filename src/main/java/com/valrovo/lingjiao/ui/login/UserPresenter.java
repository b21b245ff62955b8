/*
 * Runs password, WeChat and QQ login and turns each outcome into view calls and stored session
 * values. Password login builds a Retrofit service and hands the call to the request tool with
 * type 0, passing this presenter as the listener. WeChat and QQ login go through LoginModel, also
 * with this presenter as the listener. On success, both paths dismiss the dialog, move on, and
 * save the token, expiry, optional avatar and name, and a login flag in shared preferences.
 */
package com.valrovo.lingjiao.ui.login;

import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.listener.CallBackTypeInteraction;
import com.valrovo.lingjiao.base.listener.CommonListener;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.response.LoginResponse;
import com.valrovo.lingjiao.base.service.LoginService;
import com.valrovo.lingjiao.base.tools.ObservableServiceTool;
import com.valrovo.lingjiao.base.tools.RetrofitInstance;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;

import io.reactivex.Observable;

import retrofit2.Retrofit;

public class UserPresenter implements LoginModel.OnLoginListener , CommonListener {

    /**
     * Static, so one listener is shared by every presenter; it is used only when a password login
     * returns a nonzero code, so it must be set before then.
     */
    private static CallBackTypeInteraction callBackTypeInteraction;

    LoginModel loginModel = new LoginModel();
    LoginContract.View view;

    public static void setBRInteractionListener(CallBackTypeInteraction brInteraction) {

        callBackTypeInteraction = brInteraction;

    }

    public UserPresenter(LoginContract.View view) {
        this.view = view;
    }

    /**
     * 登录接口
     * @param loginRequest 登录请求
     */
    public void login(LoginRequest loginRequest) {
       Retrofit retrofit = RetrofitInstance.getJsonInstance();
       LoginService service = retrofit.create(LoginService.class);
       Observable<Result<LoginResponse>> observable = service.getLoginResponse(loginRequest);
       // Type 0 tags this request; the result callbacks below do not read it.
       ObservableServiceTool.getResult(observable,0,this);
    }

    /**
     * 微信登录
     */
    public void weiXinLogin(OtherLoginRequest otherLoginRequest){
        loginModel.weixinLogin(otherLoginRequest,this);
    }

    /**
     * QQ登录
     */
    public void QQLogin(OtherLoginRequest otherLoginRequest){
        loginModel.QQLogin(otherLoginRequest,this);
    }

    /**
     * 登录结果返回，保存登录信息
     * @param loginResponse 登录结果
     */
    @Override
    public void OnSuccess(LoginResponse loginResponse) {
         // The view moves on before the session values are written; avatar and name are written
         // only when non-null, so otherwise a previously stored value stays.
         view.dissDiagle();
         view.skipActivity();
         SharedPreferencesUtils.setParam(BaseApplication.getContext(),"authtoken",loginResponse.getAuthtoken());
         SharedPreferencesUtils.setParam(BaseApplication.getContext(),"deadTimestamp",loginResponse.getDeadTimestamp());
         if (loginResponse.getAvator() != null) {
             SharedPreferencesUtils.setParam(BaseApplication.getContext(), "avator", loginResponse.getAvator());
         }
         if (loginResponse.getName() != null) {
             SharedPreferencesUtils.setParam(BaseApplication.getContext(), "name", loginResponse.getName());
         }
         SharedPreferencesUtils.setParam(BaseApplication.getContext(),"isLogin",true);
    }

    /**
     * 登录请求出错
     * @param throwable 错误
     */
    @Override
    public void OnFailure(Throwable throwable) {
      view.showError(throwable);
    }

    /**
     * 对登录结果做处理
     * @param result 登录结果
     * @param type 请求类型
     */
    @Override
    public void OnSuccess(Result result,int type) {
        // Code 0 means success; any other code, for example 1, stores nothing and sends "close" to
        // the static listener instead of calling the view.
        if (result.getCode() == 0) {
            // The cast assumes a successful result always carries a LoginResponse as its data.
            LoginResponse loginResponse = (LoginResponse) result.getData();
            view.dissDiagle();
            view.skipActivity();
            SharedPreferencesUtils.setParam(BaseApplication.getContext(), "authtoken", loginResponse.getAuthtoken());
            SharedPreferencesUtils.setParam(BaseApplication.getContext(),"deadTimestamp",loginResponse.getDeadTimestamp());
            if (loginResponse.getAvator() != null) {
                SharedPreferencesUtils.setParam(BaseApplication.getContext(), "avator", loginResponse.getAvator());
            }
            if (loginResponse.getName() != null) {
                SharedPreferencesUtils.setParam(BaseApplication.getContext(), "name", loginResponse.getName());
            }
            SharedPreferencesUtils.setParam(BaseApplication.getContext(), "isLogin", true);
        }else {
            callBackTypeInteraction.callBackType("close");
        }
    }

    @Override
    public void OnFailure(Throwable throwable, int type) {
        // The type is ignored, so every failed request reports the same way as the model-based
        // logins.
        view.showError(throwable);
    }
}
