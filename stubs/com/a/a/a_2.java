/*
 * Stand-in for the letter-avatar library that ContactAdapter calls under these names; no registry
 * serves it. a() gives a builder whose a(text, colour) makes a round drawable of that colour with
 * the text drawn at its centre.
 */
package com.a.a;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class a_2 extends ShapeDrawable {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;

    private a_2(Builder builder, String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        // No size of its own: the view that shows it gives it its bounds.
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.bold ? Typeface.create(builder.font, Typeface.BOLD) : builder.font);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder a() {
        return new Builder();
    }

    public String getText() {
        return text;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    public static class Builder {
        private int textColor = Color.WHITE;
        private Typeface font = Typeface.DEFAULT;
        private boolean bold;

        /** Starts the settings. */
        public Builder b() {
            return this;
        }

        public Builder a(int color) {
            textColor = color;
            return this;
        }

        public Builder a(Typeface typeface) {
            font = typeface;
            return this;
        }

        /** Bold text. */
        public Builder a() {
            bold = true;
            return this;
        }

        /** Ends the settings. */
        public Builder c() {
            return this;
        }

        public a_2 a(String text, int color) {
            return new a_2(this, text, color);
        }
    }
}
