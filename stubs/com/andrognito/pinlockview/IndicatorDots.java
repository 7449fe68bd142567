/*
 * Stand-in for the PIN keypad library's indicator (com.andrognito.pinlockview), which no registry
 * serves: one dot per PIN digit, filled for each digit typed.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class IndicatorDots extends View {
    public enum IndicatorType {
        FILL_WITH_ANIMATION
    }

    private static final int DOT_SIZE = 40;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int filled;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3);
    }

    /** Every type fills the dots the same way here. */
    public void setIndicatorType(IndicatorType type) {
        invalidate();
    }

    public int getFilledDots() {
        return filled;
    }

    void updateDot(int length) {
        filled = length;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always 320 by 40 pixels here, ignoring the specs; the library sizes its dots from its
        // dotDiameter and dotSpacing attributes.
        setMeasuredDimension(DOT_SIZE * 2 * PinLockView.PIN_LENGTH, DOT_SIZE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DOT_SIZE / 2f - 3;
        for (int i = 0; i < PinLockView.PIN_LENGTH; i++) {
            paint.setStyle(i < filled ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(DOT_SIZE * (2 * i + 1), DOT_SIZE / 2f, radius, paint);
        }
    }
}
