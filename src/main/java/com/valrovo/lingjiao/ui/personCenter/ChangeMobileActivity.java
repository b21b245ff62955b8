/*
 * Lets the user confirm their account before changing the bound phone number. Tapping the button
 * checks that both fields are non-empty, shows a progress dialog and sends a LoginRequest through
 * UserPresenter. The presenter replies through skipActivity, callBackType(String) or showError,
 * and each of these closes the dialog. On success, VerifyMobileActivity opens with request code 5.
 * When it returns result code 5, its "editname" phone extra is passed back to this screen's caller
 * under the same code, and this activity finishes.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.dalimao.corelibrary.view.LoadProgressDialog;
import com.dalimao.corelibrary.view.SelfDialog;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.BaseApplication;
import com.valrovo.lingjiao.base.listener.CallBackTypeInteraction;
import com.valrovo.lingjiao.base.request.LoginRequest;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.login.LoginContract;
import com.valrovo.lingjiao.ui.login.UserPresenter;

/**
 * 更换手机
 */

public class ChangeMobileActivity extends SwipeBackActivity implements LoginContract.View, IUiListener, CallBackTypeInteraction {
    Button login_bn;
    EditText username_ed;
    EditText pw_ed;
    UserPresenter userPresenter;
    private LoadProgressDialog loadProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chanage_mobile);
        login_bn = (Button) findViewById(R.id.login_bn);
        username_ed = (EditText) findViewById(R.id.username_ed);
        pw_ed = (EditText) findViewById(R.id.pw_ed);
        userPresenter = new UserPresenter(this);
        // The listener is registered through a static method, so it is not tied to the
        // userPresenter instance created on the line above.
        UserPresenter.setBRInteractionListener(this);
        loadProgressDialog = new LoadProgressDialog(this, R.style.MyDialog);
        login_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks compare with "" exactly, so input made only of spaces passes them and
                // is sent as it is.
                if (username_ed.getText().toString().equals("")) {
                    Toast.makeText(ChangeMobileActivity.this, "请输入手机", Toast.LENGTH_SHORT).show();
                } else if (pw_ed.getText().toString().equals("")) {
                    Toast.makeText(ChangeMobileActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();

                } else {
                    // Shown before the request; skipActivity, callBackType(String) and showError
                    // dismiss it.
                    loadProgressDialog.show();
                    // BaseApplication.deviceInfo is sent with the phone and password as typed.
                    LoginRequest request = new LoginRequest(username_ed.getText().toString(), pw_ed.getText().toString(), BaseApplication.deviceInfo);
                    userPresenter.login(request);
                }
            }
        });
    }

    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void showError(Throwable e) {
        loadProgressDialog.dismiss();
        Toast.makeText(this, ErrorUtils.showError(e), Toast.LENGTH_SHORT).show();
    }

    /**
     * Treated as a successful login. The verification screen gets type "3", and its result comes
     * back to onActivityResult under request code 5.
     */
    @Override
    public void skipActivity() {
        loadProgressDialog.dismiss();
        Intent i = new Intent(this, VerifyMobileActivity.class);
        i.putExtra("type","3");
        startActivityForResult(i, 5);
    }

    @Override
    public void dissDiagle() {

    }

    /**
     * The type argument is ignored; any call shows the same fixed "wrong account or password"
     * dialog, and both of its buttons only close it.
     */
    @Override
    public void callBackType(String type) {
        loadProgressDialog.dismiss();
        final SelfDialog selfDialog = new SelfDialog(this);
        selfDialog.setTitle("验证失败");
        selfDialog.setMessage("账号或密码错误");
        selfDialog.setYesOnclickListener("确定", new SelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new SelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }

        });

        selfDialog.show();
    }

    @Override
    public void callBackType(String type, Intent intent) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 5 with result code 5 is handled; any other code returns without finishing,
        // so the user stays on this screen.
        switch (requestCode) {
            case 5:
                if (resultCode == 5) {
                    Bundle extras = data.getExtras();
                    // The phone defaults to "" if the verification screen sent no "editname"
                    // extra, and it is passed on under the same key and result code.
                    String phone = extras.getString("editname", "");
                    Intent intent = new Intent();
                    intent.putExtra("editname", phone);
                    setResult(5, intent);
                    finish();
                }
                break;
        }
    }


}
