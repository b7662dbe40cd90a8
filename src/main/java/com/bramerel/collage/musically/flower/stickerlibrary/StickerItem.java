package com.bramerel.collage.musically.flower.stickerlibrary;

/**
 * One sticker in the grid: its drawable, whether it is picked (0 or 1) and whether its thumbnail
 * is loaded.
 */
public class StickerItem {

    public int resId;
    /**
     * Starts unpicked, with its thumbnail not yet loaded.
     */
    public int selectedCount = 0;
    public boolean loaded = false;

    public StickerItem(int resId) {
        this.resId = resId;
    }
}
