package com.bramerel.collage.musically.flower.shapeimage.art;

import android.graphics.Bitmap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.bramerel.collage.musically.flower.lightfilter.LightFilterHelper;
import com.bramerel.collage.musically.flower.squareartlibrary.SquareArtAdapter;
import com.snappy.photo.filter.stickers.effect.R;

/**
 * The editor's filter grid: item 0 shows the photo as it is, item n the image under filter n-1
 * of LightFilterHelper. A filter works on a copy of the unfiltered image, so filters do not
 * stack; a change another tool made since the last filter becomes the new unfiltered image.
 */
class SquareArtFilters implements SquareArtAdapter.OnItemClickedListener, SquareArtAdapter.OnItemSelectedListener {

    // Item 0 and the 49 filters of LightFilterHelper.createFilters, each with a thumbnail.
    static final int ITEMS = 50;

    private final SquareArtActivity activity;
    private final LightFilterHelper helper;
    private Bitmap unfiltered;
    private Bitmap filtered;

    SquareArtFilters(SquareArtActivity activity, RecyclerView grid) {
        this.activity = activity;
        helper = new LightFilterHelper(activity);
        int[] thumbs = new int[ITEMS];
        for (int i = 0; i < ITEMS; i++) {
            // filter_thumb_i is item i's thumbnail, so thumbnail 0 is the unfiltered photo.
            thumbs[i] = activity.getResources().getIdentifier("filter_thumb_" + i, "drawable", activity.getPackageName());
        }
        SquareArtAdapter adapter = new SquareArtAdapter(thumbs, this,
                R.color.filter_item_normal, R.color.filter_item_selected, ITEMS, false);
        adapter.setItemSelectedListener(this);
        grid.setLayoutManager(new GridLayoutManager(activity, 6));
        grid.setAdapter(adapter);
    }

    @Override
    public void onItemSelected(int position) {
        // A working image this class did not produce means another tool changed it, so it becomes
        // the new base. On the first call filtered is null, so the working image is taken.
        if (activity.workingBitmap != filtered) {
            unfiltered = activity.workingBitmap;
        }
        // Copied on every selection, so the filter never touches unfiltered: choosing item 3 after
        // item 2 shows filter 2 alone, not filters 1 and 2 together.
        filtered = unfiltered.copy(Bitmap.Config.ARGB_8888, true);
        if (position > 0) {
            helper.applyFilterAt(filtered, position - 1);
        }
        activity.setWorkingBitmap(filtered);
    }

    @Override
    public void onItemClicked(int position) {
        // onItemSelected, which the adapter calls first on each tap, has applied the filter.
    }
}
