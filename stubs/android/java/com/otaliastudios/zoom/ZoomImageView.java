// Stand-in for ZoomLayout's ZoomImageView: a plain ImageView, without zooming.
package com.otaliastudios.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ZoomImageView extends ImageView {

    public ZoomImageView(Context context) {
        super(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
