// Stand-in for corelibrary's TipView: a tip bar, hidden until show() puts a text up for two seconds.
package com.dalimao.corelibrary.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TipView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0xff4a90e2);
        setTextColor(Color.WHITE);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(GONE);
    }

    /** The tip for a missing network. */
    public void show() {
        show("网络不可用，请检查网络设置");
    }

    public void show(String tip) {
        removeCallbacks(hide);
        setText(tip);
        setVisibility(VISIBLE);
        postDelayed(hide, 2000);
    }
}
