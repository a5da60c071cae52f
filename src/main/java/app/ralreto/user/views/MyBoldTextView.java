/*
 * Both constructors set the shared app font, loaded once by MyTextView, in the bold style.
 */
package app.ralreto.user.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the bold style of the app's font.
 */
public class MyBoldTextView extends TextView {

    public MyBoldTextView(Context context) {
        super(context);
        // When the font has no bold face of its own, Android fakes bold for this style.
        setTypeface(MyTextView.appFont(context), Typeface.BOLD);
    }

    public MyBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(MyTextView.appFont(context), Typeface.BOLD);
    }
}
