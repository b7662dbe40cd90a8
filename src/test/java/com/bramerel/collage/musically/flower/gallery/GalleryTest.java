/*
 * Drives MainCollageActivity under Robolectric through its main buttons: the saved-collage list
 * with its full-screen view, share and delete; the gallery's picking rules; and the hand-off of a
 * built collage to SquareArtActivity. Pictures are written as PNG files and inserted into a media
 * store served by KeptCursors, which records every cursor it returns so a test can check they were
 * closed. After each click the main looper is idled, so posted fragment changes and load results
 * land before the assertions. The static cursors list is shared by all tests and cleared before
 * each one.
 */
package com.bramerel.collage.musically.flower.gallery;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.widget.*;
import android.view.*;
import android.widget.*;

import com.bramerel.collage.musically.flower.collage.CollageHelper;
import com.bramerel.collage.musically.flower.picartcollage.MainCollageActivity;
import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;
import com.bramerel.collage.musically.flower.util.*;
import com.snappy.photo.filter.stickers.effect.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    Application app = RuntimeEnvironment.getApplication();
    File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    /**
     * The app's own folder under Pictures. Pictures saved straight into Pictures or into another
     * folder fall outside it.
     */
    File saved = new File(pictures, app.getString(R.string.directory));

    @Before
    public void setUp() {
        // cursors is static and outlives each test, so it is emptied here. Otherwise
        // cursors.get(0) could be a cursor from an earlier test.
        cursors.clear();
        // MediaStore's authority is media, so resolver queries on MediaStore URIs reach
        // KeptCursors.
        Robolectric.setupContentProvider(KeptCursors.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static List<Cursor> cursors = new ArrayList<>();

    /** The media store, keeping each cursor it hands out. */
    public static class KeptCursors extends mediastore.MediaStoreProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            Cursor cursor = super.query(uri, projection, selection, args, order);
            // Kept in query order, whether open or closed, so index 0 is the first query since
            // setUp.
            cursors.add(cursor);
            return cursor;
        }
    }

    /** A picture in the media store. */
    String save(File dir, int color, int size, long modified) throws Exception {
        dir.mkdirs();
        // Named by modified, so each call in a test needs its own value or it overwrites an
        // earlier file.
        File file = new File(dir, modified + ".png");
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // DATE_MODIFIED comes from the argument, not from the file on disk, so each test chooses
        // the order of recency.
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    MainCollageActivity open(int button) {
        MainCollageActivity activity = Robolectric.setupActivity(MainCollageActivity.class);
        activity.findViewById(button).performClick();
        // Runs what the click posted, such as fragment transactions, before the caller checks
        // anything.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The image's bitmap once its ImageLoadTask has finished. */
    static Bitmap loaded(ImageView image) throws Exception {
        // Decoding runs on a background thread and only the main looper swaps out the placeholder,
        // so this polls up to 200 times every 10 ms, about two seconds. If loading never ends,
        // LoadingDrawable is still a BitmapDrawable, and the placeholder's bitmap comes back.
        for (int i = 0; i < 200 && image.getDrawable() instanceof ImageLoadTask.LoadingDrawable; i++) {
            Thread.sleep(10);
            idle();
        }
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** Red, blue or white, within JPEG error. */
    static boolean near(int expected, int actual) {
        // Alpha is ignored and the channel differences add up: 250,6,3 against pure red gives
        // 5+6+3 = 14, under 20.
        return Math.abs(Color.red(expected) - Color.red(actual)) + Math.abs(Color.green(expected) - Color.green(actual))
                + Math.abs(Color.blue(expected) - Color.blue(actual)) < 20;
    }

    @Test
    public void myCollagesListsOpensSharesDeletesAndClosesOnBack() throws Exception {
        String older = save(saved, Color.BLUE, 8, 1);
        // 1024 px so the two sizes differ. A 256 thumbnail target samples by 4 (1024 / 4 = 256),
        // while an 8 px picture would decode at 8 px either way.
        File newer = new File(save(saved, Color.RED, 1024, 2));
        MainCollageActivity activity = open(R.id.btn_mycollages);
        // Each resume's query closes its cursor.
        assertTrue(cursors.get(0).isClosed());
        RecyclerView list = activity.findViewById(R.id.rcv_collection);
        assertEquals(2, list.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adv_collection_fragment).getVisibility());
        // Position 0 is the newer picture, since deleting it below leaves older.
        View cell = list.findViewHolderForAdapterPosition(0).itemView;
        ImageView thumbnail = cell.findViewById(R.id.item_collection_thumbnail);
        thumbnail.performClick();
        idle();
        // Full screen decodes to the screen's size, the list to a thumbnail.
        ImageView full = activity.findViewById(R.id.imv_fullscreen_content);
        assertTrue(loaded(thumbnail).getWidth() < loaded(full).getWidth());
        activity.onBackPressed();
        idle();
        assertNull(CollageHelper.findFullscreenFragment(activity));

        cell.findViewById(R.id.imb_collection_share).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
        Uri files = MediaStore.Files.getContentUri("external");
        // Cancel first, then confirm. After cancel, the file, both list items and both store rows
        // stay; after confirm, all three drop to one.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            cell.findViewById(R.id.imb_collection_delete).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            idle();
            int left = button == DialogInterface.BUTTON_NEGATIVE ? 2 : 1;
            assertEquals(left == 2, newer.exists());
            assertEquals(left, list.getCount());
            assertEquals(left, app.getContentResolver().query(files, null, null, null, null).getCount());
        }
        // The remaining album item and store row both point at the older file.
        assertEquals(older, CollageHelper.findCollectionFragment(activity).albums.get(0).items.get(0).getPath());
        Cursor row = app.getContentResolver().query(files, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        assertEquals(older, row.getString(0));

        activity.onBackPressed();
        idle();
        assertNull(CollageHelper.findCollectionFragment(activity));
    }

    @Test
    public void listShowsNewestFolderNewestFirstAndNoAdsOncePurchased() throws Exception {
        // Committed before the activity starts, so the collection screen hides its banner.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(AdSettings.KEY_REMOVE_ADS, true).commit();
        save(saved, Color.RED, 8, 100);
        String newest = save(new File(saved, "2024"), Color.RED, 8, 300);
        String second = save(new File(saved, "2024"), Color.RED, 8, 200);
        // The newest picture of all, but outside saved, and it does not make the first album.
        save(new File(pictures, "Other"), Color.RED, 8, 400);
        MainCollageActivity activity = open(R.id.btn_mycollages);
        CollectionFragment fragment = CollageHelper.findCollectionFragment(activity);
        List<GalleryItem> shown = fragment.albums.get(0).items;
        assertEquals(Arrays.asList(newest, second), Arrays.asList(shown.get(0).getPath(), shown.get(1).getPath()));
        assertEquals(View.GONE, activity.findViewById(R.id.adv_collection_fragment).getVisibility());
        // 10 dp gaps between and around two columns: left, top, right, bottom.
        RecyclerView list = activity.findViewById(R.id.rcv_collection);
        for (int i = 0; i < 2; i++) {
            // The padding sits on the item view's parent.
            View cell = (View) list.findViewHolderForAdapterPosition(i).itemView.getParent();
            // Column 0 pads 10 left and 5 right, and column 1 pads 5 left and 10 right, so the gap
            // between them is 5 + 5 = 10.
            assertArrayEquals(new int[]{10 - 5 * i, 10, 5 + 5 * i, 10}, new int[]{cell.getPaddingLeft(),
                    cell.getPaddingTop(), cell.getPaddingRight(), cell.getPaddingBottom()});
        }
    }

    @Test
    public void gridsCreateAndShapesOpenTheEditorOnTheCollage() throws Exception {
        save(pictures, Color.BLUE, 64, 1);
        // The gallery puts this red picture at position 0, as the colour checks below show.
        save(pictures, Color.RED, 64, 2);
        for (int button : new int[]{R.id.btn_grids, R.id.btn_create, R.id.btn_shapes}) {
            MainCollageActivity activity = open(button);
            View gallery = CollageHelper.findGalleryFragment(activity).getView();
            gallery.findViewById(R.id.gallery_ok).performClick();
            // OK with nothing marked only shows a toast, and the gallery stays open.
            assertEquals(app.getString(R.string.gallery_pick_none), ShadowToast.getTextOfLatestToast());
            GridView grid = gallery.findViewById(R.id.gallery_grid);
            grid.performItemClick(null, 0, 0);
            grid.performItemClick(null, 1, 1);
            gallery.findViewById(R.id.gallery_ok).performClick();
            idle();
            assertNull(CollageHelper.findGalleryFragment(activity));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(SquareArtActivity.class.getName(), intent.getComponent().getClassName());
            // The editor gets the collage as a file path, and the file is decoded back to check
            // its side against MAX_SIZE.
            Bitmap collage = BitmapFactory.decodeFile(intent.getStringExtra("selectedImagePath"));
            int side = collage.getWidth();
            assertEquals(intent.getIntExtra("MAX_SIZE", 0), side);
            if (button == R.id.btn_shapes) {
                // Shapes take one photo (the second tap is refused) and frame it in white.
                assertTrue(near(Color.WHITE, collage.getPixel(1, 1)));
                // near, not equality, since the saved collage need not keep exact colours.
                assertTrue(near(Color.RED, collage.getPixel(side / 2, side / 2)));
            } else {
                // Two photos side by side: red at a quarter of the width, blue at three quarters.
                assertTrue(near(Color.RED, collage.getPixel(side / 4, side / 2)));
                assertTrue(near(Color.BLUE, collage.getPixel(side * 3 / 4, side / 2)));
            }
        }
    }

    @Test
    public void galleryMarksUpToNinePhotosAndBackClosesIt() throws Exception {
        for (int i = 0; i < 10; i++) {
            save(pictures, Color.GRAY, 4, i);
        }
        MainCollageActivity activity = open(R.id.btn_grids);
        GalleryFragment gallery = CollageHelper.findGalleryFragment(activity);
        GridView grid = gallery.getView().findViewById(R.id.gallery_grid);
        for (int i = 0; i < 10; i++) {
            // The tenth tap is refused with the limit toast.
            grid.performItemClick(null, i, i);
        }
        assertEquals(9, gallery.marked.size());
        assertEquals(app.getString(R.string.gallery_pick_limit, 9), ShadowToast.getTextOfLatestToast());
        // Tapping a marked position unmarks it and frees a slot, so the next tap on 9 succeeds.
        // marked keeps tap order, which puts 9 last.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 9, 9);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9), gallery.marked);
        activity.onBackPressed();
        idle();
        assertNull(CollageHelper.findGalleryFragment(activity));
    }
}
