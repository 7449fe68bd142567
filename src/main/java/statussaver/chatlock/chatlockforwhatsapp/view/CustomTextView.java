package statussaver.chatlock.chatlockforwhatsapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import statussaver.chatlock.chatlockforwhatsapp.R;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        // This constructor reads no attributes, so no custom font is applied.
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public CustomTextView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initAttributes(context, attributeSet);
    }

    // The first styleable attribute holds the font's asset path
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTextView);
        // Read before recycle, since a TypedArray cannot be used after it is recycled.
        loadFont(context, obtainStyledAttributes.getString(0));
        obtainStyledAttributes.recycle();
    }

    /**
     * Returns false and keeps the current typeface if creating it throws for any reason.
     */
    public boolean loadFont(Context context, String str) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), str);
        } catch (Exception unused) {
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
