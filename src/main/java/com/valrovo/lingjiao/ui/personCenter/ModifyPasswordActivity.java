/*
 * Resets a password with an SMS code. Tapping the SMS link needs only a phone number. It starts a
 * 60-second resend countdown and asks ModifyPasswordPresenter for a code with a ValidateCode. The
 * OK button checks that the phone, code, new password and confirmation are all filled and match.
 * It then sends a ChangePwRequest. Presenter replies come back through the RegisterView methods,
 * which close the progress dialog. A result code of 0 means success and closes the screen.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.ChangePwRequest;
import com.valrovo.lingjiao.base.request.ValidateCode;
import com.valrovo.lingjiao.base.response.ValidateCodeResponse;
import com.valrovo.lingjiao.base.utils.StringUtils;
import com.valrovo.lingjiao.base.view.TitleBar;
import com.valrovo.lingjiao.ui.register.RegisterView;

public class ModifyPasswordActivity extends SwipeBackActivity implements RegisterView, View.OnClickListener {
    private EditText username_ed;
    private EditText edit_sms;
    private EditText pw_ed;
    private EditText pw_confirm;
    private TextView tvsms;
    private Button btnok;
    private TitleBar titleBar;
    /**
     * Defaults to "修改密码" when the starting intent has no "titlename" extra, so callers can reuse
     * the screen under another title.
     */
    private String titlename;
    private ChangePwRequest changePwRequest;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_password_layout);
        username_ed = (EditText) findViewById(R.id.username_ed);
        edit_sms = (EditText) findViewById(R.id.edit_sms);
        pw_ed = (EditText) findViewById(R.id.pw_ed);
        pw_confirm = (EditText) findViewById(R.id.pw_confirm);
        tvsms = (TextView) findViewById(R.id.tvsms);
        btnok = (Button) findViewById(R.id.btnok);
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        tvsms.setOnClickListener(this);
        btnok.setOnClickListener(this);
        titlename = getIntent().getExtras().getString("titlename", "修改密码");
        titleBar.setTitle(titlename);
        modifyPasswordPresenter = new ModifyPasswordPresenter(this);
    }

    @Override
    public void showCodeSuccess(ValidateCodeResponse response) {
        loadProgressDialog.dismiss();
        // The returned data is kept in the code field; the code the user types is what goes into
        // ChangePwRequest.
        code = response.getData();
    }

    @Override
    public void showCodeFail() {
        // The progress dialog is closed and the failure shown; the countdown started in onClick
        // keeps running, so resend stays blocked for the rest of the 60 s.
        loadProgressDialog.dismiss();
        Toast.makeText(this, "请求失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void registerSuccess(Result result) {
        loadProgressDialog.dismiss();
        // A non-zero code means the server refused; its message is shown and the screen stays open
        // for another try.
        if (result.getCode() != 0) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        finish();
        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops pending ticks from writing to tvsms after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnok:
                String phone = username_ed.getText().toString();
                String strsms = edit_sms.getText().toString();
                String strpassword = pw_ed.getText().toString();
                String stpw_confirm = pw_confirm.getText().toString();
                // The checks run in field order and return on the first failure, so only one toast
                // shows at a time.
                if (StringUtils.isNullOrEmpty(phone)) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isNullOrEmpty(strsms)) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isNullOrEmpty(strpassword)) {
                    Toast.makeText(this, "请输入新密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringUtils.isNullOrEmpty(stpw_confirm)) {
                    Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only after both are non-empty does this check run. "abc" against "abd" stops
                // here, while matching values are both sent in the request.
                if (!strpassword.equals(stpw_confirm)) {
                    Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadProgressDialog.show();
                changePwRequest = new ChangePwRequest(phone, strsms, strpassword, stpw_confirm);
                modifyPasswordPresenter.changePassword(changePwRequest);
                break;
            case R.id.tvsms:
                if (StringUtils.isNullOrEmpty(username_ed.getText().toString())) {
                    Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown and the "sent" toast start before the server answers, so resend
                // stays locked for 60 s even if the request fails.
                timer.start();
                tvsms.setClickable(false);
                Toast.makeText(ModifyPasswordActivity.this, "短信已下发至+86 " + username_ed.getText().toString(), Toast.LENGTH_SHORT).show();
                loadProgressDialog.show();
                modifyPasswordPresenter.getCode(new ValidateCode(username_ed.getText().toString(), "3"));
                break;
        }
    }

    /**
     * Counts 60 s in 1 s steps. With 45500 ms left, integer division shows "45秒后可重发". It is built
     * with the activity but only reads tvsms while ticking, which starts after onCreate has
     * assigned the view.
     */
    final CountDownTimer timer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            tvsms.setClickable(false);
            tvsms.setText(millisUntilFinished / 1000 + "秒后可重发");
        }

        @Override
        public void onFinish() {
            tvsms.setText("重新获取");
            tvsms.setClickable(true);
            // Restores the text, clickability and background so another code can be requested.
            tvsms.setBackground(getResources().getDrawable(R.drawable.buttonstyle));
        }

    };
    /**
     * Assigned in onCreate; onClick depends on it being set before any tap.
     */
    private ModifyPasswordPresenter modifyPasswordPresenter;
    /**
     * Holds the data from the last successful showCodeSuccess, or null before any.
     */
    String code;


}
