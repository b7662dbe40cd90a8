/*
 * A click opens a TiltFragment on the current working image and a box-blurred copy of it. An
 * ApplyCallback made for that one fragment either renders the result and replaces the working
 * image, or only closes the screen. lastSettings is the only state kept across openings, and only
 * apply changes it.
 */
package com.bramerel.collage.musically.flower.shapeimage.art;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bramerel.collage.musically.flower.tilt.TiltFragment;
import com.bramerel.collage.musically.flower.tilt.TiltSettings;
import com.bramerel.collage.musically.flower.tilt.TiltView;

/**
 * The editor's Tilt control: opens TiltFragment over the working image and a blurred copy, and
 * bakes the applied focus into the working image. The next opening starts from those settings.
 */
class TiltTool implements View.OnClickListener {

    final SquareArtActivity activity;
    TiltSettings lastSettings;

    TiltTool(SquareArtActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bitmap image = activity.workingBitmap;
        TiltFragment fragment = new TiltFragment();
        // The blur radius is a fiftieth of the longer side, at least 1: a 1000x600 image gets 20,
        // and a 40x30 image gets 0, which is raised to 1.
        fragment.setBitmaps(image, TiltView.blur(image, Math.max(1, Math.max(image.getWidth(), image.getHeight()) / 50)));
        fragment.setSettings(lastSettings);
        fragment.setCallback(new ApplyCallback(fragment));
        activity.showTool(fragment);
    }

    class ApplyCallback implements TiltFragment.TiltCallback {

        final TiltFragment fragment;

        ApplyCallback(TiltFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onApply(TiltSettings settings) {
            Bitmap image = fragment.sourceBitmap;
            Bitmap result = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
            // Drawn at the source's own pixel size, not the view's. Centre and size are fractions,
            // so centerX 0.5 lands at x 500 on a 1000-wide image, just as it lands mid-view on
            // screen.
            TiltView.draw(new Canvas(result), image, fragment.maskBitmap, image.getWidth(), image.getHeight(), settings);
            // Stored only on apply; onCancel leaves the previous settings for the next opening.
            lastSettings = settings;
            activity.setWorkingBitmap(result);
            activity.closeTool(fragment);
        }

        @Override
        public void onCancel() {
            activity.closeTool(fragment);
        }
    }
}
