/*
 * Collects free-text feedback and submits it as a SuggestRequest through SysPresenter. On success
 * it thanks the user and closes; on failure it shows the presenter's error text and stays open so
 * the user can retry.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.valrovo.lingjiao.R;
import com.valrovo.lingjiao.base.baseBean.Result;
import com.valrovo.lingjiao.base.request.SuggestRequest;
import com.valrovo.lingjiao.base.utils.ErrorUtils;
import com.valrovo.lingjiao.ui.personCenter.view.SysContract;
import com.valrovo.lingjiao.ui.presenter.SysPresenter;

/**
 * 意见反馈
 */

public class FeedbackActivity extends SwipeBackActivity implements View.OnClickListener, SysContract.FeedBackView {
    EditText feedback_ed;
    TextView submit_txt;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedfbacklayout);
        init();
    }

    /**
     * Created in init(), which onCreate calls right after setContentView, so it exists before any
     * click can reach onClick.
     */
    SysPresenter sysPresenter;

    private void init() {
        feedback_ed = (EditText) findViewById(R.id.feedback_ed);
        submit_txt = (TextView) findViewById(R.id.submit_txt);
        submit_txt.setOnClickListener(this);
        sysPresenter = new SysPresenter(this);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_txt:
                // Only an exactly empty field is rejected; whitespace-only text is submitted.
                if (!"".equals(feedback_ed.getText().toString())) {
                    SuggestRequest suggestRequest = new SuggestRequest(feedback_ed.getText().toString());
                    sysPresenter.feedback(suggestRequest);
                } else {
                    Toast.makeText(this, "请输入反馈意见!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Finishing here means one successful submission closes the screen, so the same text is not
     * sent twice from it.
     */
    @Override
    public void FeedBackSuccess(Result result) {
        Toast.makeText(this, "尊敬的用户，感谢您提出的宝贵意见。我们将尽快处理，谢谢！", Toast.LENGTH_SHORT).show();
        this.finish();
    }

    @Override
    public void showError(Throwable e, String msg) {
        // ErrorUtils turns the throwable and message into the toast text; the typed feedback is
        // kept.
        Toast.makeText(this, ErrorUtils.showError(e, msg), Toast.LENGTH_SHORT).show();
    }
}
