/*
 * Shows one image, whose address comes in the intent extra "image", in a pinch-zoom view, with a
 * close button that acts as back.
 */
package app.ralreto.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import app.ralreto.user.util.AppUtils;

import com.bumptech.glide.Glide;
import com.otaliastudios.zoom.ZoomImageView;

public class ZoomImageActivity extends AppCompatActivity {

    private Activity activity;
    private ZoomImageView zoomView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zoom_image);
        activity = this;
        zoomView = findViewById(R.id.imgZoom);
        // The close icon runs the normal back handling, which finishes this activity.
        findViewById(R.id.imgClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Glide loads asynchronously, so a failed download shows the placeholder drawable instead
        // of reaching the catch; only exceptions thrown while starting the load end in the toast
        // and finish().
        try {
            String url = getIntent().getStringExtra("image");
            Glide.with(activity)
                    .load(url)
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(zoomView);
        } catch (Exception e) {
            AppUtils.showToast(activity, "No Image Found");
            finish();
        }
    }
}
