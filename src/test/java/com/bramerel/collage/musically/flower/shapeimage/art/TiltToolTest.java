package com.bramerel.collage.musically.flower.shapeimage.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TiltToolTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    SquareArtActivity activity;

    /** Opens the editor on 200 px of black and white stripes 4 px wide, which the blur turns grey, and taps Tilt. */
    @Before
    public void openTilt() throws Exception {
        Bitmap stripes = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                stripes.setPixel(x, y, x / 4 % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        File file = folder.newFile("stripes.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            stripes.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("selectedImagePath", file.getPath()).putExtra("MAX_SIZE", 200);
        activity = Robolectric.buildActivity(SquareArtActivity.class, intent).setup().get();
        click(R.id.square_art_tilt);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TiltView tiltView() {
        return (TiltView) ((ViewGroup) activity.findViewById(R.id.tilt_view_container)).getChildAt(0);
    }

    private static boolean sharp(Bitmap image, int x, int y) {
        int red = Color.red(image.getPixel(x, y));
        return red < 40 || red > 215;
    }

    @Test
    public void modeButtonsSwitchModeAndHighlight() {
        int[] ids = {R.id.tilt_button_none, R.id.tilt_button_radial, R.id.tilt_button_linear};
        for (TiltSettings.TiltMode mode : TiltSettings.TiltMode.values()) {
            click(ids[mode.getIndex()]);
            assertEquals(mode, tiltView().controller.settings.mode);
            for (int id : ids) {
                assertEquals(id == ids[mode.getIndex()], activity.findViewById(id).getBackground() instanceof ColorDrawable);
            }
        }
    }

    @Test
    public void dragMovesTheFocus() {
        TiltView view = tiltView();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, view.getWidth() / 4f, view.getHeight() * 0.75f, 0));
        assertEquals(0.25f, view.controller.settings.centerX, 0.01f);
        assertEquals(0.75f, view.controller.settings.centerY, 0.01f);
    }

    /** The default focus: a circle of 50 px around the centre. */
    @Test
    public void okBlursOutsideTheFocusAndSaveKeepsIt() {
        click(R.id.tilt_ok);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.square_art_fragment_container));
        click(R.id.square_art_save);
        File[] saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.directory)).listFiles();
        for (Bitmap image : new Bitmap[]{activity.workingBitmap, BitmapFactory.decodeFile(saved[0].getPath())}) {
            assertTrue(sharp(image, 102, 100));
            assertFalse(sharp(image, 10, 10));
        }
    }

    @Test
    public void cancelLeavesTheImage() {
        Bitmap before = activity.workingBitmap;
        click(R.id.tilt_button_linear);
        click(R.id.tilt_cancel);
        assertNull(activity.getFragmentManager().findFragmentById(R.id.square_art_fragment_container));
        assertSame(before, activity.workingBitmap);
    }
}
