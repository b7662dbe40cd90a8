/*
 * Checks CollageUtils.buildCollage by writing small coloured PNGs to the app cache, wrapping them
 * in GalleryItems and sampling pixels of the result. Each case varies one flag or the orientation
 * from the plain grid case, so a wrong pixel points at one layout step.
 */
package com.bramerel.collage.musically.flower.collage;

import static android.graphics.Color.*;
import static org.junit.Assert.assertEquals;

import android.graphics.*;

import com.bramerel.collage.musically.flower.gallery.GalleryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.*;
import java.util.*;

/**
 * Robolectric supplies Bitmap, Canvas, PNG encoding and the cache directory on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class CollageUtilsTest {

    /** 20x10 photos of a colour; turned ones have their right half blue. */
    static List<GalleryItem> photos(int orientation, int... colors) throws Exception {
        List<GalleryItem> items = new ArrayList<GalleryItem>();
        for (int color : colors) {
            Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(orientation == 0 ? color : BLUE);
            Paint paint = new Paint();
            paint.setColor(color);
            // Paints x 0 to 10. With orientation 0 this matches the background, so only turned
            // photos come out in two halves.
            new Canvas(bitmap).drawRect(0, 0, 10, 10, paint);
            File file = File.createTempFile("img", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG at quality 100 loses nothing, so the pixel checks can compare colours
                // exactly.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The item carries the given orientation and the file's path.
            items.add(new GalleryItem(null, "", 0, false, 1, orientation, file.getPath()));
        }
        return items;
    }

    static void assertPixels(Bitmap collage, int color, int... xy) {
        for (int i = 0; i < xy.length; i += 2) {
            // Reads xy as x,y pairs: assertPixels(c, 0, 50, 99, 50) checks two pixels.
            assertEquals(color, collage.getPixel(xy[i], xy[i + 1]));
        }
    }

    @Test
    public void collageLayouts() throws Exception {
        // Grid: ceil(sqrt(3)) = 2 columns; the fourth cell stays white.
        Bitmap grid = CollageUtils.buildCollage(photos(0, RED, GREEN, BLUE), 100, true, false, false);
        // Two columns over 100 px make 50 px cells, and 25,25 is the first cell's centre.
        assertPixels(grid, RED, 25, 25);
        assertPixels(grid, GREEN, 75, 25);
        assertPixels(grid, BLUE, 25, 75);
        assertPixels(grid, WHITE, 75, 75);
        // Default layout: one row.
        Bitmap row = CollageUtils.buildCollage(photos(0, RED, GREEN, BLUE), 90, false, false, false);
        assertPixels(row, RED, 15, 80);
        assertPixels(row, GREEN, 45, 80);
        assertPixels(row, BLUE, 75, 80);
        // Border: white gaps around and between the cells.
        Bitmap border = CollageUtils.buildCollage(photos(0, RED, RED), 100, true, true, false);
        assertPixels(border, WHITE, 0, 50, 50, 50, 99, 50, 25, 0, 25, 99);
        assertPixels(border, RED, 25, 50, 75, 50);
        // Round: each cell cut to a circle.
        Bitmap round = CollageUtils.buildCollage(photos(0, RED), 100, true, false, true);
        // The corners lie outside a circle of radius 50 at 50,50 (5,5 is about 64 away). 50,3 is
        // 47 away, so it is inside.
        assertPixels(round, WHITE, 5, 5, 95, 95);
        assertPixels(round, RED, 50, 3, 50, 50);
        // Turned 90 degrees clockwise, a photo's left half comes on top.
        Bitmap turned = CollageUtils.buildCollage(photos(90, RED), 100, true, false, false);
        // Turned, the 20x10 photo stands 10x20, so its red half fills the top of the square and
        // blue fills the bottom.
        assertPixels(turned, RED, 50, 20);
        assertPixels(turned, BLUE, 50, 80);
    }
}
