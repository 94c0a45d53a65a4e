/*
 * Multiplies view sizes, margins, paddings and text sizes by the ratio of real screen width to a
 * design width, so a layout written in design pixels fills the screen alike. The ratio is fixed at
 * construction; loadView walks a whole tree, loadViewWidthHeight sets one view.
 */
package com.fenrilio.helper.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Scales views laid out in pixels for a screen designWidth pixels wide to the real screen width.
 */
public class ScaleScreenHelper {

    private float mScale;

    public ScaleScreenHelper(Context context, int designWidth) {
        // Float division keeps the fraction: design 720 on a 1080-pixel-wide screen gives 1.5, on
        // a 540-pixel one 0.75.
        mScale = context.getResources().getDisplayMetrics().widthPixels / (float) designWidth;
    }

    /** Scales every view in the tree: size, margins, paddings and text size. */
    public void loadView(ViewGroup group) {
        // Values are multiplied in place, so loading the same tree twice scales it twice.
        scaleView(group);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewGroup) {
                loadView((ViewGroup) child);
            } else {
                scaleView(child);
            }
        }
    }

    /** Sets the view's size from design pixels. */
    public void loadViewWidthHeight(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, 0);
        }
        lp.width = scale(width);
        lp.height = scale(height);
        view.setLayoutParams(lp);
    }

    private void scaleView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT (both negative) and 0
            // stay as they are.
            if (lp.width > 0) {
                lp.width = scale(lp.width);
            }
            if (lp.height > 0) {
                lp.height = scale(lp.height);
            }
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                mlp.leftMargin = scale(mlp.leftMargin);
                mlp.topMargin = scale(mlp.topMargin);
                mlp.rightMargin = scale(mlp.rightMargin);
                mlp.bottomMargin = scale(mlp.bottomMargin);
            }
            view.setLayoutParams(lp);
        }
        view.setPadding(scale(view.getPaddingLeft()), scale(view.getPaddingTop()),
                scale(view.getPaddingRight()), scale(view.getPaddingBottom()));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is already in pixels, so the new size is set in pixels too: 20 px at
            // scale 1.5 becomes 30 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * mScale);
        }
    }

    /** A non-zero size never scales down to nothing. */
    private int scale(int px) {
        int scaled = Math.round(px * mScale);
        // At scale 0.3, 1 rounds to 0 and is kept as 1, and -1 stays -1.
        if (scaled == 0 && px != 0) {
            return px > 0 ? 1 : -1;
        }
        return scaled;
    }
}
