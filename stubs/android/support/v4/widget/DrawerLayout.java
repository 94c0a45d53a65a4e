// Stand-in for the support library's DrawerLayout (not served; only its androidx successor is).
// A FrameLayout whose drawer child (layout_gravity left or start) starts hidden; openDrawer shows
// it and closeDrawer hides it.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context) {
        super(context);
    }

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child)) {
            child.setVisibility(View.GONE);
        }
    }

    /**
     * A gravity with no drawer does nothing here, and right-side drawers are never found; the
     * support library's DrawerLayout supports them and throws IllegalArgumentException.
     */
    public void openDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(View.VISIBLE);
        }
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawer(gravity);
        if (drawer != null) {
            drawer.setVisibility(View.GONE);
        }
    }

    /** The drawer child, when gravity names the left side; otherwise null. */
    private View findDrawer(int gravity) {
        if (!isLeft(gravity)) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (isDrawer(child)) {
                return child;
            }
        }
        return null;
    }

    private boolean isDrawer(View child) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        if (!(params instanceof FrameLayout.LayoutParams)) {
            return false;
        }
        int gravity = ((FrameLayout.LayoutParams) params).gravity;
        return gravity != FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY && isLeft(gravity);
    }

    private boolean isLeft(int gravity) {
        return (Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT;
    }
}
