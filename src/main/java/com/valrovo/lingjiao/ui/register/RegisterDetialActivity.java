/*
 * Final registration step: collects a password and its confirmation, checks them locally, then
 * sends a RegisterRequest through RegisterPresenter while a progress dialog is shown. The
 * presenter later calls registerSuccess or showCodeFail on the main thread, and each dismisses the
 * dialog before reporting. The phone is read from the Intent at creation, while the code extra is
 * read from the Intent again at submit time.
 */
package com.valrovo.lingjiao.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.maning.mndialoglibrary.MProgressDialog;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.RegisterRequest;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.login.LoginActivty;

public class RegisterDetialActivity extends SwipeBackActivity implements View.OnClickListener ,RegisterView {
    EditText pw_ed;
    EditText pw_a_ed;
    Button register_bn;
    RegisterPresenter presenter;
    String phone;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_detail_layout);
        pw_ed=(EditText)findViewById(R.id.pw_ed);
        pw_a_ed=(EditText)findViewById(R.id.pw_a_ed);
        // The register button uses the id next_bn, which is the case onClick switches on.
        register_bn=(Button)findViewById(R.id.next_bn);
        register_bn.setOnClickListener(this);
        presenter=new RegisterPresenter(this);
       phone=getIntent().getStringExtra("phone");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.next_bn:
                // Checks run in order: empty password, empty confirmation, then mismatch. Only the
                // first failing check shows a toast, and nothing is sent.
                if ("".equals(pw_ed.getText().toString())){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if ("".equals(pw_a_ed.getText().toString())){
                    Toast.makeText(this,"请输入密码",Toast.LENGTH_SHORT).show();
                }else if (!pw_a_ed.getText().toString().equals(pw_ed.getText().toString())){
                    Toast.makeText(this,"确认密码和你输入的密码不一致",Toast.LENGTH_SHORT).show();
                }
else {
                    MProgressDialog.showProgress(this, "注册中...");
                    // Sends the phone, the password, its confirmation and the code carried over
                    // from RegisterActivity.
                    RegisterRequest request=new RegisterRequest(phone,pw_ed.getText().toString(),pw_a_ed.getText().toString(),getIntent().getStringExtra("code"));
                    presenter.register(request);
                }
                break;
        }
    }

    /**
     * Left empty because this screen never requests a code.
     */
    @Override
    public void showCodeSuccess(ValidateCodeResponse result) {

    }

    /**
     * Also receives registration errors, because the presenter maps RegisterFail to this method.
     */
    @Override
    public void showCodeFail() {
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
        Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSuccess(Result result) {
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
        // Any code other than 1 is handled as success and opens the login screen. A code of 1
        // shows the server's message instead, and the user stays on this screen.
        if (result.getCode() != 1) {
            Toast.makeText(this, "注册成功!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, LoginActivty.class);
            startActivity(intent);
        } else {
            UIUtils.showToast(result.getMessage());

        }
    }
}
