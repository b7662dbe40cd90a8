package com.bramerel.collage.musically.flower.shapeimage.art;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.snappy.photo.filter.stickers.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SquareArtFiltersTest {

    @Test
    public void tappedFiltersApplyOneAtATimeAndItemZeroBringsThePhotoBack() throws Exception {
        SquareArtActivity activity = SquareArtActivityTest.startEditor();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.square_art_filters);
        // On the white border: item 5 is basicwarm (blue -25), item 8 pink (green x0.9) on the
        // unfiltered photo, not on basicwarm's result; item 0 the photo as it is.
        int[] taps = {5, 8, 0};
        int[] colors = {Color.rgb(255, 255, 230), Color.rgb(255, 230, 255), Color.WHITE};
        for (int i = 0; i < taps.length; i++) {
            View item = grid.getChildAt(taps[i]);
            item.performClick();
            assertEquals(colors[i], activity.workingBitmap.getPixel(20, 2));
            assertEquals(activity.getColor(R.color.filter_item_selected), ((ColorDrawable) item.getBackground()).getColor());
        }
        assertEquals(activity.getColor(R.color.filter_item_normal), ((ColorDrawable) grid.getChildAt(8).getBackground()).getColor());
    }
}
