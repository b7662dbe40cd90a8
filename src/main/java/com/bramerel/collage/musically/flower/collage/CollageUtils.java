package com.bramerel.collage.musically.flower.collage;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.Context;

import com.bramerel.collage.musically.flower.gallery.GalleryFragment;
import com.bramerel.collage.musically.flower.helper.SelectDialog;
import com.snappy.photo.filter.stickers.effect.R;

public class CollageUtils {

    /**
     * The share of the app's memory class that the images of one collage may take.
     */
    static final float MEMORY_SHARE = 0.25f;

    /**
     * The longest side, in pixels, at which count square ARGB_8888 images (4 bytes a pixel) fit
     * in MEMORY_SHARE of the memory class, at most cap. For example, a 64 MB class and one image
     * give 16 MB, 4194304 pixels, a side of 2048, then capped to 1500.
     */
    public static int computeMaxSize(Context context, int count, float cap) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        double bytes = manager.getMemoryClass() * 1024.0 * 1024.0 * MEMORY_SHARE / Math.max(1, count);
        return (int) Math.min(cap, Math.sqrt(bytes / 4));
    }

    /**
     * Closes what lies over the home screen before the editor starts, so that coming back from it
     * shows the home screen: the select menu and an open collage gallery.
     */
    public static void prepareLaunch(Activity activity) {
        new SelectDialog(activity).hideIfShown(activity.findViewById(R.id.select_image_container));
        GalleryFragment galleryFragment = CollageHelper.findGalleryFragment(activity);
        if (galleryFragment != null) {
            activity.getFragmentManager().beginTransaction().remove(galleryFragment).commit();
        }
    }
}
