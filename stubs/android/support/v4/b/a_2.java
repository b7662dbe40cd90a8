// Stand-in for the support library's colour helper in its shrunk form.
package android.support.v4.b;

import android.content.Context;

public class a_2 {

    /** A colour resource's value. */
    public static int c(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
