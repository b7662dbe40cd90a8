package com.bramerel.collage.musically.flower.lightfilter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.snappy.photo.filter.stickers.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LightFilterTest {

    // In createFilters order, what each file does to the test image: g grey, w warmer, c cooler,
    // p pinker, n greener, b brighter, d darker, h more contrast, f less, s more saturated, u less,
    // v corners darkened more than the centre, l centre lit more than the corners, i inverted.
    static final String[] EXPECTED = {"autumn ws", "basic h", "cp0 h", "basicgreen n", "basicwarm w",
            "bluehdr ch", "cporiginal h", "pink p", "retrox fwu", "cfr wu", "darkhdr dh", "deneysel s",
            "depblue c", "dx hs", "bluehdr2 ch", "cmylmz b", "pink2 pb", "elegant uf", "hdrsimple hs",
            "retro1 fw", "greenx n", "weirdo i", "retrosepia wu", "gangam b", "hhdrx hs", "interest bl",
            "nostalgic fwv", "retro4 cf", "vignette v", "old1 wu", "old2 uf", "old3 uv", "old4 uw",
            "old5 udv", "bw g", "bw2 gh", "bw3 gb", "bw4 gd", "bw5 gf", "bw6 gv", "bw8 gh", "bw9 gdh",
            "bw10 gf", "us1 bw", "us2 bc", "painty s", "paint sh", "cartt sh", "acaip cb"};

    @Test
    public void eachFilterChangesTheImageAsItsFileSays() {
        LightFilterHelper helper = new LightFilterHelper(RuntimeEnvironment.getApplication());
        // The helper must hold exactly one filter per EXPECTED entry, in the same order, because
        // index i picks both the filter and its expected codes.
        assertEquals(EXPECTED.length, helper.filters.size());
        Bitmap source = testImage();
        double[] a = measure(source);
        for (int i = 0; i < EXPECTED.length; i++) {
            // Each filter gets its own mutable copy, so it starts from the unfiltered source
            // rather than from the previous filter's result.
            Bitmap bm = source.copy(Bitmap.Config.ARGB_8888, true);
            helper.applyFilterAt(bm, i);
            double[] b = measure(bm);
            for (char code : EXPECTED[i].split(" ")[1].toCharArray()) {
                // Codes come in rise/fall pairs over measure's first five values: even k must
                // raise m[k/2] by more than 3, odd k must lower it by more than 3. For example,
                // 'd' is k=5, so mean luma (m[2]) must drop.
                int k = "wcpnbdhfsu".indexOf(code);
                // 'g', 'v', 'l' and 'i' are tested before the pair rule, so their k of -1 is never
                // used.
                boolean holds = code == 'g' ? b[5] == 1
                        : code == 'v' ? b[6] / a[6] < b[7] / a[7] - 0.1
                        : code == 'l' ? b[7] - a[7] > b[6] - a[6] + 10
                        : code == 'i' ? b[8] > 0 && a[8] < 0
                        : (b[k / 2] - a[k / 2]) * (k % 2 == 0 ? 1 : -1) > 3;
                assertTrue(EXPECTED[i] + ": " + code, holds);
            }
        }
    }

    @Test
    public void curveTablesFollowBuildCurveLut() {
        int[] two = new int[256];
        // Between (50,20) and (200,220) the table rises by 200 over 150 steps, so entry 125 is 20
        // + 75 * 200 / 150 = 120.
        LightFilterHelper.buildCurveLut(new CurvePoint[] {new CurvePoint(50, 20), new CurvePoint(200, 220)}, two);
        // Flat outside the points, straight between them.
        assertArrayEquals(new int[] {20, 20, 120, 220, 220}, new int[] {two[0], two[50], two[125], two[200], two[255]});
        int[] three = new int[256];
        LightFilterHelper.buildCurveLut(new CurvePoint[] {new CurvePoint(0, 0), new CurvePoint(64, 250), new CurvePoint(255, 255)}, three);
        // A smooth curve through each point, clamped where it overshoots 255.
        assertArrayEquals(new int[] {0, 70, 250, 255, 255}, new int[] {three[0], three[16], three[64], three[160], three[255]});
    }

    @Test
    public void missingKeysAreNeutralAndMissingCurvesTheIdentity() {
        LightFilter bw = LightFilter.fromResource(RuntimeEnvironment.getApplication(), R.raw.bw);
        LightFilter retro1 = LightFilter.fromResource(RuntimeEnvironment.getApplication(), R.raw.retro1);
        for (int[] table : new int[][] {bw.lutRed, bw.lutGreen, bw.lutBlue, bw.lutBlack, retro1.lutRed}) {
            assertArrayEquals(LightFilter.identity(), table);
        }
        // retro1's black curve lifts 0 to 30 and lowers 255 to 225. The other curves of both files
        // stay the identity.
        assertArrayEquals(new int[] {30, 225}, new int[] {retro1.lutBlack[0], retro1.lutBlack[255]});
        // With every key missing the image stays as it is.
        Bitmap bm = testImage();
        LightFilterHelper.applyFilter(bm, new LightFilter());
        assertTrue(bm.sameAs(testImage()));
    }

    static Bitmap testImage() {
        Bitmap bm = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 32 * 32; i++) {
            int x = i % 32, y = i / 32;
            // Red grows with x and green with y, both from 30 to 216, while blue falls from 220 to
            // 34. The luma at (0,0) is about 52 and at (31,31) about 195, so m[8] starts near -144
            // and only an inversion turns it positive.
            bm.setPixel(x, y, Color.rgb(30 + 6 * x, 30 + 6 * y, 220 - 3 * x - 3 * y));
        }
        return bm;
    }

    // Means of R-B, (R+B)/2-G, luma, its spread, saturation (code pairs of "wcpnbdhfsu"); 1 if
    // grey; luma of the corners, of the centre x4, of (0,0) less (31,31).
    static double[] measure(Bitmap bm) {
        // m[5] starts as 1 and drops to 0 for good at the first pixel whose channels differ.
        double[] m = {0, 0, 0, 0, 0, 1, 0, 0, 0};
        for (int i = 0; i < 32 * 32; i++) {
            int c = bm.getPixel(i % 32, i / 32), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
            m[0] += (r - b) / 1024.0;
            m[1] += (r + b - 2 * g) / 2048.0;
            m[2] += luma(c) / 1024;
            m[3] += luma(c) * luma(c) / 1024;
            m[4] += (Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b))) / 1024.0;
            m[5] = r == g && g == b ? m[5] : 0;
        }
        // This is the standard deviation, the square root of the mean of squares less the squared
        // mean.
        m[3] = Math.sqrt(m[3] - m[2] * m[2]);
        m[6] = luma(bm.getPixel(0, 0)) + luma(bm.getPixel(31, 0)) + luma(bm.getPixel(0, 31)) + luma(bm.getPixel(31, 31));
        // The centre is counted four times so it weighs as much as the four corners summed in
        // m[6].
        m[7] = 4 * luma(bm.getPixel(16, 16));
        m[8] = luma(bm.getPixel(0, 0)) - luma(bm.getPixel(31, 31));
        return m;
    }

    static double luma(int c) {
        return 0.299 * Color.red(c) + 0.587 * Color.green(c) + 0.114 * Color.blue(c);
    }
}
