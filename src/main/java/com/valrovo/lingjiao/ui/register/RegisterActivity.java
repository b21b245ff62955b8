/*
 * Second registration step: reads the phone number and the server's code from the launching Intent
 * and lets the user type a code into the verification input. On the next button it compares the
 * two on the device, then opens RegisterDetialActivity with the phone and the typed code.
 */
package com.valrovo.lingjiao.ui.register;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dalimao.corelibrary.VerificationCodeInput;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.BaseActivity;

public class RegisterActivity extends BaseActivity {
    VerificationCodeInput input_vci;
    Button next_bn;
    /**
     * Expected code, taken from the Intent extra that RegisterPhoneActivity sets.
     */
    String code;
    /**
     * Set only once the input reports completion. Until then it is null, so the comparison is
     * false and the toast is shown.
     */
    String val_code;
    String phone;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.input_code_layout);
        code = getIntent().getStringExtra("code");
        phone = getIntent().getStringExtra("phone");
        input_vci = (VerificationCodeInput) findViewById(R.id.verificationCodeInput);
        next_bn = (Button) findViewById(R.id.next_bn);
        input_vci.setOnCompleteListener(new VerificationCodeInput.Listener() {
            @Override
            public void onComplete(String content) {
                Log.d("aa", "完成输入");
                val_code = content;
            }
        });
        next_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No network call is made here. For example, with an expected "1234" and a typed
                // "1234" the flow proceeds, and any other input shows the toast.
                if (code.equals(val_code)) {
                    //注册
                    Intent intent = new Intent(RegisterActivity.this, RegisterDetialActivity.class);
                    intent.putExtra("phone", phone);
                    intent.putExtra("code", val_code);
                    startActivity(intent);
                } else {
                    Toast.makeText(RegisterActivity.this, "验证码不正确", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

}
