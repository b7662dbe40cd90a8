/*
 * Opens the square editor with the extras the home screen sends. It checks that the editor pads
 * the photo into a square on white, saves a JPEG into the pictures folder and adds it to the media
 * store. It also checks that an undecodable path closes the editor with a toast. startEditor is
 * public and static so other editor tests can start the editor the same way.
 */
package com.bramerel.collage.musically.flower.shapeimage.art;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.snappy.photo.filter.stickers.effect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import mediastore.MediaStoreProvider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SquareArtActivityTest {

    /**
     * Starts the editor as the home screen does, on a 40 by 20 red photo.
     */
    public static SquareArtActivity startEditor() throws Exception {
        // The editor's save inserts into the media store, which needs the provider registered
        // before the activity starts.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xFFFF0000);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // selectedImagePath and MAX_SIZE are the extras the home-screen test expects on the editor
        // launch.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareArtActivity.class)
                .putExtra("selectedImagePath", file.getPath()).putExtra("MAX_SIZE", 1500);
        return Robolectric.buildActivity(SquareArtActivity.class, intent).setup().get();
    }

    @Test
    public void showsThePhotoSquaredOnWhiteAndSavesItAsJpeg() throws Exception {
        SquareArtActivity activity = startEditor();
        Bitmap shown = activity.workingBitmap;
        // The 40 by 20 photo becomes 40 by 40. The checks below find white at row 2 and red at row
        // 20, so the photo sits between white bands.
        assertEquals(40, shown.getWidth());
        assertEquals(40, shown.getHeight());
        assertEquals(0xFFFFFFFF, shown.getPixel(20, 2));
        assertEquals(0xFFFF0000, shown.getPixel(20, 20));

        activity.findViewById(R.id.square_art_save).performClick();
        File[] saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_PICTURES), activity.getString(R.string.directory)).listFiles();
        // Each test gets a fresh Robolectric environment, so this save is the only file in the
        // folder.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(40, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        // The toast names the saved file's full path.
        assertTrue(ShadowToast.getTextOfLatestToast().contains(saved[0].getPath()));
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.MediaColumns.DATA + "=?", new String[]{saved[0].getPath()}, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void aPathThatCannotBeDecodedClosesTheEditor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SquareArtActivity.class)
                .putExtra("selectedImagePath", "/nonexistent.jpg").putExtra("MAX_SIZE", 100);
        SquareArtActivity activity = Robolectric.buildActivity(SquareArtActivity.class, intent).setup().get();
        // The activity finishes during setup instead of showing an empty editor.
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.square_art_no_image), ShadowToast.getTextOfLatestToast());
    }
}
