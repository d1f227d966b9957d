/*
 * Shows a plain news list for one channel, with no slider. It binds the channel and a NewsAction,
 * inflates the shared news layout stretched to full height, sets up pull-to-refresh and starts the
 * inherited InitOldDB load. Data display comes from BaseNewsFragment, and onStart only reapplies
 * night mode to an existing adapter.
 */
package com.galbemex.topmilitary.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.adapter.NewsListAdapter;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.db.NewsAction;

@SuppressLint("NewApi")
public class NewsFragment extends BaseNewsFragment
    implements Handler.Callback, PullToRefreshBase.OnRefreshListener,
    PullToRefreshBase.OnLastItemVisibleListener {

    /**
     * Holds the same bean as mChannelBean.
     */
    private ChannelBean mBean;

    public NewsFragment InstanceNews(ChannelBean bean, NewsAction action){
        mBean = bean;
        mAction = action;
        mChannelBean = bean;
        return this;
    }

    /** The channel's action is the one AppContext built for its index. */
    public NewsFragment InstanceNews(ChannelBean bean, Context context){
        // The cast requires the action at this channel's index to be a NewsAction.
        return InstanceNews(bean, (NewsAction) ((AppContext) context.getApplicationContext()).getActionIndex(bean.getIndex()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Before the first load there is no adapter yet, so night mode is applied only to one
        // already built.
        if(mPullToRefreshView!=null&&mAdapter!=null){
            ((NewsListAdapter)mAdapter).SetNightMode(this.mUser.getMoon());
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mInflater = inflater;
        mView = inflater.inflate(R.layout.fragment_news, container, false);
        // news_content is forced to fill its parent's height.
        RelativeLayout rl1=(RelativeLayout) mView.findViewById(R.id.news_content);
        ViewGroup.LayoutParams lp1= rl1.getLayoutParams();
        lp1.height= ViewGroup.LayoutParams.MATCH_PARENT;
        rl1.setLayoutParams(lp1);
        InitPullRefresh();
        InitOldDB();

        return mView;
    }

}
