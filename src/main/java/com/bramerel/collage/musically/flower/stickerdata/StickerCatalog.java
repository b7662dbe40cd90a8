/*
 * Static sticker configuration with two categories, heart effect and love. createStickerList
 * builds the navigation entries, and getStickerResourceIds returns the drawables for each
 * category. The two methods line up by index: entry 0 goes with the 16 heart-effect drawables and
 * entry 1 with the 79 love drawables. Adding or reordering a category means changing both methods
 * in the same way.
 */
package com.bramerel.collage.musically.flower.stickerdata;

import android.content.Context;

import com.bramerel.collage.musically.flower.stickerlibrary.StickerNavItem;
import com.snappy.photo.filter.stickers.effect.R;

/**
 * Class that contains the sticker configurations.
 */
public class StickerCatalog {

    /**
     * Create an {@link StickerNavItem} array that describes the sticker navigation.
     * <p/>
     * The method uses:
     * <ul>
     * <li>String resources to describe the categories of stickers,</li>
     * <li>Drawable resources to display icons for each category.</li>
     * </ul>
     *
     * @param context A context to access string and drawable resources
     * @return An {@link StickerNavItem} array
     */
    public static StickerNavItem[] createStickerList(Context context) {
        // Each entry gets a localized name, an icon drawable and the number given as its third
        // argument. The order here must match the order of the inner arrays in
        // getStickerResourceIds.
        StickerNavItem[] items = new StickerNavItem[]{
                new StickerNavItem(context
                        .getString(R.string.sticker_navigation_name_list_heart_effect),
                        R.drawable.list_sticker_heart_effect, 112),

                new StickerNavItem(context
                        .getString(R.string.sticker_navigation_name_list_love),
                        R.drawable.list_sticker_love, 113),
        };
        // Both categories are enabled explicitly. A new category also needs its own setEnabled
        // call here.
        items[0].setEnabled(true);
        items[1].setEnabled(true);
        return items;
    }

    /**
     * A nested array of the sticker drawable ids, one array per category.
     *
     * @return An array of ids that match all the sticker resources
     */
    public static int[][] getStickerResourceIds() {
        // A new array is built on every call, so a caller can change the result without affecting
        // later calls. The inner arrays differ in length, 16 and 79, so code walking them must use
        // each row's own length.
        return new int[][]{
                new int[]{
                        R.drawable.sticker_heart_effect_01,
                        R.drawable.sticker_heart_effect_02,
                        R.drawable.sticker_heart_effect_03,
                        R.drawable.sticker_heart_effect_04,
                        R.drawable.sticker_heart_effect_05,
                        R.drawable.sticker_heart_effect_06,
                        R.drawable.sticker_heart_effect_07,
                        R.drawable.sticker_heart_effect_08,
                        R.drawable.sticker_heart_effect_09,
                        R.drawable.sticker_heart_effect_10,
                        R.drawable.sticker_heart_effect_11,
                        R.drawable.sticker_heart_effect_12,
                        R.drawable.sticker_heart_effect_13,
                        R.drawable.sticker_heart_effect_14,
                        R.drawable.sticker_heart_effect_15,
                        R.drawable.sticker_heart_effect_16,
                },
                new int[]{
                        R.drawable.sticker_love_01,
                        R.drawable.sticker_love_02,
                        R.drawable.sticker_love_03,
                        R.drawable.sticker_love_04,
                        R.drawable.sticker_love_05,
                        R.drawable.sticker_love_06,
                        R.drawable.sticker_love_07,
                        R.drawable.sticker_love_08,
                        R.drawable.sticker_love_09,
                        R.drawable.sticker_love_10,
                        R.drawable.sticker_love_11,
                        R.drawable.sticker_love_12,
                        R.drawable.sticker_love_13,
                        R.drawable.sticker_love_14,
                        R.drawable.sticker_love_15,
                        R.drawable.sticker_love_16,
                        R.drawable.sticker_love_17,
                        R.drawable.sticker_love_18,
                        R.drawable.sticker_love_19,
                        R.drawable.sticker_love_20,
                        R.drawable.sticker_love_21,
                        R.drawable.sticker_love_22,
                        R.drawable.sticker_love_23,
                        R.drawable.sticker_love_24,
                        R.drawable.sticker_love_25,
                        R.drawable.sticker_love_26,
                        R.drawable.sticker_love_27,
                        R.drawable.sticker_love_28,
                        R.drawable.sticker_love_29,
                        R.drawable.sticker_love_30,
                        R.drawable.sticker_love_31,
                        R.drawable.sticker_love_32,
                        R.drawable.sticker_love_33,
                        R.drawable.sticker_love_34,
                        R.drawable.sticker_love_35,
                        R.drawable.sticker_love_36,
                        R.drawable.sticker_love_37,
                        R.drawable.sticker_love_38,
                        R.drawable.sticker_love_39,
                        R.drawable.sticker_love_40,
                        R.drawable.sticker_love_41,
                        R.drawable.sticker_love_42,
                        R.drawable.sticker_love_43,
                        R.drawable.sticker_love_44,
                        R.drawable.sticker_love_45,
                        R.drawable.sticker_love_46,
                        R.drawable.sticker_love_47,
                        R.drawable.sticker_love_48,
                        R.drawable.sticker_love_49,
                        R.drawable.sticker_love_50,
                        R.drawable.sticker_love_51,
                        R.drawable.sticker_love_52,
                        R.drawable.sticker_love_53,
                        R.drawable.sticker_love_54,
                        R.drawable.sticker_love_55,
                        R.drawable.sticker_love_56,
                        R.drawable.sticker_love_57,
                        R.drawable.sticker_love_58,
                        R.drawable.sticker_love_59,
                        R.drawable.sticker_love_60,
                        R.drawable.sticker_love_61,
                        R.drawable.sticker_love_62,
                        R.drawable.sticker_love_63,
                        R.drawable.sticker_love_64,
                        R.drawable.sticker_love_65,
                        R.drawable.sticker_love_66,
                        R.drawable.sticker_love_67,
                        R.drawable.sticker_love_68,
                        R.drawable.sticker_love_69,
                        R.drawable.sticker_love_70,
                        R.drawable.sticker_love_71,
                        R.drawable.sticker_love_72,
                        R.drawable.sticker_love_73,
                        R.drawable.sticker_love_74,
                        R.drawable.sticker_love_75,
                        R.drawable.sticker_love_76,
                        R.drawable.sticker_love_77,
                        R.drawable.sticker_love_78,
                        R.drawable.sticker_love_79,
                },

        };
    }

}
