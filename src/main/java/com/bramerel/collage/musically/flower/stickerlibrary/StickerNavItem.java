package com.bramerel.collage.musically.flower.stickerlibrary;

/**
 * One row of the nav drawer: a sticker group's title and icon, with a badge when isNew is set.
 */
public class StickerNavItem {

    public String title;
    public int iconResId;
    public int id;
    public boolean isNew = false;
    /**
     * Starts disabled and without a badge; setEnabled and isNew change that after construction.
     */
    public boolean enabled = false;

    public StickerNavItem(String title, int iconResId, int id) {
        this.title = title;
        this.iconResId = iconResId;
        this.id = id;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
