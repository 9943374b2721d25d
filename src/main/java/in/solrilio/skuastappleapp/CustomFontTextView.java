/*
 * All three constructors go through init, which reads the font from assets only while the static
 * field is still null and then applies it. The first view built pays for the file read, and every
 * later view in the process reuses that same Typeface.
 */
package in.solrilio.skuastappleapp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws its text in the app's font from assets/fonts.
 */
public class CustomFontTextView extends TextView {

    private static Typeface font;

    public CustomFontTextView(Context context) {
        super(context);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomFontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (font == null) {
            font = Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
        }
        setTypeface(font);
    }
}
