/*
 * Text view that loads its typeface from the app's assets. The two constructors that receive XML
 * attributes read the font path and apply it. The code-only constructor keeps the default font
 * unless loadFont is called later.
 */
package statussaver.chatlock.chatlockforwhatsapp.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import statussaver.chatlock.chatlockforwhatsapp.R;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public CustomTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    // The fontAsset attribute holds the font's asset path
    private void initAttributes(Context context, AttributeSet attributeSet) {
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.CustomTextView);
        loadFont(context, attributes.getString(R.styleable.CustomTextView_fontAsset));
        // The TypedArray is recycled only after the font path has been read from it.
        attributes.recycle();
    }

    public boolean loadFont(Context context, String fontPath) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (Exception unused) {
            // If the font cannot be created, the method returns false and the current typeface
            // stays.
            return false;
        }
        setTypeface(typeface);
        return true;
    }
}
