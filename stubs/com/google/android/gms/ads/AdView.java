// Stand-in for Google Mobile Ads' banner AdView: an empty FrameLayout. There is no ad server
// here, so no ad ever loads and the banner stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }

    /** Nothing is held. */
    public void destroy() {
    }
}
