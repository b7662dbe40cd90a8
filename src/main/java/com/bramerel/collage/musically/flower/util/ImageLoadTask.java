package com.bramerel.collage.musically.flower.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bramerel.collage.musically.flower.async.AsyncLoader;
import com.bramerel.collage.musically.flower.gallery.GalleryItem;

import java.lang.ref.WeakReference;

/**
 * Decodes a GalleryItem's file off the main thread into an ImageView: sampled down to a thumbnail,
 * or to the screen's size when fullSize is set, and turned upright by the item's orientation.
 */
public class ImageLoadTask extends AsyncLoader<Long, Void, Bitmap> {

    static final int THUMBNAIL_SIZE = 256;

    /**
     * Weak, so a pending load does not keep a discarded view alive.
     */
    private final WeakReference<ImageView> imageRef;
    private final GalleryItem item;
    private final int targetSize;
    private long id = 0;

    public ImageLoadTask(ImageView imageView, GalleryItem item, boolean fullSize) {
        this.imageRef = new WeakReference<ImageView>(imageView);
        this.item = item;
        DisplayMetrics metrics = imageView.getResources().getDisplayMetrics();
        // The screen's longer side for full size, else 256. When the file is larger, the decode
        // keeps at least this many pixels on its longer side and fewer than twice as many.
        this.targetSize = fullSize ? Math.max(metrics.widthPixels, metrics.heightPixels) : THUMBNAIL_SIZE;
    }

    /**
     * A task for a different id is cancelled. id stays 0 until doInBackground starts, so a task
     * that has not started yet is also cancelled and replaced.
     */
    public static boolean shouldStartLoad(long id, ImageView imageView) {
        ImageLoadTask task = getLoadTask(imageView);
        if (task != null) {
            if (task.id == 0 || task.id != id) {
                task.cancel(true);
            } else {
                // The same id is already loading into this view, so a second load would repeat it.
                return false;
            }
        }
        return true;
    }

    private static ImageLoadTask getLoadTask(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof LoadingDrawable) {
                return ((LoadingDrawable) drawable).getTask();
            }
        }
        return null;
    }

    /**
     * The file sampled by powers of two while its longer side stays at least maxSize, then turned
     * by the item's orientation. Null when the file can't be decoded.
     */
    public static Bitmap decode(GalleryItem item, int maxSize) {
        Bitmap bitmap = BitmapUtils.decodeSampled(item.getPath(), maxSize);
        // Orientation 0 returns the sampled bitmap itself, not a copy.
        if (bitmap == null || item.getOrientation() == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(item.getOrientation());
        // A 90 or 270 degree turn swaps width and height.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    @Override
    protected Bitmap doInBackground(Long... params) {
        // Set when the load starts, so shouldStartLoad can tell which photo this task is for.
        this.id = params[0];
        return decode(item, targetSize);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        // A cancelled task's bitmap is discarded, so a stale image never reaches a reused view.
        if (isCancelled() || bitmap == null) {
            return;
        }
        ImageView imageView = imageRef.get();
        // Only set the bitmap if this task is still the one attached to the view.
        if (imageView != null && getLoadTask(imageView) == this) {
            imageView.setImageBitmap(bitmap);
        }
    }

    /**
     * The placeholder shown while a task loads; it holds the task, so a reused view can find and
     * cancel the load that belongs to it.
     */
    public static class LoadingDrawable extends BitmapDrawable {

        /**
         * Weak, so a placeholder does not keep its task. Once the task is collected, getTask
         * returns null and the view counts as free for a new load.
         */
        private final WeakReference<ImageLoadTask> taskRef;

        public LoadingDrawable(Resources res, Bitmap placeholder, ImageLoadTask task) {
            super(res, placeholder);
            taskRef = new WeakReference<ImageLoadTask>(task);
        }

        ImageLoadTask getTask() {
            return taskRef.get();
        }
    }
}
