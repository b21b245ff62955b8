/*
 * Completes WeChat sign-in or account binding after the WeChat app calls back into this activity.
 * onCreate and onNewIntent pass the incoming intent to the SDK, which calls onResp. On success,
 * onResp hands the returned code to CommonPersenter to exchange for an access token.
 * getAccessToken then sends the token and openid either to the login presenter or to the bind
 * presenter, chosen by a stored flag. The view callbacks close the progress dialog and go to the
 * main screen after login, or to the settings screen after binding or on any error.
 */
package com.valrovo.lingjiao.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.maning.mndialoglibrary.MProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrovo.lingjiao.base.comon.CommonPersenter;
import com.valrovo.lingjiao.base.comon.CommonView;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.response.AccessToken;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.response.WXName;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.login.LoginContract;
import com.valrovo.lingjiao.ui.login.UserPresenter;
import com.valrovo.lingjiao.ui.personCenter.SysSetActivity;
import com.valrovo.lingjiao.ui.personCenter.view.SysContract;
import com.valrovo.lingjiao.ui.presenter.SysPresenter;

import okhttp3.ResponseBody;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler, CommonView.View, LoginContract.View, SysContract.View {

    /**
     * Created in onCreate; onNewIntent relies on it already being set when this activity is reused
     * for a later callback.
     */
    private IWXAPI api;

    private CommonPersenter persenter;
    private UserPresenter userPresenter;
    private SysPresenter sysPresenter;

    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, BaseConfig.APP_ID, false);

        persenter = new CommonPersenter(this);

        userPresenter = new UserPresenter(this);

        sysPresenter = new SysPresenter(this);

        // The presenters are built before this call because the SDK may call onResp here, and
        // onResp uses persenter. Failures while parsing the launch intent are caught and printed.
        try {
            api.handleIntent(getIntent(), this);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest callback rather than the one
        // that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Denied, cancelled and unknown results take no action, so no dialog is shown and nothing
        // is requested.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                break;
            case BaseResp.ErrCode.ERR_OK:
                // The cast assumes every successful response is a SendAuth.Resp from the
                // authorization flow.
                String code = ((SendAuth.Resp)baseResp).code;
                MProgressDialog.showProgress(this, "微信授权信息获取...");
                // No secret is sent: it stays with the server at WX_SERVICE_URL, which exchanges the code.
                persenter.getAccessToken(BaseConfig.APP_ID,
                        null,
                        code,
                        BaseConfig.grant_type);
                break;
            default:
                break;
        }
    }

    @Override
    public void getLoadResult(ResponseBody data, int type) {

    }

    @Override
    public void getAccessToken(AccessToken data) {
        MProgressDialog.showProgress(this, "登录中...");
        OtherLoginRequest request = new OtherLoginRequest(data.getAccess_token(), data.getOpenid());
        // The stored flag defaults to 0 when absent, so login is the default; any value other than
        // 0 takes the bind path.
        int type = (int) SharedPreferencesUtils.getParam(this, "weChat", 0);
        //0登录1绑定
        if (type == 0) {
            userPresenter.weiXinLogin(request);
        } else {
            sysPresenter.bindWechat(request);
        }
    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void skipActivity() {
        // Reached after login succeeds; finish removes this activity so Back does not return to
        // it.
        Intent intent = new Intent(this, RestructureMainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void dissDiagle() {
        MProgressDialog.dismissProgress();
    }

    @Override
    public void getVersion(VersionResponse response) {

    }

    @Override
    public void bindWeChat(WXName response) {
        MProgressDialog.dismissProgress();
        // A successful bind returns to the settings screen, where binding was presumably started.
        Intent intent = new Intent(this, SysSetActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showError(Throwable e, String errorMsg) {
        // Both login and bind failures end on the settings screen after a short toast built from
        // the throwable and message.
        MProgressDialog.dismissProgress();
        Toast.makeText(this, ErrorUtils.showError(e ,errorMsg),Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, SysSetActivity.class);
        startActivity(intent);
        finish();
    }
}
