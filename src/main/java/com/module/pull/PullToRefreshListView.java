/*
 * Fits the pull-to-refresh base to a ListView: it judges when the list shows its top or its last
 * data row, and drives the footer row's hints and loading state. A pull up, a scroll that ends at
 * the last row, or onScroll seeing a new row count there can each start a load; mPullLoading lets
 * one through at a time, and a finished pull-down refresh clears mLoadedCount.
 */
package com.module.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Pull-to-refresh around a ListView. With scroll loading on, a footer row is added to the list and
 * reaching the last row asks the listener for more (onPullUpToRefresh), once until
 * onPullUpRefreshComplete.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private View mFooterView;
    private View mFooterProgress;
    private TextView mFooterHint;
    private boolean mScrollLoadEnabled = false;
    private boolean mPullLoading = false;
    /** Rows the list had when the last load began; onScroll asks again only for a new count. */
    private int mLoadedCount = -1;

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated against the list for its layout params but not attached; setScrollLoadEnabled
        // adds or removes it.
        mFooterView = LayoutInflater.from(context).inflate(R.layout.pull_to_load_footer, mRefreshableView, false);
        mFooterProgress = mFooterView.findViewById(R.id.pull_to_load_footer_progressbar);
        mFooterHint = (TextView) mFooterView.findViewById(R.id.pull_to_load_footer_hint_textview);
        resetFooter();
        mRefreshableView.setOnScrollListener(this);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // The attributes (id included) stay with this container, the one the layout names.
        return new ListView(context);
    }

    public void setScrollLoadEnabled(boolean enabled) {
        // Returning on a repeat keeps the footer from being added twice or removed when absent.
        if (enabled == mScrollLoadEnabled) {
            return;
        }
        mScrollLoadEnabled = enabled;
        if (enabled) {
            mRefreshableView.addFooterView(mFooterView, null, false);
        } else {
            mRefreshableView.removeFooterView(mFooterView);
        }
    }

    /** The adapter's own rows, without the list's header and footer views. */
    private int dataCount() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        // When headers or footers exist the list's adapter counts them as rows too: 10 data rows
        // plus the footer gives 11 - 0 - 1 = 10.
        return adapter.getCount() - mRefreshableView.getHeaderViewsCount()
                - mRefreshableView.getFooterViewsCount();
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = mRefreshableView;
        // An empty list, or one not yet laid out, counts as at its top, so it can always be pulled
        // to refresh.
        if (dataCount() == 0 || list.getChildCount() == 0) {
            return true;
        }
        // At the top means position 0 is first and its top edge has not slid above the list's top
        // padding.
        return list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullUp() {
        int count = dataCount();
        if (count == 0) {
            return true;
        }
        // Visible positions count header rows, so the last data row sits at headers + count - 1;
        // with 10 rows and no header, position 9 must be visible.
        return mRefreshableView.getLastVisiblePosition() >= mRefreshableView.getHeaderViewsCount() + count - 1;
    }

    @Override
    protected void startLoading() {
        // Only one load at a time, and none while a pull-down refresh runs.
        if (mPullLoading || isPullRefreshing()) {
            return;
        }
        mPullLoading = true;
        mLoadedCount = dataCount();
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterHint.setText(R.string.pull_to_refresh_header_hint_loading);
        if (mRefreshListener != null) {
            mRefreshListener.onPullUpToRefresh(this);
        }
    }

    @Override
    public void onPullUpRefreshComplete() {
        if (mPullLoading) {
            mPullLoading = false;
            resetFooter();
        }
    }

    @Override
    public void onPullDownRefreshComplete() {
        if (isPullRefreshing()) {
            // Cleared only if a refresh was running, so after fresh data the end of the list may
            // load again even with an unchanged row count.
            mLoadedCount = -1;
        }
        super.onPullDownRefreshComplete();
    }

    @Override
    protected void onPullUp(boolean ready) {
        // While loading, the footer keeps its loading text instead of pull hints.
        if (!mPullLoading) {
            mFooterHint.setText(ready ? R.string.pull_to_refresh_footer_hint_ready
                    : R.string.pushmsg_center_pull_up_text);
        }
    }

    private void resetFooter() {
        mFooterProgress.setVisibility(View.GONE);
        mFooterHint.setText(R.string.pushmsg_center_pull_up_text);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Checked when scrolling stops and when a fling begins, provided the last data row is
        // visible then.
        if (mScrollLoadEnabled && (scrollState == SCROLL_STATE_IDLE || scrollState == SCROLL_STATE_FLING)
                && isReadyForPullUp()) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Layout calls this too, so it loads only when there are rows and their count is new.
        int count = dataCount();
        // With 20 data rows plus the footer (21 in total), first visible 15 and 5 visible, 15 + 5
        // >= 21 - 1, so a load starts.
        if (mScrollLoadEnabled && count > 0 && count != mLoadedCount
                && firstVisibleItem + visibleItemCount >= totalItemCount - mRefreshableView.getFooterViewsCount()) {
            startLoading();
        }
    }
}
