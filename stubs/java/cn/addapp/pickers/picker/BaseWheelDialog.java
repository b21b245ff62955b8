// Part of the stand-ins for the pickers' SinglePicker and DatePicker: an AlertDialog with a title
// bar, a row of NumberPicker wheels (lines around the picked row) and 确定 / 取消 buttons.
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

abstract class BaseWheelDialog {
    protected final Activity activity;
    private AlertDialog dialog;
    private TextView titleView;
    private CharSequence title = "";
    private boolean canLoop = true;
    protected boolean weightEnable;
    protected int textSize;
    protected int selectedTextColor;
    protected int unSelectedTextColor;
    protected boolean lineVisible = true;
    protected int lineColor = 0xff83cde6;
    protected int lineAlpha = 220;
    protected int topPadding;
    protected int backgroundColor;
    protected int topBackgroundColor;
    protected int topHeight;
    protected int topLineColor = 0xffdddddd;
    protected int topLineHeight = 1;
    protected int titleTextSize;
    protected int titleTextColor;
    protected int cancelTextColor;
    protected int cancelTextSize;
    protected int submitTextColor;
    protected int submitTextSize;

    BaseWheelDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether the wheels go round from the last item back to the first. */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    /** NumberPicker has one (flat) wheel look, so this changes nothing. */
    public void setWheelModeEnable(boolean wheelModeEnable) {
    }

    /** Whether the wheels share the width by weight instead of keeping their own widths. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setTitleText(CharSequence text) {
        title = text;
        if (titleView != null) titleView.setText(text);
    }

    /** The row of wheels (made with newWheel / frame). */
    abstract View makeWheels();

    /** 确定 was pressed. */
    abstract void onSubmit();

    public void show() {
        LinearLayout top = new LinearLayout(activity);
        top.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(activity);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(title);
        if (titleTextSize > 0) titleView.setTextSize(titleTextSize);
        if (titleTextColor != 0) titleView.setTextColor(titleTextColor);
        if (topBackgroundColor != 0) top.setBackgroundColor(topBackgroundColor);
        top.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                topHeight > 0 ? dp(topHeight) : dp(48)));
        View line = new View(activity);
        line.setBackgroundColor(topLineColor);
        top.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, topLineHeight));

        View wheels = makeWheels();
        wheels.setPadding(0, dp(topPadding), 0, 0);
        if (backgroundColor != 0) wheels.setBackgroundColor(backgroundColor);
        dialog = new AlertDialog.Builder(activity)
                .setCustomTitle(top)
                .setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        onSubmit();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
        TextView submit = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        TextView cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (submitTextColor != 0) submit.setTextColor(submitTextColor);
        if (submitTextSize > 0) submit.setTextSize(submitTextSize);
        if (cancelTextColor != 0) cancel.setTextColor(cancelTextColor);
        if (cancelTextSize > 0) cancel.setTextSize(cancelTextSize);
    }

    int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /** A wheel styled by the picker's settings. */
    NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker only has setTextColor and setTextSize from API 29. On older versions, the
        // other rows here keep the platform look, unlike the pickers library, whose wheel draws
        // its own text on any version.
        if (unSelectedTextColor != 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextColor(unSelectedTextColor);
        }
        if (textSize > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                    activity.getResources().getDisplayMetrics()));
        }
        for (int i = 0; i < wheel.getChildCount(); i++) {
            if (wheel.getChildAt(i) instanceof EditText) {
                // the picked row
                EditText input = (EditText) wheel.getChildAt(i);
                if (selectedTextColor != 0) input.setTextColor(selectedTextColor);
                if (textSize > 0) input.setTextSize(textSize);
            }
        }
        return wheel;
    }

    /** Shows these labels on the wheel, picking the one at selected. */
    void setLabels(NumberPicker wheel, String[] labels, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(Math.max(0, Math.min(selected, labels.length - 1)));
        wheel.setWrapSelectorWheel(canLoop);
    }

    /** The wheel in a frame drawing the lines above and below its picked (middle) row. */
    View frame(NumberPicker wheel) {
        FrameLayout frame = new FrameLayout(activity) {
            private final Paint paint = new Paint();

            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                if (!lineVisible) return;
                paint.setColor(lineColor);
                paint.setAlpha(lineAlpha);
                paint.setStrokeWidth(dp(1));
                for (int i = 1; i <= 2; i++) {
                    float y = getHeight() * i / 3f;
                    canvas.drawLine(0, y, getWidth(), y, paint);
                }
            }
        };
        frame.setWillNotDraw(false);
        frame.addView(wheel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return frame;
    }
}
