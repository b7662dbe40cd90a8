package com.bramerel.collage.musically.flower.collage;

import android.app.ActivityManager;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.bramerel.collage.musically.flower.gallery.GalleryItem;
import com.bramerel.collage.musically.flower.util.ImageLoadTask;

import com.bramerel.collage.musically.flower.gallery.GalleryFragment;
import com.bramerel.collage.musically.flower.helper.SelectDialog;
import com.snappy.photo.filter.stickers.effect.R;

import java.util.List;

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

    /**
     * A white square of side size with the photos centre-cropped into cells, row by row:
     * ceil(sqrt(n)) columns when grid is set, else one row. border leaves white gaps of size/40
     * around the cells; round cuts each cell to the largest circle it holds.
     */
    public static Bitmap buildCollage(List<GalleryItem> items, int size, boolean grid, boolean border,
                                      boolean round) {
        int n = items.size();
        int columns = grid ? (int) Math.ceil(Math.sqrt(n)) : n;
        int rows = (n + columns - 1) / columns;
        int gap = border ? size / 40 : 0;
        int cellWidth = (size - gap * (columns + 1)) / columns;
        int cellHeight = (size - gap * (rows + 1)) / rows;

        Bitmap collage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(collage);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < n; i++) {
            Bitmap photo = ImageLoadTask.decode(items.get(i), Math.max(cellWidth, cellHeight));
            if (photo == null) {
                continue;
            }
            int left = gap + (i % columns) * (cellWidth + gap);
            int top = gap + (i / columns) * (cellHeight + gap);
            Rect cell = new Rect(left, top, left + cellWidth, top + cellHeight);
            // The largest part of the photo with the cell's shape, around the photo's centre.
            int cropWidth = Math.min(photo.getWidth(), photo.getHeight() * cellWidth / cellHeight);
            int cropHeight = Math.min(photo.getHeight(), photo.getWidth() * cellHeight / cellWidth);
            int x = (photo.getWidth() - cropWidth) / 2;
            int y = (photo.getHeight() - cropHeight) / 2;
            canvas.save();
            if (round) {
                Path circle = new Path();
                circle.addCircle(cell.exactCenterX(), cell.exactCenterY(),
                        Math.min(cellWidth, cellHeight) / 2f, Path.Direction.CW);
                canvas.clipPath(circle);
            }
            canvas.drawBitmap(photo, new Rect(x, y, x + cropWidth, y + cropHeight), cell, paint);
            canvas.restore();
            photo.recycle();
        }
        return collage;
    }
}
