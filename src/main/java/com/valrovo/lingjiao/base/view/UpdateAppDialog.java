/*
 * A modal update prompt. Callers store the message, version texts, button text and two listeners
 * through the setters, then show it. onCreate inflates the layout, binds the views, copies each
 * stored string that is not null into its view, and only then wires the yes button and close image
 * to the listeners. Strings are copied only in onCreate, which a Dialog runs once, so a setter
 * called after the first show changes the field but not the visible text. Neither click dismisses
 * the dialog; the listener has to do that.
 */
package com.valrovo.lingjiao.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrovo.lingjiao.R;

public class UpdateAppDialog extends Dialog {
    private TextView messageTv,newversion,versioncodename;
    private Button yes;
    private ImageView closeupdate;
    private String messageStr, yesStr;
    /**
     * Null until set; a tap with no listener set does nothing.
     */
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;
    private String versioncodenameStr;
    private String newversionStr;


    public void setNoOnclickListener(String str, onNoOnclickListener onNoOnclickListener) {

        this.noOnclickListener = onNoOnclickListener;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener onYesOnclickListener) {
        // A null str keeps the earlier text, and if none was ever set, the layout's own label
        // stays.
        if (str != null) {
            yesStr = str;
        }
        this.yesOnclickListener = onYesOnclickListener;
    }

    public UpdateAppDialog(Context context) {
        super(context, R.style.MyDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.updatedialog_layout);
        // A tap outside cannot cancel it; the back key still can, because cancelable is not
        // changed here.
        setCanceledOnTouchOutside(false);

        // The order matters: the views must be found before initData writes to them and before
        // initEvent attaches click handlers to them.
        initView();
        initData();
        initEvent();
    }


    private void initEvent() {
        //设置确定按钮被点击后，向外界提供监听
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (yesOnclickListener != null) {
                    yesOnclickListener.onYesClick();
                }
            }
        });

        closeupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noOnclickListener != null) {
                    noOnclickListener.onNoClick();

                }
            }
        });

    }

    private void initData() {
        // A null string leaves whatever text the layout defines for that view.
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        //如果用户自定了文字
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        //如果用户自定了文字

        if (newversionStr != null) {
            newversion.setText(newversionStr);
        }

        //如果用户自定了文字

        if (versioncodenameStr != null) {
            versioncodename.setText(versioncodenameStr);
        }
    }


    private void initView() {

        yes = (Button) findViewById(R.id.yes);
        closeupdate = (ImageView) findViewById(R.id.closeupdate);
        messageTv = (TextView) findViewById(R.id.message);
        versioncodename = (TextView) findViewById(R.id.versioncodename);
        newversion = (TextView) findViewById(R.id.newversion);
    }


    //从外界 Activity为其设置message
    public void setMessage(String message) {
        this.messageStr = message;
    }


    public void setVersioncodename(String versioncodenameStr) {
        this.versioncodenameStr = versioncodenameStr;
    }

    public void setNewversion(String newversionStr) {
        this.newversionStr = newversionStr;
    }

    public interface onYesOnclickListener {
        public void onYesClick();
    }

    public interface onNoOnclickListener {
        public void onNoClick();
    }

}
