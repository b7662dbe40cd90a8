/*
 * Opens the square editor on a striped test image with the Tilt tool showing. It then checks the
 * mode buttons, dragging the focus, applying and saving the blur, and cancelling. The stripes let
 * sharpABC tell blurred areas from sharp ones by whether sampled pixels stayed near black or
 * white. openTilt runs before each test and leaves the tool open, so every test starts from that
 * state.
 */
package com.bramerel.collage.musically.flower.shapeimage.art;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.bramerel.collage.musically.flower.tilt.TiltSettings;
import com.bramerel.collage.musically.flower.tilt.TiltView;
import com.snappy.photo.filter.stickers.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TiltToolTest {

    SquareArtActivity activity;

    /** The editor, Tilt open, on 4 px black and white stripes, which the blur turns grey. */
    @Before
    public void openTilt() throws Exception {
        // 200 by 200 pixels. i % 200 is the column, so columns 0 to 3 are black, 4 to 7 white and
        // so on, giving vertical stripes 4 px wide.
        int[] pixels = new int[40000];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = i % 200 / 4 % 2 == 0 ? Color.BLACK : Color.WHITE;
        }
        File file = File.createTempFile("stripes", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(pixels, 200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(mediastore.MediaStoreProvider.class, "media");
        // MAX_SIZE matches the 200 px side of the image.
        Intent intent = new Intent().putExtra("selectedImagePath", file.getPath()).putExtra("MAX_SIZE", 200);
        activity = Robolectric.buildActivity(SquareArtActivity.class, intent).setup().get();
        // Opens Tilt so every test begins with the tool on screen.
        click(R.id.square_art_tilt);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TiltView tiltView() {
        // The tool's view is the first child of its container.
        return (TiltView) ((ViewGroup) activity.findViewById(R.id.tilt_view_container)).getChildAt(0);
    }

    /** 1 where stripes stay sharp: at A, the centre; B, beside it in the band; C, above the band. */
    private static String sharpABC(Bitmap image) {
        String sharp = "";
        // Column 102 lies in a white stripe, since 102 / 4 = 25 is odd. A is (102,100), B is
        // (170,100) on the same row, and C is (102,20), 80 px higher.
        for (int point : new int[]{image.getPixel(102, 100), image.getPixel(170, 100), image.getPixel(102, 20)}) {
            // Red below 40 or above 215 means the stripe stayed near black or white; a blur mixes
            // the two toward grey.
            sharp += Color.red(point) < 40 || Color.red(point) > 215 ? "1" : "0";
        }
        return sharp;
    }

    /** Button slots follow getIndex(), so this also checks the mode order. */
    @Test
    public void modeButtonsSwitchModeAndHighlight() {
        int[] ids = {R.id.tilt_button_none, R.id.tilt_button_radial, R.id.tilt_button_linear};
        for (TiltSettings.TiltMode mode : TiltSettings.TiltMode.values()) {
            click(ids[mode.getIndex()]);
            // Clicking the slot at each mode's index must select that mode, so the button order
            // and the getIndex order must agree.
            assertEquals(mode, tiltView().controller.settings.mode);
            for (int id : ids) {
                // Only the active button carries a ColorDrawable background, which is the
                // highlight.
                assertEquals(id == ids[mode.getIndex()], activity.findViewById(id).getBackground() instanceof ColorDrawable);
            }
        }
    }

    @Test
    public void dragMovesTheFocus() {
        TiltView view = tiltView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Moves from (10, 10) to a quarter of the width and three quarters of the height.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, view.getWidth() / 4f, view.getHeight() * 0.75f, 0));
        // The centre is expected at the move point as a fraction of the view size, not shifted by
        // the drag distance from (10, 10).
        assertEquals(0.25f, view.controller.settings.centerX, 0.01f);
        assertEquals(0.75f, view.controller.settings.centerY, 0.01f);
    }

    /** Each OK works on the last result; focus: the centre, 50 px. */
    @Test
    public void okBlursOutsideEachModesFocusAndSaveKeepsIt() {
        click(R.id.tilt_button_none);
        // With no mode, OK leaves every point sharp, giving "111".
        click(R.id.tilt_ok);
        assertEquals("111", sharpABC(activity.workingBitmap));
        click(R.id.square_art_tilt);
        click(R.id.tilt_button_linear);
        click(R.id.tilt_ok);
        // Linear keeps a horizontal band through the centre: A and B stay sharp and C is blurred.
        assertEquals("110", sharpABC(activity.workingBitmap));
        click(R.id.square_art_tilt);
        click(R.id.tilt_button_radial);
        click(R.id.tilt_ok);
        // Radial, applied to the linear result, blurs B too and leaves only the centre sharp; C
        // stays blurred from before.
        assertEquals("100", sharpABC(activity.workingBitmap));
        // OK removes the tool's fragment from the editor.
        assertNull(activity.getFragmentManager().findFragmentById(R.id.square_art_fragment_container));
        click(R.id.square_art_save);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.directory)).listFiles();
        // The saved file keeps the same sharp pattern as the shown image.
        assertEquals("100", sharpABC(BitmapFactory.decodeFile(saved[0].getPath())));
    }

    @Test
    public void cancelLeavesTheImage() {
        Bitmap before = activity.workingBitmap;
        click(R.id.tilt_button_linear);
        click(R.id.tilt_cancel);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.square_art_fragment_container));
        // Cancel keeps the very same bitmap object, not just a bitmap with equal pixels.
        assertSame(before, activity.workingBitmap);
    }
}
