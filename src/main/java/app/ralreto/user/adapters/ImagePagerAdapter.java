/*
 * Feeds a ViewPager with one full-size ImageView per page, loaded through Glide. Pages come from a
 * URL array, or from an int id array when that one is set, and getCount follows the same source.
 * Each page view is added to the container, returned as the page key, and removed again in
 * destroyItem.
 */
package app.ralreto.user.adapters;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ralreto.user.R;

import com.bumptech.glide.Glide;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private int[] imageIds;
    private String[] imageUrls;

    public ImagePagerAdapter(Context context, String[] imagesUrl) {
        this.context = context;
        this.imageUrls = imagesUrl;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        // FILL_PARENT is the older name of MATCH_PARENT; with FIT_XY the image is stretched to the
        // page size, ignoring its aspect ratio.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);

        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(params);

        if (imageIds == null) {
            Glide.with(context)
                    .load(imageUrls[position])
                    .placeholder(R.drawable.placeholder_image)
                    .error(R.drawable.placeholder_image)
                    .into(imageView);
        } else {
            Glide.with(context)
                    .load(imageIds[position])
                    .into(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return imageIds == null ? imageUrls.length : imageIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the ImageView itself, so comparing identity is enough.
        return view == object;
    }
}
