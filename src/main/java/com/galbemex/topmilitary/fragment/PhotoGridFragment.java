/*
 * Shows a photo channel as a grid inside the pull-to-refresh view. A PhotoAction is bound to the
 * fragment directly or built from the channel's URL and database name, and onCreateView then sets
 * up the view and starts the inherited cached-first load. RefreshUI replaces the PicGridAdapter
 * each time and applies the same full-list and staleness rules as the news lists.
 */
package com.galbemex.topmilitary.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.adapter.PicGridAdapter;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.db.PhotoAction;

@SuppressLint("NewApi")
public class PhotoGridFragment extends BaseNewsFragment
        implements Handler.Callback, PullToRefreshBase.OnRefreshListener,
        PullToRefreshBase.OnLastItemVisibleListener {

    private ChannelBean mBean;

    /**
     * Must run before onCreateView starts loading, because the load goes through mAction.
     */
    public PhotoGridFragment InstancePhoto(ChannelBean bean, PhotoAction action){
        mBean = bean;
        mAction = action;
        mChannelBean = bean;
        return this;
    }

    /**
     * Builds the channel's action with the given context, so it can be called before attach.
     */
    public PhotoGridFragment InstancePhoto(ChannelBean bean, Context context){
        mBean = bean;
        mChannelBean = bean;
        // Only the context is needed to build the action, so this can run before the fragment is
        // attached.
        mAction = new PhotoAction(context, mBean.getUrl(), mBean.getDbname(), 0);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Night mode is applied only once an adapter exists.
        if(mPullToRefreshView!=null&&mAdapter!=null){

            ((PicGridAdapter)mAdapter).SetNightMode(this.mUser.getMoon());
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_news, container, false);
        InitPullRefresh();
        InitOldDB();
        return mView;
    }

    @Override
    protected void RefreshUI() {
        // Ends the loading state that InitOldDB turned on.
        if(mRefreshing){
            UnLoading();
            mRefreshing = false;
        }
        if(mList_data!=null&&mList_data.size()>0){
            mOld_size = mList_data.size();
            // A new grid adapter is built on every refresh, with the current moon value.
            mAdapter = new PicGridAdapter(getActivity(),mList_data,mUser.getMoon());

            mPullToRefreshView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            mPullToRefreshView.onRefreshComplete();

            // Fewer than 20 photos marks the grid as fully loaded, for example 15 photos.
            if(mList_data.size()<20){
                mAddFull = true;
                mPullToRefreshView.setFootLoadFull();
            }

            // Stale data starts a refresh only when an earlier update time exists.
            if(isOutOfDate()&&!mLastUpdateTime.equals("")){
                mPullToRefreshView.setRefreshing();
            }


            SetRefreshTime();
        }
        else{
            // With no photos, the touch-to-refresh prompt is shown instead.
            ShowTouchRefresh();
        }
    }

}
