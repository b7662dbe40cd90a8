package com.bramerel.collage.musically.flower.shapeimage.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramerel.collage.musically.flower.squareartlibrary.SquareArtAdapter;
import com.snappy.photo.filter.stickers.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquareArtFiltersTest {

    @Test
    public void tappedFiltersApplyOneAtATimeAndItemZeroBringsThePhotoBack() throws Exception {
        SquareArtActivity activity = SquareArtActivityTest.startEditor();
        Bitmap photo = activity.workingBitmap;
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.square_art_filters);
        // On the white border: item 5 is basicwarm (blue -25), item 8 pink (green x0.9) on the
        // unfiltered photo, not on basicwarm's result; item 0 the photo as it is, also after
        // Stickers' OK with none picked, which leaves the filtered image as it is.
        int[] taps = {5, 8, 0};
        int[] colors = {Color.rgb(255, 255, 230), Color.rgb(255, 230, 255), Color.WHITE};
        for (int i = 0; i < taps.length; i++) {
            View item = grid.getChildAt(taps[i]);
            item.performClick();
            // (20,2) lies in the white border added when the photo was squared.
            assertEquals(colors[i], activity.workingBitmap.getPixel(20, 2));
            // The tapped item is highlighted right after each tap.
            assertEquals(activity.getColor(R.color.filter_item_selected), ((ColorDrawable) item.getBackground()).getColor());
            if (taps[i] == 8) {
                Bitmap filtered = activity.workingBitmap;
                activity.findViewById(R.id.square_art_stickers).performClick();
                activity.findViewById(R.id.sticker_gallery_ok).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // assertSame requires the very same object, not just equal pixels.
                assertSame(filtered, activity.workingBitmap);
            }
        }
        // Item 0 must restore the original pixels, even after two filters were tapped.
        assertTrue(photo.sameAs(activity.workingBitmap));
        // Item 8 goes back to the normal colour once another item is picked.
        assertEquals(activity.getColor(R.color.filter_item_normal), ((ColorDrawable) grid.getChildAt(8).getBackground()).getColor());
        // selectItem takes an adapter position, also once the grid has scrolled.
        grid.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        ((SquareArtAdapter) shadowOf(grid.getChildAt(0)).getOnClickListener()).selectItem(14);
        assertEquals(activity.getColor(R.color.filter_item_selected), ((ColorDrawable) grid.findViewHolderForAdapterPosition(14).itemView.getBackground()).getColor());
    }
}
