/*
 * A fixed table of the built-in sticker drawables, read by row for a group and by column for a
 * sticker within that group. It holds resource ids only, so nothing is decoded or loaded until a
 * caller uses an id.
 */
package com.bramerel.collage.musically.flower.stickerlibrary;

import com.snappy.photo.filter.stickers.effect.R;

/**
 * The built-in sticker groups, one row per group in the order of loadNavItems' built-in entries:
 * accessory, cat face, dog face, emoji, monster, glasses, hat, flower crown, rainbow, text, others.
 */
public class StickerIds {

    /**
     * Eleven rows of exactly four ids, 44 in all. A row's index has to match its group's place in
     * the order above, so a new group goes in as a row at the matching place. A new sticker only
     * lengthens its own row, which then no longer has the same length as the rest.
     */
    public static final int[][] resourceIds = {
            {R.drawable.sticker_accessory_1, R.drawable.sticker_accessory_2,
                    R.drawable.sticker_accessory_3, R.drawable.sticker_accessory_4},
            {R.drawable.sticker_cat_face_1, R.drawable.sticker_cat_face_2,
                    R.drawable.sticker_cat_face_3, R.drawable.sticker_cat_face_4},
            {R.drawable.sticker_dog_face_1, R.drawable.sticker_dog_face_2,
                    R.drawable.sticker_dog_face_3, R.drawable.sticker_dog_face_4},
            {R.drawable.sticker_emoji_1, R.drawable.sticker_emoji_2,
                    R.drawable.sticker_emoji_3, R.drawable.sticker_emoji_4},
            {R.drawable.sticker_monster_1, R.drawable.sticker_monster_2,
                    R.drawable.sticker_monster_3, R.drawable.sticker_monster_4},
            {R.drawable.sticker_glasses_1, R.drawable.sticker_glasses_2,
                    R.drawable.sticker_glasses_3, R.drawable.sticker_glasses_4},
            {R.drawable.sticker_hat_1, R.drawable.sticker_hat_2,
                    R.drawable.sticker_hat_3, R.drawable.sticker_hat_4},
            {R.drawable.sticker_flower_crown_1, R.drawable.sticker_flower_crown_2,
                    R.drawable.sticker_flower_crown_3, R.drawable.sticker_flower_crown_4},
            {R.drawable.sticker_rainbow_1, R.drawable.sticker_rainbow_2,
                    R.drawable.sticker_rainbow_3, R.drawable.sticker_rainbow_4},
            {R.drawable.sticker_text_1, R.drawable.sticker_text_2,
                    R.drawable.sticker_text_3, R.drawable.sticker_text_4},
            {R.drawable.sticker_others_1, R.drawable.sticker_others_2,
                    R.drawable.sticker_others_3, R.drawable.sticker_others_4},
    };
}
