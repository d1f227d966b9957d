/*
 * Stand-in for the customised pull-to-refresh library's list footer (no registry serves that
 * fork): "loading" while the next page is fetched, "all loaded" at the end.
 */
package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PullToRefreshFootView extends LinearLayout {

    private final ProgressBar mProgress;
    private final TextView mText;

    public PullToRefreshFootView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        mProgress = new ProgressBar(context);
        mText = new TextView(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        SetLoading();
    }

    public void SetLoading() {
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("加载中...");
    }

    public void SetLoadFull() {
        mProgress.setVisibility(View.GONE);
        mText.setText("已全部加载");
    }
}
