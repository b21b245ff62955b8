/*
 * Settings screen that lets the user start a WeChat authorization, open feedback, check for
 * updates, toggle a stored mobile-data preference and log out after a confirmation dialog. Two
 * presenters serve it. SysPresenter fetches the version on every resume and binds a WeChat
 * account, answering through getVersion and bindWeChat. GetVersionPersenter runs the manual update
 * check and answers through showGetVersion. As a Tencent IUiListener, the activity turns an access
 * token and openid from onComplete into a bind request, and init registers the WeChat API handle
 * before any click can use it.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.dalimao.corelibrary.view.SelfDialog;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.QQTools.Util;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.config.BaseConfig;
import com.valrovo.lingjiao.base.request.GetVersionRequest;
import com.valrovo.lingjiao.base.request.OtherLoginRequest;
import com.valrovo.lingjiao.base.response.VersionResponse;
import com.valrovo.lingjiao.base.response.WXName;
import com.valrovo.lingjiao.base.tools.SharedPreferencesUtils;
import com.valrovo.lingjiao.base.utils.DetectionUpdate;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.ui.home.persenter.GetVersionPersenter;
import com.valrovo.lingjiao.ui.home.view.GetVersionContract;
import com.valrovo.lingjiao.ui.login.LoginActivty;
import com.valrovo.lingjiao.ui.personCenter.view.SysContract;
import com.valrovo.lingjiao.ui.presenter.SysPresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class SysSetActivity extends BaseActivity implements View.OnClickListener,SysContract.View,IUiListener,GetVersionContract.View {
    /**
     * Created and registered in regToWx during init; WXlogin calls sendReq on it, so regToWx must
     * have run first.
     */
    private IWXAPI api;
    private RelativeLayout wx_rl;
    private TextView wx_name_txt;
    private TextView feedback_txt;
    private TextView sys_ver_txt;
    private TextView unregister_txt;
    SysPresenter sysPresenter;
    Intent intent;
    private SelfDialog selfDialog;
    private  Switch sv;
    GetVersionPersenter getVersionPersenter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_seting_layout);
        init();
    }
    private  void  init(){
        wx_rl=(RelativeLayout)findViewById(R.id.wx_rl);
        wx_name_txt=(TextView)findViewById(R.id.wx_name_txt);
        feedback_txt=(TextView)findViewById(R.id.feedback_txt);
        sys_ver_txt=(TextView)findViewById(R.id.sys_ver_txt);
        sys_ver_txt.setOnClickListener(this);
        unregister_txt=(TextView)findViewById(R.id.unregister_txt);
        wx_rl.setOnClickListener(this);

        feedback_txt.setOnClickListener(this);
        unregister_txt.setOnClickListener(this);
        sysPresenter=new SysPresenter(this);
        sv=(Switch)findViewById(R.id.s_v);
        getVersionPersenter = new GetVersionPersenter(this);
        sv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every change of the switch is stored at once as a boolean under the "is4G" key;
                // nothing here reads it back.
                SharedPreferencesUtils.setParam(SysSetActivity.this,"is4G",isChecked);
            }
        });
        regToWx();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, so the version label is refreshed each time; the
        // answer arrives in getVersion.
        sysPresenter.getVersion(new GetVersionRequest("Android"));
    }
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, BaseConfig.APP_ID, true);
        api.registerApp(BaseConfig.APP_ID); //将应用的appId注册到微信
    }
    //微信登录
    private void WXlogin(){
        // The "weChat" flag is written as 1 before the request is sent, so it is set whether or
        // not sendReq reaches WeChat.
        SharedPreferencesUtils.setParam(this,"weChat",1);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "com_valrovo_lingjiao";
        api.sendReq(req);
        // Finishing right after sendReq means this screen is already gone when WeChat answers.
        finish();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_rl:
                WXlogin();
                break;
            case R.id.feedback_txt:
                intent = new Intent(this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.sys_ver_txt:
                // The manual check uses GetVersionPersenter and lands in showGetVersion, separate
                // from the automatic version fetch in onResume.
                getVersionPersenter.getVersion(new GetVersionRequest("Android"));
                break;
            case R.id.unregister_txt:
                selfDialog = new SelfDialog(this);
                selfDialog.setTitle("提示");
                selfDialog.setMessage("注销时将会清除账户信息,是否注销?");
                selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Order on confirm: close the dialog, run exitApp, blank the stored
                        // username and password, then open the login screen and finish this one.
                        selfDialog.dismiss();
                        exitApp();
                        SharedPreferencesUtils.setParam(SysSetActivity.this, "username", "");
                        SharedPreferencesUtils.setParam(SysSetActivity.this, "password", "");
                        Intent intent = new Intent(SysSetActivity.this, LoginActivty.class);
                        startActivity(intent);
                        finish();
                    }
                });
                selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        selfDialog.dismiss();
                    }
                });
                selfDialog.show();
                break;
        }
    }

    @Override
    public void getVersion(VersionResponse versionResponse) {
        // The label is only updated for a non-null response, and it shows the installed app's
        // version name from StringUtils, not a field of versionResponse.
        if (versionResponse!=null){
            sys_ver_txt.setText(StringUtils.getAppVersionName(this));
        }

    }

    @Override
    public void bindWeChat(WXName response) {
            // Shows the WeChat name returned by the bind request that onComplete starts.
            wx_name_txt.setText(response.getWechatname());
    }

@Override
public void showError(Throwable e, String defaultMessage) {
        Toast.makeText(this, ErrorUtils.showError(e), Toast.LENGTH_SHORT).show();
        }

    @Override
    public void onComplete(Object response) {
        // A null response and an empty JSON object both show the same login-failed dialog; any
        // other response is cast to JSONObject.
        if (response == null) {
            Util.showResultDialog(this, "返回为空", "登录失败");
        } else {
            JSONObject jsonObject = (JSONObject) response;
            if (jsonObject != null && jsonObject.length() == 0) {
                Util.showResultDialog(this, "返回为空", "登录失败");
            } else {
                OtherLoginRequest otherLoginRequest=null;
                try {
                    // If either key is missing, the JSONException is only printed and
                    // otherLoginRequest stays null when it is passed to bindWechat.
                    otherLoginRequest=new OtherLoginRequest(jsonObject.get("access_token").toString(),jsonObject.get("openid").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
               sysPresenter.bindWechat(otherLoginRequest);

            }
        }
    }
    @Override
    public void onError(UiError uiError) {
        // Both onError and onCancel show a toast and then dismiss the dialog that Util manages.
        Util.toastMessage(this, "onError: " + uiError.errorDetail);
        Util.dismissDialog();
    }
    @Override
    public void onCancel() {
        Util.toastMessage(this, "onCancel: ");
        Util.dismissDialog();
    }

    @Override
    public void ShowError(Throwable throwable) {

    }

    @Override
    public void showGetVersion(Result<VersionResponse> responseResult) {
        // The update check receives the whole Result together with the tag "mine".
        DetectionUpdate.checkApp(responseResult, this, "mine");
    }
}
