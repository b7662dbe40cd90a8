/*
 * Supplies one page per gallery item to a ViewPager. Each page inflates its own layout and loads
 * its image in the background through ImageLoadTask, showing a placeholder until the load is done.
 * destroyItem and isViewFromObject both cast the page object to RelativeLayout, so the root of
 * layout_fullscreen must be a RelativeLayout.
 */
package com.bramerel.collage.musically.flower.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bramerel.collage.musically.flower.util.ImageLoadTask;
import com.snappy.photo.filter.stickers.effect.R;

import java.util.ArrayList;

public class FullscreenPagerAdapter extends PagerAdapter {

    private final Context context;
    private ArrayList<GalleryItem> items;
    private Bitmap placeholder;

    public FullscreenPagerAdapter(Context context, ArrayList<GalleryItem> items) {
        this.context = context;
        this.items = items;
        // Decoded once and shared by the LoadingDrawable of every page.
        this.placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
    }

    /**
     * Follows the same pattern as the grid thumbnails, but passes true as the third ImageLoadTask
     * argument. The id is the page position.
     */
    private void loadImage(long id, ImageView imageView, GalleryItem item) {
        if (ImageLoadTask.shouldStartLoad(id, imageView)) {
            final ImageLoadTask loadTask = new ImageLoadTask(imageView, item, true);
            final ImageLoadTask.LoadingDrawable loadingDrawable =
                    new ImageLoadTask.LoadingDrawable(context.getResources(), placeholder, loadTask);
            imageView.setImageDrawable(loadingDrawable);
            loadTask.execute(new Long[]{id});
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_fullscreen, container, false);

        // When the position is outside the list, the inflated view is returned without being added
        // to the container and without any image load.
        if (position < items.size()) {
            loadImage(position, (ImageView) view.findViewById(R.id.imv_fullscreen_content), items.get(position));
            container.addView(view);
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for this page.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }
}
