/*
 * Robolectric tests for the sticker picker fragment. Each test starts the square-art editor,
 * presses its stickers button, and reads the picker's drawer, grid, header and nav fields
 * directly. Helpers act through views (clicks, item clicks, raw touch events) and then advance the
 * main looper by one second, so posted work and drawer slides finish before any assertion.
 * Selection state lives in the picker and shows both as each cell's mark view and as the header's
 * count against a cap of 12.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.*;
import android.os.Environment;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivityTest;
import com.bramerel.collage.musically.flower.stickerdata.StickerCatalog;
import com.snappy.photo.filter.stickers.effect.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.*;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StickerGalleryFragmentTest {

    Activity activity;
    StickerGalleryFragment picker;

    @Before
    public void openEditor() throws Exception {
        activity = SquareArtActivityTest.startEditor();
        openPicker();
    }

    void openPicker() {
        activity.findViewById(R.id.square_art_stickers).performClick();
        idle();
        // The cast fails if the stickers button put another fragment in the container.
        picker = (StickerGalleryFragment) shown();
    }

    Fragment shown() {
        return activity.getFragmentManager().findFragmentById(R.id.square_art_fragment_container);
    }

    static void idle() {
        // One second covers the drawer stub's 250 ms slide, so the drawer has settled and fired
        // its callbacks before the caller looks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void touch(View view, float x) {
        // A lone ACTION_DOWN at y 10. On the drawer layout the stub closes an open drawer when x
        // lies to the right of the drawer's right edge, which 310 is taken to be.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        idle();
    }

    boolean drawerOpen() {
        return picker.drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    View tap(int position) {
        // The child index equals the adapter position only while the grid is scrolled to its top.
        // The returned view is the cell's selection mark, not the cell.
        View cell = picker.gridView.getChildAt(position);
        picker.gridView.performItemClick(cell, position, position);
        return cell.findViewById(R.id.image_view_item_selected);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    void placeTwo() {
        tap(0);
        tap(1);
        click(R.id.sticker_gallery_ok);
    }

    String header() {
        return picker.headerText.getText().toString();
    }

    @Test
    public void drawerOpensByItselfAndFromToggle() {
        assertTrue(drawerOpen());
        touch(picker.drawerLayout, 310);
        assertFalse(drawerOpen());
        touch(picker.toggleButton, 5);
        assertTrue(drawerOpen());
    }

    // The nav list's header row shifts the group rows by one.
    @Test
    public void eachDrawerRowFillsTheGridWithItsGroupInOrder() {
        String[] groups = {"heart_effect", "love", "accessory", "cat_face", "dog_face", "emoji", "monster",
                "glasses", "hat", "flower_crown", "rainbow", "text", "others"};
        for (int row = 1; row <= groups.length; row++) {
            assertEquals(groups[row - 1], picker.navItems[row - 1].title.toLowerCase().replace(' ', '_'));
            picker.navList.performItemClick(null, row, row);
            idle();
            int first = picker.gridAdapter.stickers[0].resId;
            assertTrue(activity.getResources().getResourceEntryName(first).startsWith("sticker_" + groups[row - 1]));
        }
    }

    @Test
    public void tapMarksAndUnmarksAndHeaderCounts() {
        assertEquals(View.VISIBLE, tap(3).getVisibility());
        assertEquals("1/12 selected", header());
        assertEquals(View.INVISIBLE, tap(3).getVisibility());
        assertEquals("0/12 selected", header());
    }

    // Sticker k sits in cell k of a 4 x 3 grid over the 40 x 40 image, shown and saved.
    @Test
    public void okPutsStickersOnImageAndSaveKeepsThem() {
        placeTwo();
        // OK takes the picker out of the container, leaving it empty.
        assertNull(shown());
        click(R.id.square_art_save);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.directory));
        Bitmap saved = BitmapFactory.decodeFile(folder.listFiles()[0].getPath());
        for (int k = 0; k < 2; k++) {
            int colour = BitmapFactory.decodeResource(activity.getResources(),
                    StickerCatalog.getStickerResourceIds()[0][k]).getPixel(24, 24);
            // With k 0 the sample is at x 5 and with k 1 at x 15, both at y 7. These points lie
            // near the centres of the first two 10 x 13.3 cells in the top row. Blue may differ by
            // up to 16.
            assertEquals(Color.blue(colour), Color.blue(saved.getPixel(5 + 10 * k, 7)), 16);
        }
    }

    // Stickers already on the image count against the cap of 12.
    @Test
    public void twelvePickedShowLimitWhileMarkedOneUnmarks() {
        placeTwo();
        openPicker();
        assertEquals("2/12 selected", header());
        // Ten more marks plus the two placed stickers make 12. Tap 10 is then refused with the
        // limit dialog, while tapping 0 unmarks it and drops the count to 11.
        for (int k = 0; k < 10; k++)
            tap(k);
        assertEquals(View.INVISIBLE, tap(10).getVisibility());
        assertEquals("You can choose up to 12 stickers.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.INVISIBLE, tap(0).getVisibility());
        assertEquals("11/12 selected", header());
    }

    @Test
    public void menuWithDrawerOpenClearsSelection() {
        // Closing the drawer first makes the first menu press open it. Only the second press, made
        // with the drawer open, clears the mark on cell 0.
        touch(picker.drawerLayout, 310);
        tap(0);
        click(R.id.imb_fragment_sticker_menu);
        assertTrue(drawerOpen());
        click(R.id.imb_fragment_sticker_menu);
        assertEquals("0/12 selected", header());
        assertEquals(View.INVISIBLE, picker.gridView.getChildAt(0).findViewById(R.id.image_view_item_selected).getVisibility());
    }
}
