/*
 * Screen for changing the account's mobile number: the user enters a new number, asks for an SMS
 * code, then submits the number together with the second field through RegisterPresenter. A
 * 60-second CountDownTimer locks the send-code button and shows the seconds left. It starts when a
 * code is requested and is cancelled in onDestroy. The "type" intent extra is sent along with the
 * code request, and on success the new number goes back to the caller with result code 5.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.dalimao.corelibrary.view.LoadProgressDialog;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChanageMobileRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.base.utils.UIUtils;
import com.valrovo.lingjiao.ui.register.RegisterPresenter;
import com.valrovo.lingjiao.ui.register.RegisterView;

/***
 *
 * 更改手机号码
 */

public class VerifyMobileActivity extends SwipeBackActivity implements RegisterView {
    Button login_bn;
    EditText username_ed;
    EditText pw_ed;
    RegisterPresenter presenter;
    private LoadProgressDialog loadProgressDialog;
    /**
     * Set from the data of a successful code response.
     */
    String code;

    TextView getsms;
    String type;

    /**
     * Runs for 60000 ms with a tick every 1000 ms; the label uses integer division, so 59400 ms
     * left shows 59.
     */
    final CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            // Clickability is turned off on every tick, so the button stays locked for the whole
            // minute even if a tick is missed.
            getsms.setClickable(false);
            getsms.setText(millisUntilFinished / 1000 + "秒后可重发");

        }

        @Override
        public void onFinish() {

            getsms.setText("重新获取");
            getsms.setClickable(true);
            // On expiry the button becomes clickable again and gets the buttonstyle background
            // back.
            getsms.setBackground(getResources().getDrawable(R.drawable.buttonstyle));

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_mobile);
        login_bn = (Button) findViewById(R.id.login_bn);
        username_ed = (EditText) findViewById(R.id.username_ed);
        pw_ed = (EditText) findViewById(R.id.pw_ed);
        getsms = (TextView) findViewById(R.id.getsms);
        presenter = new RegisterPresenter(this);
        type = getIntent().getStringExtra("type");
        loadProgressDialog = new LoadProgressDialog(this, R.style.MyDialog);
        //获取验证码事件
        getsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; the timer starts before the request, so
                // the button stays locked for 60 seconds even when the request fails.
                if ("".equals(username_ed.getText().toString())) {
                    Toast.makeText(VerifyMobileActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else {
                    loadProgressDialog.show();
                    timer.start();
                    presenter.getCode(new ValidateCode(username_ed.getText().toString(), type));
                }
            }
        });
        //提交更改手机号事件
        login_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields must be non-empty; the second field is shown with the password
                // prompt and becomes the second argument of ChanageMobileRequest.
                if (StringUtils.isNullOrEmpty(username_ed.getText().toString())) {
                    Toast.makeText(VerifyMobileActivity.this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                } else if (StringUtils.isNullOrEmpty(pw_ed.getText().toString())) {
                    Toast.makeText(VerifyMobileActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    loadProgressDialog.show();
                    ChanageMobileRequest chanageMobileRequest = new ChanageMobileRequest(username_ed.getText().toString(), pw_ed.getText().toString());
                    presenter.chanagemobile(chanageMobileRequest);
                }

            }
        });
    }

    @Override
    public void showCodeSuccess(ValidateCodeResponse validateCodeResponse) {
        loadProgressDialog.dismiss();
        code = validateCodeResponse.getData();
    }

    @Override
    public void showCodeFail() {
        loadProgressDialog.dismiss();
        Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSuccess(Result result) {
        loadProgressDialog.dismiss();
        // Any code other than 0 shows the server message and keeps the screen open so the user can
        // retry.
        if (result.getCode() != 0) {
            UIUtils.showToast(result.getMessage());
            return;
        }
        UIUtils.showToast("更改手机号成功");
            Intent intent=new Intent();
            intent.putExtra("editname",username_ed.getText().toString());
            // The caller gets the new number under "editname" with result code 5.
            setResult(5,intent);
            finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling before super.onDestroy stops further ticks from touching views of the closed
        // screen.
        timer.cancel();
        super.onDestroy();
    }

}
