package com.bramerel.collage.musically.flower.helper;

import android.app.Activity;
import android.view.View;

/**
 * The home screen's select menu: a container view, hidden until a flow asks for a photo source.
 */
public class SelectDialog {

    public static final int MODE_PICK = 0;
    public static final int MODE_TEMPLATE = 1;

    private final Activity activity;

    public SelectDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(View container) {
        container.setVisibility(View.VISIBLE);
        container.bringToFront();
    }

    /**
     * Shows the menu just below the tapped view. A view inside the menu leaves it where it is.
     */
    public void showFrom(View container, View anchor, int id) {
        show(container);
        if (!isInside(anchor, container)) {
            int[] anchorLocation = new int[2];
            int[] parentLocation = new int[2];
            anchor.getLocationInWindow(anchorLocation);
            ((View) container.getParent()).getLocationInWindow(parentLocation);
            container.setY(anchorLocation[1] - parentLocation[1] + anchor.getHeight());
        }
    }

    private static boolean isInside(View view, View container) {
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            if (v == container) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hides a shown menu and says whether it did.
     */
    public boolean hideIfShown(View container) {
        if (container == null || container.getVisibility() != View.VISIBLE) {
            return false;
        }
        container.setVisibility(View.GONE);
        return true;
    }
}
