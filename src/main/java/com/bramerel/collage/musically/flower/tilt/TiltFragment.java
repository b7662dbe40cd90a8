/*
 * Shows a TiltView over a source and mask bitmap, with three buttons that switch the tilt mode and
 * OK and Cancel buttons that report back through TiltCallback. The host must call setBitmaps,
 * setSettings and setCallback before the view is created, because onCreateView reads those fields.
 * Mode buttons change the view's controller and restyle the buttons; OK passes on the controller's
 * current settings.
 */
package com.bramerel.collage.musically.flower.tilt;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;

import com.snappy.photo.filter.stickers.effect.R;

public class TiltFragment extends Fragment {

    public Bitmap sourceBitmap;
    public Bitmap maskBitmap;

    TiltView tiltView;
    TiltSettings settings;
    TiltCallback callback;
    View.OnClickListener clickListener = new ButtonClickListener();
    /**
     * Slots 0, 1 and 2 hold the none, radial and linear buttons, matching the indices
     * highlightMode reads from TiltMode.getIndex.
     */
    Button[] modeButtons = new Button[3];

    public interface TiltCallback {
        public void onApply(TiltSettings settings);
        public void onCancel();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View root = layoutInflater.inflate(R.layout.fragment_tilt_art, container, false);
        WindowManager window = getActivity().getWindowManager();
        Display display = window.getDefaultDisplay();
        // The screen size is passed to TiltView with the bitmaps and settings.
        int width = display.getWidth();
        int height = display.getHeight();
        tiltView = new TiltView(getActivity(), sourceBitmap, maskBitmap, width, height, settings);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        ((FrameLayout) root.findViewById(R.id.tilt_view_container)).addView(tiltView, params);

        Button noneButton = (Button) root.findViewById(R.id.tilt_button_none);
        noneButton.setOnClickListener(clickListener);
        Button radialButton = (Button) root.findViewById(R.id.tilt_button_radial);
        radialButton.setOnClickListener(clickListener);
        Button linearButton = (Button) root.findViewById(R.id.tilt_button_linear);
        linearButton.setOnClickListener(clickListener);
        modeButtons[0] = noneButton;
        modeButtons[1] = radialButton;
        modeButtons[2] = linearButton;
        // Highlights the mode from the supplied settings; when none were supplied, falls back to
        // the mode the view's controller holds.
        if (settings != null) {
            highlightMode(settings.mode);
        } else if (tiltView != null && tiltView.controller != null && tiltView.controller.settings != null) {
            highlightMode(tiltView.controller.settings.mode);
        }

        root.findViewById(R.id.tilt_ok).setOnClickListener(clickListener);
        root.findViewById(R.id.tilt_cancel).setOnClickListener(clickListener);
        return root;
    }

    /**
     * Gives every button the normal selector background first, so only the chosen mode stays
     * marked with the pressed colour.
     */
    private void highlightMode(TiltSettings.TiltMode mode) {
        // Reset buttons.
        for (Button button : modeButtons) {
            button.setBackgroundResource(R.drawable.selector_btn_tilt_mode);
        }
        int index = mode.getIndex();
        modeButtons[index].setBackgroundResource(R.color.lib_footer_button_color_pressed);
    }

    /**
     * Lets the host trigger the same cancel path as the Cancel button; does nothing when no
     * callback is set.
     */
    public void cancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public void setBitmaps(Bitmap sourceBitmap, Bitmap maskBitmap) {
        this.sourceBitmap = sourceBitmap;
        this.maskBitmap = maskBitmap;
    }

    public void setSettings(TiltSettings settings) {
        this.settings = settings;
    }

    public void setCallback(TiltCallback callback) {
        this.callback = callback;
    }

    /**
     * One listener serves all five buttons and branches on the view id.
     */
    class ButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == R.id.tilt_button_none) {
                tiltView.controller.setMode(TiltSettings.TiltMode.NONE);
                highlightMode(TiltSettings.TiltMode.NONE);
            } else if (id == R.id.tilt_button_radial) {
                tiltView.controller.setMode(TiltSettings.TiltMode.RADIAL);
                highlightMode(TiltSettings.TiltMode.RADIAL);
            } else if (id == R.id.tilt_button_linear) {
                tiltView.controller.setMode(TiltSettings.TiltMode.LINEAR);
                highlightMode(TiltSettings.TiltMode.LINEAR);
            } else if (id == R.id.tilt_ok) {
                // Sends the controller's live settings, which reflect any mode changes made here,
                // rather than the object passed to setSettings.
                callback.onApply(tiltView.controller.settings);
            } else if (id == R.id.tilt_cancel) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }
    }
}
