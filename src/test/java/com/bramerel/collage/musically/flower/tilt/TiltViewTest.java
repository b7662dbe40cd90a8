package com.bramerel.collage.musically.flower.tilt;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TiltViewTest {

    @Test
    public void modeIndexesFollowTheButtonOrder() {
        assertEquals(0, TiltSettings.TiltMode.NONE.getIndex());
        assertEquals(1, TiltSettings.TiltMode.RADIAL.getIndex());
        assertEquals(2, TiltSettings.TiltMode.LINEAR.getIndex());
    }

    /** Focus at (30, 50), size 20 px: A is its centre, B beside it in the band, C above the band. */
    @Test
    public void focusIsACircleABandOrTheWholeImage() {
        int[][] expected = {{1, 1, 1}, {1, 0, 0}, {1, 1, 0}};
        for (TiltSettings.TiltMode mode : TiltSettings.TiltMode.values()) {
            TiltSettings settings = new TiltSettings();
            settings.mode = mode;
            settings.centerX = 0.3f;
            settings.size = 0.2f;
            Bitmap out = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            TiltView.draw(new Canvas(out), solid(Color.WHITE), solid(Color.BLACK), 100, 100, settings);
            int[] sharp = {out.getPixel(30, 50), out.getPixel(70, 50), out.getPixel(30, 25)};
            for (int i = 0; i < 3; i++) {
                assertEquals(mode + " point " + i, expected[mode.getIndex()][i] == 1 ? Color.WHITE : Color.BLACK, sharp[i]);
            }
        }
    }

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
