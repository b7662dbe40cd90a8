package com.bramerel.collage.musically.flower.tilt;

import android.view.MotionEvent;
import android.view.View;

/** Holds the settings a TiltView draws; a touch or drag puts the focus centre under the finger. */
public class TiltController implements View.OnTouchListener {

    public TiltSettings settings;
    View view;

    /** Works on a copy, so that a cancelled screen leaves the given settings as they were. */
    TiltController(View view, TiltSettings settings) {
        this.view = view;
        this.settings = settings == null ? new TiltSettings() : new TiltSettings(settings);
    }

    public void setMode(TiltSettings.TiltMode mode) {
        settings.mode = mode;
        view.invalidate();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Clamped to 0..1, so a drag past the view's edge leaves the centre on that edge, not off
        // the image.
        settings.centerX = Math.max(0, Math.min(1, event.getX() / v.getWidth()));
        settings.centerY = Math.max(0, Math.min(1, event.getY() / v.getHeight()));
        v.invalidate();
        // Consuming every event keeps a drag's move events coming after the first touch.
        return true;
    }
}
