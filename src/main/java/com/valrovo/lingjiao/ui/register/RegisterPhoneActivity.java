/*
 * First registration step: takes a phone number and asks the server for a verification code
 * through RegisterPresenter. On success it passes the phone and the returned code to
 * RegisterActivity. A progress dialog covers the request and is dismissed by whichever view
 * callback the presenter calls.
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
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;

public class RegisterPhoneActivity extends SwipeBackActivity implements View.OnClickListener ,RegisterView{
    EditText phone_ed;
    Button next_bn;
    RegisterPresenter presenter;
    /**
     * Holds the code from the last successful response. It is only forwarded in the Intent.
     */
    String code;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        phone_ed=(EditText)findViewById(R.id.phone_ed);
        next_bn=(Button)findViewById(R.id.next_bn);
        next_bn.setOnClickListener(this);
        presenter=new RegisterPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.next_bn:
                // Only emptiness is checked, so any non-empty text is sent as the phone number.
                if ("".equals(phone_ed.getText().toString())){
                    Toast.makeText(this,"请输入手机号码",Toast.LENGTH_SHORT).show();
                }else{
                    MProgressDialog.showProgress(this,"获取验证码");
                    // The second ValidateCode argument is always the fixed string "1" on this
                    // screen.
                    presenter.getCode(new ValidateCode(phone_ed.getText().toString(),"1"));
                }
                break;
        }
    }

    @Override
    public void showCodeSuccess(ValidateCodeResponse result) {
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
        // The server's code is read from the response data and handed to the next screen, which
        // compares the user's input against it.
        code=result.getData();
        Intent intent=new Intent(this,RegisterActivity.class);
        intent.putExtra("phone",phone_ed.getText().toString());
        intent.putExtra("code",code);
        startActivity(intent);
    }

    /**
     * Dismisses the dialog without any message, so the user stays on this screen with no feedback.
     */
    @Override
    public void showCodeFail() {
        if (MProgressDialog.isShowing()) {
            MProgressDialog.dismissProgress();
        }
    }

    /**
     * Left empty because this screen never registers.
     */
    @Override
    public void registerSuccess(Result result) {

    }
}
