package com.module.pull;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container holding a pull-to-refresh header above a refreshable view. Pulling the view
 * down from its top past the header's height and letting go asks the listener to refresh; the
 * header stays shown until onPullDownRefreshComplete. Loading at the end (by scrolling or by
 * pulling up) is left to the subclass, which knows where its view ends.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The header moves by the finger's travel divided by this. */
    private static final float FRICTION = 2.0f;
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = 2;

    protected T mRefreshableView;
    protected OnRefreshListener<T> mRefreshListener;
    private View mHeaderView;
    private View mHeaderArrow;
    private View mHeaderProgress;
    private TextView mHeaderHint;
    private View mHeaderTimeTitle;
    private TextView mHeaderTime;
    private int mHeaderHeight;
    private int mTouchSlop;
    private float mStartY;
    private float mLastY;
    private int mDragging = DRAG_NONE;
    private boolean mPullLoadEnabled = false;
    private boolean mPullRefreshing = false;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mHeaderView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header, this, false);
        mHeaderArrow = mHeaderView.findViewById(R.id.pull_to_refresh_header_arrow);
        mHeaderProgress = mHeaderView.findViewById(R.id.pull_to_refresh_header_progressbar);
        mHeaderHint = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_hint_textview);
        mHeaderTimeTitle = mHeaderView.findViewById(R.id.pull_to_refresh_last_update_time_text);
        mHeaderTime = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_header_time);
        // Measured unconstrained so its natural height is known before layout. That height is both
        // the pull distance needed to refresh and the negative top padding that hides the header.
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        addView(mHeaderView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));

        mRefreshableView = createRefreshableView(context, attrs);
        // Height 0 with weight 1 lets the refreshable view fill the space left below the header.
        addView(mRefreshableView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        // The header sits above the visible area until the view is pulled down (scrolled to a
        // negative y).
        setPadding(0, -mHeaderHeight, 0, 0);
        setHeaderState(false);
        setLastUpdatedLabel("");
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its very top, so that a downward pull refreshes. */
    protected abstract boolean isReadyForPullDown();

    /** Whether the refreshable view shows its very end, so that an upward pull loads more. */
    protected abstract boolean isReadyForPullUp();

    /** Calls the listener's onPullUpToRefresh unless a load is running; the subclass shows it. */
    protected abstract void startLoading();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mRefreshListener = listener;
    }

    public void setPullLoadEnabled(boolean enabled) {
        mPullLoadEnabled = enabled;
    }

    public boolean isPullRefreshing() {
        return mPullRefreshing;
    }

    /** Text shown in the header after its last-update title; an empty label hides both. */
    public void setLastUpdatedLabel(CharSequence label) {
        int visibility = TextUtils.isEmpty(label) ? View.INVISIBLE : View.VISIBLE;
        mHeaderTimeTitle.setVisibility(visibility);
        mHeaderTime.setVisibility(visibility);
        mHeaderTime.setText(label);
    }

    /**
     * Does nothing unless a refresh is running, so extra calls change nothing.
     */
    public void onPullDownRefreshComplete() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            setHeaderState(false);
            // Back to scroll 0, where the negative padding hides the header again.
            scrollTo(0, 0);
        }
    }

    public abstract void onPullUpRefreshComplete();

    /** Shows the header as a running refresh (true) or at rest (false). */
    private void setHeaderState(boolean refreshing) {
        mHeaderArrow.setVisibility(refreshing ? View.INVISIBLE : View.VISIBLE);
        mHeaderArrow.setRotation(0);
        mHeaderProgress.setVisibility(refreshing ? View.VISIBLE : View.INVISIBLE);
        mHeaderHint.setText(refreshing ? R.string.pull_to_refresh_refreshing_label
                : R.string.pull_to_refresh_header_hint_normal);
    }

    /** Called while pulling up past the end; ready says the pull has gone far enough to load. */
    protected void onPullUp(boolean ready) {
    }

    /**
     * The drag direction is decided once the finger is more than the touch slop from mStartY. A
     * down pull is refused while a refresh runs, and an up pull needs setPullLoadEnabled(true).
     */
    private void startDragIfReady(float y) {
        float dy = y - mStartY;
        if (dy > mTouchSlop && !mPullRefreshing && isReadyForPullDown()) {
            mDragging = DRAG_DOWN;
        } else if (dy < -mTouchSlop && mPullLoadEnabled && isReadyForPullUp()) {
            mDragging = DRAG_UP;
        } else if (Math.abs(dy) > mTouchSlop) {
            // The view scrolls its own content; a pull counts from where it reaches its edge.
            mStartY = y;
        }
    }

    private void pullHeader(float y) {
        // Only downward travel counts, divided by FRICTION, so 200 px of finger travel moves the
        // header 100 px. Reaching the header height switches the arrow and hint to ready.
        int offset = (int) (Math.max(0, y - mStartY) / FRICTION);
        scrollTo(0, -offset);
        boolean ready = offset >= mHeaderHeight;
        mHeaderArrow.setRotation(ready ? 180 : 0);
        mHeaderHint.setText(ready ? R.string.pull_to_refresh_header_hint_ready
                : R.string.pull_to_refresh_header_hint_normal);
    }

    private void release() {
        if (mDragging == DRAG_DOWN) {
            // getScrollY is negative while the header shows, and the header must be fully revealed
            // to refresh.
            if (-getScrollY() >= mHeaderHeight) {
                mPullRefreshing = true;
                setHeaderState(true);
                // Parks at exactly the header height, however far it was pulled.
                scrollTo(0, -mHeaderHeight);
                if (mRefreshListener != null) {
                    mRefreshListener.onPullDownToRefresh(this);
                }
            } else {
                setHeaderState(false);
                scrollTo(0, 0);
            }
        } else if (mDragging == DRAG_UP) {
            onPullUp(false);
            // The finger must travel the header height times FRICTION upward; a 60 px header needs
            // 120 px.
            if (mStartY - mLastY >= mHeaderHeight * FRICTION) {
                startLoading();
            }
        }
        mDragging = DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mStartY = ev.getY();
            mLastY = mStartY;
            mDragging = DRAG_NONE;
        } else if (action == MotionEvent.ACTION_MOVE && mDragging == DRAG_NONE) {
            mLastY = ev.getY();
            startDragIfReady(mLastY);
        }
        return mDragging != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A DOWN arrives here when no child consumes it, so the drag state is reset here too.
        mLastY = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = mLastY;
                mDragging = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == DRAG_NONE) {
                    startDragIfReady(mLastY);
                }
                if (mDragging == DRAG_DOWN) {
                    pullHeader(mLastY);
                } else if (mDragging == DRAG_UP) {
                    onPullUp(mStartY - mLastY >= mHeaderHeight * FRICTION);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging == DRAG_DOWN) {
                    // Applies the final position before release reads the scroll offset.
                    pullHeader(mLastY);
                }
                release();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled drag is judged like a release, from the last position set.
                release();
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
