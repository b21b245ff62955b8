// Stand-in for corelibrary's SwipeBackActivity: a FragmentActivity that finishes on a right swipe
// starting at the left edge, and owns a LoadProgressDialog for its subclasses.
package com.dalimao.corelibrary.swipeback;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.dalimao.corelibrary.view.LoadProgressDialog;

public class SwipeBackActivity extends FragmentActivity {
    protected LoadProgressDialog loadProgressDialog;
    private float downX;
    private boolean fromEdge;
    private boolean dragging;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadProgressDialog = new LoadProgressDialog(this, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View content = getWindow().getDecorView();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                fromEdge = downX < 24 * getResources().getDisplayMetrics().density;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (fromEdge && !dragging
                        && ev.getRawX() - downX > ViewConfiguration.get(this).getScaledTouchSlop()) {
                    // from here on the swipe is ours: the views get a cancel
                    dragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    content.setTranslationX(Math.max(0, ev.getRawX() - downX));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                fromEdge = false;
                if (dragging) {
                    dragging = false;
                    content.setTranslationX(0);
                    // a swipe over a third of the screen goes back
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP
                            && ev.getRawX() - downX > content.getWidth() / 3f) {
                        finish();
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
