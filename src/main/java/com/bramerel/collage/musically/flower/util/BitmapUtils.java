package com.bramerel.collage.musically.flower.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;

import java.io.File;

public class BitmapUtils {

    /**
     * Reads only the image header. The size is scaled down, keeping the aspect ratio, so that its
     * longer side is at most maxSize; a smaller image keeps its size. Null when the file can't be
     * decoded.
     */
    public static Point decodeBounds(File file, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // Bounds that are not positive mean the header could not be read.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // Never above 1, so nothing is enlarged. 4000x3000 with maxSize 1000 gives 0.25 and
        // 1000x750; 500x300 stays 500x300.
        float scale = Math.min(1f, (float) maxSize / Math.max(options.outWidth, options.outHeight));
        return new Point(Math.round(options.outWidth * scale), Math.round(options.outHeight * scale));
    }

    /**
     * Decodes the image sampled down near the size decodeBounds gives, then scales it to exactly
     * that size. Null when the file can't be decoded.
     */
    public static Bitmap decodeScaled(File file, int maxSize) {
        Point size = decodeBounds(file, maxSize);
        // Sampled to no less than the target's longer side, so the final scaling only shrinks the
        // image or keeps its size.
        Bitmap bitmap = size == null ? null : decodeSampled(file.getAbsolutePath(), Math.max(size.x, size.y));
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, size.x, size.y, true);
    }

    /**
     * The file sampled by powers of two while its longer side stays at least maxSize. Null when
     * the file can't be decoded.
     */
    public static Bitmap decodeSampled(String path, int maxSize) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int longer = Math.max(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // Doubles while the halved side still reaches maxSize. A longer side of 4000 with maxSize
        // 1000 stops at 4, giving 1000. A side already under maxSize decodes at full size.
        while (longer / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
