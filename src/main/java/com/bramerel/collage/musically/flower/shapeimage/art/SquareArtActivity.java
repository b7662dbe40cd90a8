package com.bramerel.collage.musically.flower.shapeimage.art;

import android.app.Fragment;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.collage.musically.flower.util.BitmapUtils;
import com.snappy.photo.filter.stickers.effect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The square art editor. It shows the photo from selectedImagePath, at most MAX_SIZE on its
 * longer side, centred on a white square canvas; its tools change workingBitmap, which Save
 * writes to the public Pictures folder.
 */
public class SquareArtActivity extends AppCompatActivity {

    Bitmap workingBitmap;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_square_art);
        imageView = (ImageView) findViewById(R.id.square_art_image);

        String path = getIntent().getStringExtra("selectedImagePath");
        int maxSize = getIntent().getIntExtra("MAX_SIZE", 1500);
        Bitmap photo = path == null ? null : BitmapUtils.decodeScaled(new File(path), maxSize);
        if (photo == null) {
            Toast.makeText(this, R.string.square_art_no_image, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setWorkingBitmap(squareOnWhite(photo));
        new SquareArtFilters(this, (RecyclerView) findViewById(R.id.square_art_filters));
        findViewById(R.id.square_art_save).setOnClickListener(new SaveClickListener());
        findViewById(R.id.square_art_tilt).setOnClickListener(new TiltTool(this));
        new StickerTool(this);
    }

    static Bitmap squareOnWhite(Bitmap photo) {
        int side = Math.max(photo.getWidth(), photo.getHeight());
        Bitmap square = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(square);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(photo, (side - photo.getWidth()) / 2f, (side - photo.getHeight()) / 2f, null);
        return square;
    }

    void setWorkingBitmap(Bitmap bitmap) {
        workingBitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Shows a tool's fragment over the image; Back or the tool itself closes it.
     */
    void showTool(Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.square_art_fragment_container, fragment).commit();
    }

    void closeTool(Fragment fragment) {
        getFragmentManager().beginTransaction().remove(fragment).commit();
    }

    @Override
    public void onBackPressed() {
        Fragment tool = getFragmentManager().findFragmentById(R.id.square_art_fragment_container);
        if (tool != null) {
            closeTool(tool);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Writes the working image as a JPEG under Pictures/directory and adds it to MediaStore, where
     * My collages finds it. Returns the file, or null when it could not be written.
     */
    File save() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getString(R.string.directory));
        File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            workingBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            return null;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    class SaveClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            File file = save();
            if (file == null) {
                Toast.makeText(SquareArtActivity.this, R.string.square_art_save_failed, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(SquareArtActivity.this, getString(R.string.square_art_saved, file.getAbsolutePath()),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
