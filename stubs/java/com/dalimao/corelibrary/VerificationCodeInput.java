// Stand-in for corelibrary's VerificationCodeInput: a row of one-digit EditTexts (4 of them); typing
// moves to the next box, delete on an empty box goes back, and the listener gets the whole code
// once every box holds a digit. Several digits typed (or pasted) into one box fill the next boxes.
package com.dalimao.corelibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class VerificationCodeInput extends LinearLayout {
    /**
     * This stub always builds four boxes and reads nothing from attrs, while the library takes the
     * box count and the box look from the layout's attributes.
     */
    private static final int BOX_COUNT = 4;
    private final EditText[] boxes = new EditText[BOX_COUNT];
    private Listener listener;

    public interface Listener {
        void onComplete(String content);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; i++) {
            final int index = i;
            final EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setInputType(InputType.TYPE_CLASS_NUMBER);
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() > 1) {
                        // keep one digit here and hand the rest to the next box
                        String rest = s.toString().substring(1);
                        s.delete(1, s.length());
                        if (index + 1 < BOX_COUNT) {
                            boxes[index + 1].setText(rest);
                        }
                        return;
                    }
                    if (s.length() == 1) {
                        if (index + 1 < BOX_COUNT) {
                            boxes[index + 1].requestFocus();
                        }
                        checkComplete();
                    }
                }
            });
            box.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                            && box.length() == 0 && index > 0) {
                        boxes[index - 1].setText("");
                        boxes[index - 1].requestFocus();
                        return true;
                    }
                    return false;
                }
            });
            boxes[i] = box;
            addView(box, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    private void checkComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : boxes) {
            if (box.length() != 1) return;
            code.append(box.getText());
        }
        if (listener != null) listener.onComplete(code.toString());
    }

    public void setOnCompleteListener(Listener listener) {
        this.listener = listener;
    }
}
