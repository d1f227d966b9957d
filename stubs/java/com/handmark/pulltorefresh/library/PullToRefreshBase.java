/*
 * Stand-in for the customised pull-to-refresh library (no registry serves that fork): a header
 * above the refreshable view; pulling down past the header's height at the top, or
 * setRefreshing(), shows "refreshing" and calls the OnRefreshListener until onRefreshComplete().
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    private static final int PULL_DISTANCE = 120;

    private final TextView mHeader;
    private final TextView mLastUpdated;
    private final T mRefreshableView;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY = -1;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHeader = new TextView(context);
        mHeader.setGravity(Gravity.CENTER);
        mLastUpdated = new TextView(context);
        mLastUpdated.setGravity(Gravity.CENTER);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mLastUpdated, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showHeader(false);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first row at the top, where a pull starts. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setLastUpdatedLabel(CharSequence label) {
        mLastUpdated.setText(label);
    }

    public void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mHeader.setText("正在刷新...");
        showHeader(true);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        showHeader(false);
    }

    private void showHeader(boolean show) {
        mHeader.setVisibility(show ? VISIBLE : GONE);
        mLastUpdated.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = isReadyForPull() ? ev.getY() : -1;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mDownY >= 0 && ev.getY() > mDownY) {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDownY < 0 || mRefreshing) {
            return false;
        }
        float pulled = ev.getY() - mDownY;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            mHeader.setText(pulled > PULL_DISTANCE ? "松开刷新" : "下拉刷新");
            showHeader(pulled > 0);
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            mDownY = -1;
            if (pulled > PULL_DISTANCE) {
                setRefreshing();
            } else {
                showHeader(false);
            }
        }
        return true;
    }
}
