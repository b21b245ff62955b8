/*
 * Login screen offering three routes. Account login checks both fields, shows BaseActivity's
 * loadProgressDialog and hands a LoginRequest to UserPresenter. The presenter answers through
 * skipActivity, dissDiagle, showError or callBackType. WeChat login sends an auth request through
 * the IWXAPI. QQ login runs through the Tencent SDK, which reports back to this activity's
 * IUiListener methods and, once tokens arrive, starts a QQ login on the same presenter. Saved
 * account and password prefill the fields and are saved again when skipActivity runs.
 */
package com.valrovo.lingjiao.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.QQTools.Util;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.listener.CallBackTypeInteraction;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.home.RestructureMainActivity;
import com.valrovo.lingjiao.ui.register.RegisterPhoneActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivty extends BaseActivity implements View.OnClickListener, LoginContract.View, IUiListener, CallBackTypeInteraction {

    private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";

    EditText username_ed;
    EditText pw_ed;
    Button login_bn;
    TextView register_txt;
    TextView wx_login;
    TextView qq_login;
    UserPresenter userPresenter;
    /**
     * Both SDK handles are created once in onCreate and used by the click handlers.
     */
    private IWXAPI api;
    private Tencent mTencent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        username_ed = (EditText) findViewById(R.id.username_ed);
        pw_ed = (EditText) findViewById(R.id.pw_ed);
        login_bn = (Button) findViewById(R.id.login_bn);
        register_txt = (TextView) findViewById(R.id.register_txt);
        wx_login = (TextView) findViewById(R.id.wx_login);
        qq_login = (TextView) findViewById(R.id.qq_login);
        // The "" defaults make getParam return a String, so toString() always has a value to work
        // on.
        username_ed.setText(SharedPreferencesUtils.getParam(this, "username", "").toString());
        pw_ed.setText(SharedPreferencesUtils.getParam(this, "password", "").toString());
        login_bn.setOnClickListener(this);
        register_txt.setOnClickListener(this);
        wx_login.setOnClickListener(this);
        qq_login.setOnClickListener(this);
        userPresenter = new UserPresenter(this);
        UserPresenter.setBRInteractionListener(this);
        api = WXAPIFactory.createWXAPI(this, BaseConfig.APP_ID, true);
        api.registerApp(BaseConfig.APP_ID);
        mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_bn:
                // The checks are exact empty-string tests, so whitespace-only input passes and is
                // sent.
                if ("".equals(username_ed.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if ("".equals(pw_ed.getText().toString())) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog is shown before the request starts. Within this class it is
                    // dismissed only by dissDiagle, showError or a "close" callBackType.
                    loadProgressDialog.show();
                    userPresenter.login(new LoginRequest(username_ed.getText().toString(), pw_ed.getText().toString(), BaseApplication.deviceInfo));
                }
                break;
            case R.id.register_txt:
                startActivity(new Intent(this, RegisterPhoneActivity.class));
                break;
            case R.id.wx_login:
                //微信登录
                SharedPreferencesUtils.setParam(this, "weChat", 0);
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "com_valrovo_lingjiao";
                api.sendReq(req);
                break;
            case R.id.qq_login:
                // The result comes back to onComplete, onError or onCancel below, because this
                // activity is passed as the listener.
                mTencent.login(this, "all", this);
                break;
        }
    }

    @Override
    public void skipActivity() {
        // Saves whatever the fields hold at this moment, then finishes so that Back from the main
        // screen does not return here.
        SharedPreferencesUtils.setParam(this, "username", username_ed.getText().toString());
        SharedPreferencesUtils.setParam(this, "password", pw_ed.getText().toString());
        startActivity(new Intent(this, RestructureMainActivity.class));
        finish();
    }

    @Override
    public void dissDiagle() {
        loadProgressDialog.dismiss();
    }

    @Override
    public void showError(Throwable e) {
        loadProgressDialog.dismiss();
        // ErrorUtils turns the throwable into user text, or "" when it is null.
        Toast.makeText(this, ErrorUtils.showError(e), Toast.LENGTH_SHORT).show();
    }

    /**
     * 账号登录被拒绝
     */
    @Override
    public void callBackType(String state) {
        // Any other state is ignored, and the progress dialog then stays up.
        if ("close".equals(state)) {
            loadProgressDialog.dismiss();
            Toast.makeText(this, "账号或密码错误", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void callBackType(String action, Intent intent) {

    }

    /**
     * QQ授权完成
     */
    @Override
    public void onComplete(Object response) {
        // The response is cast to JSONObject, and an empty object is treated the same as null.
        if (response == null || ((JSONObject) response).length() == 0) {
            Util.showResultDialog(this, "返回为空", "登录失败");
        } else {
            JSONObject jsonObject = (JSONObject) response;
            try {
                // getString throws JSONException when access_token or openid is absent. The
                // progress dialog is shown only after both are read, so that failure never leaves
                // it open.
                OtherLoginRequest request = new OtherLoginRequest(jsonObject.getString("access_token"), jsonObject.getString("openid"));
                loadProgressDialog.show();
                userPresenter.QQLogin(request);
            } catch (JSONException e) {
                Util.showResultDialog(this, "返回数据有误", "登录失败");
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        // Shows the SDK's error detail text as is.
        Util.toastMessage(this, uiError.errorDetail);
        Util.dismissDialog();
    }

    @Override
    public void onCancel() {
        Util.toastMessage(this, "取消登录");
        Util.dismissDialog();
    }
}
