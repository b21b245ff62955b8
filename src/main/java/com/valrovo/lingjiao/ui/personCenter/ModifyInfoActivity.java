/*
 * A single edit screen is reused for name, school, phone and email. The "type" extra sets the
 * label, the hint, any prefilled text and the result code. Confirming returns the typed text as
 * "editname" under that code and closes the screen.
 */
package com.valrovo.lingjiao.ui.personCenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalimao.corelibrary.swipeback.SwipeBackActivity;
import com.valrovo.lingjiao.R;

/**
 * 姓名学校改变
 */

public class ModifyInfoActivity extends SwipeBackActivity {
    private Button btnok;
    private EditText name_txt;
    private TextView tv_text;
    private String type;
    /**
     * Set to 1 for name, 2 for school, 5 for modifyphone and 6 for email. Any other type leaves it
     * at 0, which equals Activity.RESULT_CANCELED.
     */
    private int resultcode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modify_info_layout);
        btnok = (Button) findViewById(R.id.btnok);
        name_txt = (EditText) findViewById(R.id.name_txt);
        tv_text = (TextView) findViewById(R.id.tv_text);
        type = getIntent().getExtras().getString("type", "");
        if ("name".equals(type)) {
            tv_text.setText("姓名");
            name_txt.setHint("请输入姓名");
            resultcode = 1;
        } else if ("school".equals(type)) {
            tv_text.setText("学校");
            name_txt.setHint("请输入学校名称");
            resultcode = 2;

        } else if ("modifyphone".equals(type)) {
            tv_text.setText("手机号");
            name_txt.setHint("请输入学校名称");
            String phone = getIntent().getExtras().getString("phone", "");
            name_txt.setText(phone);
            resultcode = 5;

        } else if ("email".equals(type)) {
            tv_text.setText("邮箱");
            name_txt.setHint("请输入邮箱");
            String email = getIntent().getExtras().getString("email", "");
            name_txt.setText(email);
            resultcode = 6;

        }
        btnok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is returned as typed, including an empty string; no check is made here.
                Intent intent = new Intent();
                intent.putExtra("editname", name_txt.getText().toString());
                setResult(resultcode, intent);
                finish();
            }
        });
    }
}
