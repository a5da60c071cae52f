/*
 * Drives a ViewPager from a list of URLs. Each page is a new full-page ImageView that Glide fills,
 * showing the placeholder while loading and on error. The view is added to the container and
 * serves as its own page key.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class UrlPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> urls;

    public UrlPagerAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

        Glide.with(context)
                .load(urls.get(position))
                .placeholder(R.drawable.placeholder_image)
                .error(R.drawable.placeholder_image)
                .into(imageView);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);
        // The page shows only once its view is added to the container; returning that same view
        // lets isViewFromObject's identity check match it.
        container.addView(imageView);

        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // The list is read on every call, so the page count follows changes to it once the
        // ViewPager is notified.
        return urls.size();
    }
}
