// Stand-in for the support library's ViewPager: a FrameLayout holding only the current page,
// which the adapter adds and removes. A horizontal drag longer than the touch slop turns to the
// next page (drag left) or the previous one (drag right) when the finger lifts; no animation.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private PagerAdapter adapter;
    private int current;
    private Object page;
    private float downX;
    private float downY;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        if (page != null) {
            this.adapter.destroyItem(this, current, page);
            page = null;
        }
        this.adapter = adapter;
        setCurrentItem(0);
    }

    public void setCurrentItem(int item) {
        // An index out of range is ignored here, whereas ViewPager clamps it to the first or last
        // page.
        if (adapter == null || item < 0 || item >= adapter.getCount() || (page != null && item == current)) {
            return;
        }
        if (page != null) {
            adapter.destroyItem(this, current, page);
        }
        current = item;
        page = adapter.instantiateItem(this, item);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        // Takes the gesture from the page once it is a horizontal drag.
        return swipe(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        swipe(event);
        return true;
    }

    /** Says whether the gesture is a horizontal drag, and turns the page when it ends one. */
    private boolean swipe(MotionEvent event) {
        float dx = event.getX() - downX;
        boolean horizontal = Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(dx) > Math.abs(event.getY() - downY);
        if (horizontal && event.getActionMasked() == MotionEvent.ACTION_UP) {
            setCurrentItem(dx < 0 ? current + 1 : current - 1);
        }
        return horizontal;
    }
}
