package app.ralreto.user.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView in the app's font.
 */
public class MyTextView extends TextView {

    private static Typeface appFont;

    /** The app's font, read from the assets once and shared by every view in it. */
    static Typeface appFont(Context context) {
        if (appFont == null) appFont = Typeface.createFromAsset(context.getAssets(), "fonts/ClanPro-NarrNews.otf");
        return appFont;
    }

    public MyTextView(Context context) {
        super(context);
        setTypeface(appFont(context));
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(appFont(context));
    }
}
