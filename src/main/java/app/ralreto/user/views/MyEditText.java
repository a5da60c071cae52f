/*
 * Each constructor replaces the typeface with the shared font that MyTextView loads once.
 */
package app.ralreto.user.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText in the app's font.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
        setTypeface(MyTextView.appFont(context));
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after super applies the XML attributes, so it overrides any typeface given there.
        setTypeface(MyTextView.appFont(context));
    }
}
