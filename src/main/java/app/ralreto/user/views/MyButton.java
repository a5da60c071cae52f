/*
 * Each constructor replaces the typeface with the shared font that MyTextView loads once.
 */
package app.ralreto.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button in the app's font.
 */
public class MyButton extends Button {

    public MyButton(Context context) {
        super(context);
        setTypeface(MyTextView.appFont(context));
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super applies the XML attributes, so it overrides any typeface given there.
        setTypeface(MyTextView.appFont(context));
    }
}
