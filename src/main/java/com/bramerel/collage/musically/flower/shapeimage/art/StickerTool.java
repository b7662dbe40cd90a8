package com.bramerel.collage.musically.flower.shapeimage.art;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.View;

import com.bramerel.collage.musically.flower.stickerlibrary.StickerGalleryFragment;
import com.bramerel.collage.musically.flower.stickerlibrary.StickerItem;
import com.snappy.photo.filter.stickers.effect.R;

/**
 * The editor's Stickers control: opens the sticker picker over the image and draws the chosen
 * stickers onto the working image.
 */
class StickerTool implements StickerGalleryFragment.SelectionListener {

    // One cell per sticker the picker allows (12), so no sticker covers another.
    static final int COLUMNS = 4;
    static final int ROWS = 3;

    final SquareArtActivity activity;
    StickerGalleryFragment picker;
    // Stickers on the image so far; the picker counts them against its cap.
    int placed = 0;

    StickerTool(SquareArtActivity activity) {
        this.activity = activity;
        activity.findViewById(R.id.square_art_stickers).setOnClickListener(new StickersClickListener());
    }

    class StickersClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            picker = new StickerGalleryFragment();
            picker.setSelectionListener(StickerTool.this);
            activity.showTool(picker);
            // setSelectedCount shows the count only once the picker's view exists.
            activity.getFragmentManager().executePendingTransactions();
            picker.setSelectedCount(placed);
        }
    }

    @Override
    public void onSelectionCleared() {
        // Resets the picker's count to the stickers already drawn on the image.
        picker.setSelectedCount(placed);
    }

    @Override
    public void onSelectionConfirmed(StickerItem[] stickers) {
        // An empty confirmation closes the picker and leaves both the image and the count as they
        // are.
        if (stickers.length == 0) {
            activity.closeTool(picker);
            return;
        }
        // Drawn on a copy; the working image is replaced only once every sticker is placed.
        Bitmap bitmap = activity.workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(bitmap);
        float cellWidth = bitmap.getWidth() / (float) COLUMNS;
        float cellHeight = bitmap.getHeight() / (float) ROWS;
        float side = Math.min(cellWidth, cellHeight);
        for (StickerItem sticker : stickers) {
            // Cells fill row by row across 4 columns. Each sticker is a square as wide as the
            // cell's shorter side, centred in the cell. For an 800x300 image a cell is 200x100 and
            // the side is 100, so sticker 5 sits at left 250, top 100.
            float left = placed % COLUMNS * cellWidth + (cellWidth - side) / 2;
            float top = placed / COLUMNS * cellHeight + (cellHeight - side) / 2;
            Bitmap art = BitmapFactory.decodeResource(activity.getResources(), sticker.resId);
            canvas.drawBitmap(art, null, new RectF(left, top, left + side, top + side), null);
            // Kept across openings, so the next confirmed batch continues in the next free cell.
            placed++;
        }
        activity.setWorkingBitmap(bitmap);
        activity.closeTool(picker);
    }
}
