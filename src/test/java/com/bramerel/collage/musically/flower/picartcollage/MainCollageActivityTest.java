/*
 * Drives the home-screen activity under Robolectric through its cards, the photo-source menu, the
 * gallery and camera results, the storage-permission gate, Back handling and the store link. Each
 * test first calls start, which may grant write-storage permission and then creates the activity.
 * Launches are read back from the shadow's queues of started intents. The helpers click, place and
 * editorIntent all use the activity and shadow that start stores, so start must run before any of
 * them.
 */
package com.bramerel.collage.musically.flower.picartcollage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;
import com.snappy.photo.filter.stickers.effect.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainCollageActivityTest {

    /**
     * Set by start and shared by the helpers; null until a test calls start.
     */
    MainCollageActivity activity;
    ShadowActivity shadow;

    @Before
    public void setUp() {
        // Registers the media provider under "media", the authority that MediaStore URIs use, so
        // the activity's media calls reach a provider in each test.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /**
     * Permission is granted before the activity is created, so any check it makes during setup
     * already sees it. With false nothing is granted, and storage-dependent flows must stop at a
     * permission request.
     */
    private void start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        activity = Robolectric.setupActivity(MainCollageActivity.class);
        shadow = shadowOf(activity);
    }

    static File writePhoto(File file) throws Exception {
        // Creates missing folders, so the camera test can write into the external storage root as
        // well as the cache directory.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // A solid red 40 by 20 JPEG at quality 90.
        bitmap.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Click handlers may post work to the main looper; idling runs that work so the next
        // assertion sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int[] place(int id) {
        int[] place = new int[2];
        // The view's position in the window as {x, y}, used to compare where the menu shows across
        // openings.
        activity.findViewById(id).getLocationInWindow(place);
        return place;
    }

    private Intent editorIntent() {
        // Takes and removes the next queued start, so each call checks a different launch. It
        // fails if nothing started or if the launch is not the editor.
        Intent intent = shadow.getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SquareArtActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeScreenShowsItsCards() {
        start(true);
        for (int id : new int[]{R.id.btn_grids, R.id.btn_templates, R.id.btn_shapes,
                R.id.btn_store, R.id.btn_mycollages, R.id.btn_create}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        // The photo-source menu stays hidden until a card that needs a photo is tapped.
        assertFalse(activity.findViewById(R.id.select_image_container).isShown());
    }

    @Test
    public void templatesThenGalleryOpensTheEditorOnThePickedPhoto() throws Exception {
        start(true);
        click(R.id.btn_templates);
        assertTrue(activity.findViewById(R.id.select_image_container).isShown());
        // Position at the first opening, compared again after a cancel and Back.
        int[] first = place(R.id.select_image_container);
        // A cancelled pick and Back leave the menu where it first showed, its buttons on screen.
        click(R.id.select_dialog_button_gallery);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        // Delivers a cancelled gallery result, as if the user backed out of the picker.
        shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        activity.onBackPressed();
        click(R.id.btn_templates);
        assertArrayEquals(first, place(R.id.select_image_container));
        for (int id : new int[]{R.id.select_dialog_button_gallery, R.id.select_dialog_button_camera}) {
            // The bottom edge of each button, y plus its height, must lie within the decor view,
            // so neither button is pushed off screen.
            assertTrue(place(id)[1] + activity.findViewById(id).getHeight() <= activity.getWindow().getDecorView().getHeight());
        }
        click(R.id.select_dialog_button_gallery);
        chooser = shadow.getNextStartedActivityForResult();
        // The gallery pick is expected under request code 102, the same code the permission test
        // expects for it.
        assertEquals(102, chooser.requestCode);

        File photo = writePhoto(new File(activity.getCacheDir(), "picked.jpg"));
        // Returns a file URI to the picked photo; the editor must receive that file's path as
        // selectedImagePath.
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent editor = editorIntent();
        assertEquals(photo.getPath(), editor.getStringExtra("selectedImagePath"));
        assertTrue(editor.getIntExtra("MAX_SIZE", 0) > 0);
        // The launch closed the menu, so coming back shows the home screen.
        assertFalse(activity.findViewById(R.id.select_image_container).isShown());
    }

    @Test
    public void cameraOpensTheEditorOnlyWithACapturedPicture() throws Exception {
        start(true);
        click(R.id.btn_templates);
        click(R.id.select_dialog_button_camera);
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        // Capture is expected under request code 54 with the standard image-capture action.
        assertEquals(54, capture.requestCode);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        File pic = new File(Environment.getExternalStorageDirectory(), "pic.jpg");
        // Deleted first, so the first result below finds no picture.
        pic.delete();
        // Drops the starts queued so far, including the capture launch, so the null check below
        // sees only what the result itself started.
        shadow.clearNextStartedActivities();

        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        // RESULT_OK with no picture file on disk opens nothing.
        assertNull(shadow.getNextStartedActivity());

        writePhoto(pic);
        // The same result, once the file exists, opens the editor on it.
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertEquals(pic.getPath(), editorIntent().getStringExtra("selectedImagePath"));
    }

    @Test
    public void eachFlowAsksForStoragePermissionUnderItsCode() {
        // Without the permission, each flow must ask for it under its own request code.
        start(false);
        int[][] flows = {{R.id.btn_mycollages, 114}, {R.id.btn_grids, 112}, {R.id.btn_create, 112},
                {R.id.btn_shapes, 114}, {R.id.select_dialog_button_gallery, 102},
                {R.id.select_dialog_button_camera, 54}};
        for (int[] flow : flows) {
            click(flow[0]);
            // Expected codes: My collages and Shapes 114, Grids and Create 112, gallery 102,
            // camera 54.
            assertEquals(flow[1], shadow.getLastRequestedPermission().requestCode);
            // Only the permission request starts; no flow goes on.
            for (Intent started; (started = shadow.getNextStartedActivity()) != null; ) {
                assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, started.getAction());
            }
            // No fragment was added, so no flow's screen opened behind the request.
            assertTrue(activity.getFragmentManager().getFragments().isEmpty());
        }
        // The code encodes both collage flags.
        activity.openCollage(false, true);
        // The two flag pairs are expected to give different codes, 115 and 116.
        assertEquals(115, shadow.getLastRequestedPermission().requestCode);
        activity.openCollage(true, true);
        assertEquals(116, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void backClosesTheMenuThenNeedsASecondPressWithinTwoSeconds() {
        start(true);
        click(R.id.btn_templates);
        // With the menu open, the first Back only closes it and does not count toward leaving.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.select_image_container).isShown());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The second Back shows the press-back-again toast instead of finishing.
        assertEquals(activity.getString(R.string.save_image_lib_press_back), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Waiting 2.1 seconds lets the two-second window lapse, so the next press counts as a new
        // first press and the activity stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // A press within two seconds of the previous one finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeStartsTheMarketIntent() {
        start(true);
        click(R.id.btn_store);
        Intent intent = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), intent.getDataString());
    }
}
