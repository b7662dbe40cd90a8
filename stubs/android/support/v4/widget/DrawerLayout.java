// Stand-in for the support library's DrawerLayout: the first child is the content, the child with
// layout_gravity left/start is a drawer that slides in over it.
package android.support.v4.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public static final int STATE_IDLE = 0;
    public static final int STATE_SETTLING = 2;

    public static class SimpleDrawerListener {
        public void onDrawerStateChanged(int newState) {
        }

        public void onDrawerOpened(View drawerView) {
        }

        /** slideOffset runs from 0, closed, to 1, open. */
        public void onDrawerSlide(View drawerView, float slideOffset) {
        }

        public void onDrawerClosed(View drawerView) {
        }
    }

    private SimpleDrawerListener listener;
    private float offset = 0;
    private boolean open = false;
    private ValueAnimator animator;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(SimpleDrawerListener listener) {
        this.listener = listener;
    }

    /**
     * Only the left drawer is tracked in this stub, so a right or end gravity always gives false.
     * The library checks the drawer at the gravity it is given.
     */
    public boolean isDrawerOpen(int gravity) {
        return open && isLeft(gravity);
    }

    /**
     * This stub ignores the argument and always slides the left-gravity child, whereas the library
     * opens the drawer view it is passed.
     */
    public void openDrawer(View drawerView) {
        moveTo(1);
    }

    public void closeDrawer(View drawerView) {
        moveTo(0);
    }

    private boolean isLeft(int gravity) {
        return (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }

    private View drawer() {
        for (int k = 0; k < getChildCount(); k++) {
            if (isLeft(((LayoutParams) getChildAt(k).getLayoutParams()).gravity))
                return getChildAt(k);
        }
        return null;
    }

    // Slides when laid out; before that the drawer moves at once.
    private void moveTo(float target) {
        if (animator != null)
            animator.cancel();
        if (offset == target)
            return;
        if (!isLaidOut()) {
            slide(target);
            settle();
            return;
        }
        if (listener != null)
            listener.onDrawerStateChanged(STATE_SETTLING);
        animator = ValueAnimator.ofFloat(offset, target).setDuration(250);
        Slider slider = new Slider();
        animator.addUpdateListener(slider);
        animator.addListener(slider);
        animator.start();
    }

    class Slider extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            slide((Float) animation.getAnimatedValue());
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            settle();
        }
    }

    private void slide(float value) {
        offset = value;
        place();
        if (listener != null)
            listener.onDrawerSlide(drawer(), value);
    }

    private void place() {
        View drawer = drawer();
        drawer.setTranslationX((offset - 1) * drawer.getWidth());
        drawer.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
    }

    private void settle() {
        if (listener != null)
            listener.onDrawerStateChanged(STATE_IDLE);
        if (offset == 1 && !open) {
            open = true;
            if (listener != null)
                listener.onDrawerOpened(drawer());
        } else if (offset == 0 && open) {
            open = false;
            if (listener != null)
                listener.onDrawerClosed(drawer());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        place();
    }

    // A tap outside an open drawer closes it.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (open && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > drawer().getRight()) {
            closeDrawer(drawer());
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
