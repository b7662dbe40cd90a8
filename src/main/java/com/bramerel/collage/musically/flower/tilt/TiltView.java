package com.bramerel.collage.musically.flower.tilt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

/** Shows the source fitted within width by height, blurred outside the controller's focus. */
public class TiltView extends View {

    public TiltController controller;
    Bitmap source;
    Bitmap mask;
    int width;
    int height;

    public TiltView(Context context, Bitmap source, Bitmap mask, int width, int height, TiltSettings settings) {
        super(context);
        this.source = source;
        this.mask = mask;
        this.width = width;
        this.height = height;
        controller = new TiltController(this, settings);
        setOnTouchListener(controller);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Within the given size and, when it sets one, the parent's limit; keeps the source's shape.
        int w = width, h = height;
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED) w = Math.min(w, MeasureSpec.getSize(widthSpec));
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.UNSPECIFIED) h = Math.min(h, MeasureSpec.getSize(heightSpec));
        // Fits the source inside w by h and enlarges a small one too. A 2000x1000 source in 1080
        // by 1920 gets scale 0.54 and measures 1080x540.
        float scale = Math.min(w / (float) source.getWidth(), h / (float) source.getHeight());
        setMeasuredDimension(Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        draw(canvas, source, mask, getWidth(), getHeight(), controller.settings);
    }

    /**
     * Draws mask, then source inside the focus, both stretched to width by height. Shared by the
     * view and the editor's apply, so the saved image matches the screen.
     */
    public static void draw(Canvas canvas, Bitmap source, Bitmap mask, int width, int height, TiltSettings settings) {
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        Rect bounds = new Rect(0, 0, width, height);
        // The blurred mask covers the whole area first. NONE sets no clip, so the source then
        // covers everything and nothing shows blurred.
        canvas.drawBitmap(mask, null, bounds, paint);
        // Undone by restore, so the caller's canvas is left unclipped.
        canvas.save();
        float x = settings.centerX * width, y = settings.centerY * height;
        // Size in pixels, taken from the shorter side: 0.25 on 1080x540 is 135.
        float size = settings.size * Math.min(width, height);
        if (settings.mode == TiltSettings.TiltMode.RADIAL) {
            Path circle = new Path();
            circle.addCircle(x, y, size, Path.Direction.CW);
            canvas.clipPath(circle);
        } else if (settings.mode == TiltSettings.TiltMode.LINEAR) {
            // A full-width band 2 * size tall, centred on y; centerX is not used.
            canvas.clipRect(0, y - size, width, y + size);
        }
        canvas.drawBitmap(source, null, bounds, paint);
        canvas.restore();
    }

    /** A box blur of the given radius: across each row, then down each column. */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each pass writes its output transposed. The second pass, given h and w swapped, blurs
        // the columns and puts the pixels back in rows.
        pixels = blurRows(blurRows(pixels, w, h, radius), h, w, radius);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    // Averages each pixel with its row neighbours (edges repeat) in a sliding window and writes
    // the result transposed.
    private static int[] blurRows(int[] in, int w, int h, int radius) {
        int[] out = new int[w * h];
        int n = 2 * radius + 1;
        for (int y = 0; y < h; y++) {
            int[] sum = new int[4];
            // The window for x = 0; indices left of the row are clamped to its first pixel.
            for (int k = -radius; k <= radius; k++) {
                add(sum, in[y * w + Math.max(0, Math.min(w - 1, k))], 1);
            }
            for (int x = 0; x < w; x++) {
                // Written before the window slides, so it averages x - radius .. x + radius. Each
                // channel sum is at most 255 * n, well within int.
                out[x * h + y] = sum[0] / n << 24 | sum[1] / n << 16 | sum[2] / n << 8 | sum[3] / n;
                add(sum, in[y * w + Math.min(w - 1, x + radius + 1)], 1);
                // Slides the window one step: the pixel entering at x + radius + 1 is added and
                // the one at x - radius taken off, both clamped to the row.
                add(sum, in[y * w + Math.max(0, x - radius)], -1);
            }
        }
        return out;
    }

    /** Adds the colour's alpha, red, green and blue to the sums, or takes them off. */
    private static void add(int[] sum, int color, int sign) {
        for (int i = 0; i < 4; i++) {
            // Shifts by 24, 16, 8 and 0 for alpha, red, green and blue; the shift binds before the
            // mask.
            sum[i] += sign * (color >>> 24 - 8 * i & 255);
        }
    }
}
