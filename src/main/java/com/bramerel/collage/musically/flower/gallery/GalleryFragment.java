package com.bramerel.collage.musically.flower.gallery;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.bramerel.collage.musically.flower.collage.CollageUtils;
import com.bramerel.collage.musically.flower.shapeimage.art.SquareArtActivity;
import com.bramerel.collage.musically.flower.util.ImageLoadTask;
import com.snappy.photo.filter.stickers.effect.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's photos, newest first, to pick for a collage. OK builds the collage from the
 * marked photos in the order they were marked and opens the square art editor on it.
 */
public class GalleryFragment extends Fragment {

    /** ceil(sqrt(n)) columns. */
    public static final int LAYOUT_GRID = 0;
    /** All photos side by side in one row; the default. */
    public static final int LAYOUT_ROW = 1;

    static final int MAX_PHOTOS = 9;

    boolean borderEnabled;
    boolean roundEnabled;
    boolean shapesEnabled;
    int layoutMode = LAYOUT_ROW;

    final List<GalleryItem> photos = new ArrayList<GalleryItem>();
    final List<Integer> marked = new ArrayList<Integer>();
    PhotoAdapter adapter;

    public void setBorderEnabled(boolean borderEnabled) {
        this.borderEnabled = borderEnabled;
    }

    public void setRoundEnabled(boolean roundEnabled) {
        this.roundEnabled = roundEnabled;
    }

    /** Shapes take a single photo into the editor. */
    public void setShapesEnabled(boolean shapesEnabled) {
        this.shapesEnabled = shapesEnabled;
    }

    public void setLayoutMode(int layoutMode) {
        this.layoutMode = layoutMode;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gallery, container, false);
        loadPhotos();
        adapter = new PhotoAdapter();
        GridView grid = (GridView) view.findViewById(R.id.gallery_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new PhotoClickListener());
        view.findViewById(R.id.gallery_back).setOnClickListener(new BackClickListener());
        view.findViewById(R.id.gallery_ok).setOnClickListener(new OkClickListener());
        return view;
    }

    private void loadPhotos() {
        photos.clear();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION,
                        MediaStore.MediaColumns.DATA},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            photos.add(new GalleryItem(getActivity(), "", 0, false, cursor.getLong(0), cursor.getInt(1),
                    cursor.getString(2)));
        }
        cursor.close();
    }

    public void onBackPressed() {
        getActivity().getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Writes the collage into the cache and opens the editor on it.
     */
    void openCollage() {
        Activity activity = getActivity();
        List<GalleryItem> items = new ArrayList<GalleryItem>();
        for (int position : marked) {
            items.add(photos.get(position));
        }
        int maxSize = CollageUtils.computeMaxSize(activity, 1, 1500f);
        Bitmap collage = CollageUtils.buildCollage(items, maxSize, layoutMode == LAYOUT_GRID,
                borderEnabled, roundEnabled);
        File file = new File(activity.getCacheDir(), "collage.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            collage.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            Toast.makeText(activity, R.string.gallery_collage_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(activity, SquareArtActivity.class);
        intent.putExtra("selectedImagePath", file.getPath());
        intent.putExtra("MAX_SIZE", maxSize);
        CollageUtils.prepareLaunch(activity);
        activity.startActivity(intent);
    }

    class BackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    class OkClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (marked.isEmpty()) {
                Toast.makeText(getActivity(), R.string.gallery_pick_none, Toast.LENGTH_SHORT).show();
            } else {
                openCollage();
            }
        }
    }

    class PhotoClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int max = shapesEnabled ? 1 : MAX_PHOTOS;
            if (!marked.remove(Integer.valueOf(position))) {
                if (marked.size() >= max) {
                    Toast.makeText(getActivity(), String.format(getString(R.string.gallery_pick_limit), max),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                marked.add(position);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /** Square thumbnails, three to a row; a marked photo shows a coloured frame. */
    class PhotoAdapter extends BaseAdapter {

        final Bitmap placeholder = BitmapFactory.decodeResource(getResources(), R.drawable.empty_photo);
        final int cellSize = getResources().getDisplayMetrics().widthPixels / 3;
        final int frame = cellSize / 16;

        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public Object getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView image = (ImageView) convertView;
            if (image == null) {
                image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
            }
            boolean isMarked = marked.contains(position);
            image.setBackgroundColor(isMarked ? 0xFF1976D2 : 0);
            int padding = isMarked ? frame : 0;
            image.setPadding(padding, padding, padding, padding);
            GalleryItem item = photos.get(position);
            // A cell already showing this photo keeps it, so marking does not reload it. Media ids
            // start at 1, so 0 is free to mean "not started" in ImageLoadTask.
            if (!Long.valueOf(item.id).equals(image.getTag()) && ImageLoadTask.shouldStartLoad(item.id, image)) {
                image.setTag(item.id);
                ImageLoadTask task = new ImageLoadTask(image, item, false);
                image.setImageDrawable(new ImageLoadTask.LoadingDrawable(getResources(), placeholder, task));
                task.execute(item.id);
            }
            return image;
        }
    }
}
