/*
 * Draws every row centered horizontally, offset from the middle by (row - current) × rowHeight, so
 * changing current scrolls the text. current moves either through seekLrcToTime or through a
 * vertical drag, and seeks are ignored while a drag is active. Releasing after a drag reports the
 * chosen row to ILrcViewListener. A tap without a drag reports the row under the finger to
 * ILrcViewItemClickListener.
 */
package com.valrovo.lingjiao.ui.lrc.impl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.valrovo.lingjiao.ui.lrc.ILrcView;
import com.valrovo.lingjiao.ui.lrc.ILrcViewItemClickListener;
import com.valrovo.lingjiao.ui.lrc.ILrcViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌词控件：当前行居中高亮；拖动选行后告知 ILrcViewListener，单击一行告知 ILrcViewItemClickListener
 */
public class LrcView extends View implements ILrcView {

    private List<LrcRow> rows = new ArrayList<>();
    /**
     * 当前行（高亮、居中）
     */
    private int current;
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;
    private final int touchSlop;
    private float downY;
    private int downRow;
    private boolean dragging;
    private ILrcViewListener listener;
    private ILrcViewItemClickListener lrcItemClick;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(Color.GRAY);
        normalPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setTextSize(textSize);
        currentPaint.setColor(Color.parseColor("#2196F3"));
        currentPaint.setTextAlign(Paint.Align.CENTER);
        // Rows are spaced at twice the 16sp text size.
        rowHeight = textSize * 2;
        // The finger must travel further than this before a touch turns into a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setLrc(List<LrcRow> list) {
        // The list is kept by reference and must not be null, because the other methods call
        // rows.isEmpty() and rows.get.
        rows = list;
        current = 0;
        invalidate();
    }

    @Override
    public void seekLrcToTime(long time) {
        if (dragging || rows.isEmpty()) {
            return;
        }
        // Picks the last row whose time is at or before the given time, which assumes rows sorted
        // as DefaultLrcBuilder returns them. For example, times 0, 5000 and 9000 with time 7000
        // give row 1.
        int row = 0;
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).time <= time) {
                row = i;
            }
        }
        if (row != current) {
            current = row;
            invalidate();
        }
    }

    @Override
    public void setListener(ILrcViewListener l) {
        listener = l;
    }

    @Override
    public void setLrcItemClick(ILrcViewItemClickListener lrcItemClick) {
        this.lrcItemClick = lrcItemClick;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < rows.size(); i++) {
            canvas.drawText(rows.get(i).content, getWidth() / 2f, centerY + (i - current) * rowHeight,
                    i == current ? currentPaint : normalPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (rows.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downRow = current;
                dragging = false;
                // Returning true on down is needed to receive the following move and up events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dragging || Math.abs(dy) > touchSlop) {
                    dragging = true;
                    // 向上拖动看后面的行
                    current = Math.max(0, Math.min(rows.size() - 1, downRow - Math.round(dy / rowHeight)));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (listener != null) {
                        listener.onLrcSeeked(current, rows.get(current));
                    }
                } else if (lrcItemClick != null) {
                    // For example, a tap 100px below the middle with rowHeight 96 maps to current
                    // + 1.
                    int row = Math.max(0, Math.min(rows.size() - 1, current + Math.round((event.getY() - getHeight() / 2f) / rowHeight)));
                    lrcItemClick.onLrcItemCick(row, rows.get(row));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel ends the drag without notifying the listener, and current stays where
                // the drag left it.
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }
}
