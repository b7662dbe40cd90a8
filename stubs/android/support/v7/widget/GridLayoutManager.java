// Stand-in for the support library's GridLayoutManager: sets the RecyclerView's column count and
// saves and restores its scroll state through the platform GridView.
package android.support.v7.widget;

import android.content.Context;
import android.os.Parcelable;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }

    /** The first visible adapter position. */
    public int findFirstVisibleItemPosition() {
        // Gives 0 when empty, unlike GridLayoutManager, which gives -1.
        return recyclerView == null ? -1 : recyclerView.getFirstVisiblePosition();
    }

    /** Saves the scroll state. */
    public Parcelable onSaveInstanceState() {
        return recyclerView == null ? null : recyclerView.onSaveInstanceState();
    }

    public void onRestoreInstanceState(Parcelable state) {
        if (recyclerView != null) {
            recyclerView.onRestoreInstanceState(state);
        }
    }
}
