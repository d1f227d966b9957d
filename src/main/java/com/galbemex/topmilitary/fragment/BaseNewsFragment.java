/*
 * Shows one channel's news in a pull-to-refresh list backed by a BaseNewsAction. Loading work is
 * wrapped in Runnables, queued on RunMgr or posted to the list view, which fill mList_data and
 * send INIT_DATA_UI or ADD_MORE_DATA_UI to mHandler. handleMessage then updates the list and
 * stores the action in AppContext under the channel index, and addMoreDataDB reads it back from
 * there. Pulling down refetches the feed through InitNewDB, and reaching the last row appends the
 * next page. mView must be set before InitPullRefresh and the other view methods run.
 */
package com.galbemex.topmilitary.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.adapter.NewsListAdapter;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.BaseNewsAction;
import com.galbemex.topmilitary.utils.RunMgr;
import com.galbemex.topmilitary.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class BaseNewsFragment extends Fragment implements Handler.Callback, PullToRefreshBase.OnRefreshListener, PullToRefreshBase.OnLastItemVisibleListener   {
	
	ImageLoader mImageLoader = ImageLoader.getInstance();
	static final int INIT_DATA = 0;
	static final int ADD_MORE_DATA = 1;
	/**
	 * Message codes for handleMessage: INIT_DATA_UI rebuilds the list, and ADD_MORE_DATA_UI
	 * refreshes it after an appended page.
	 */
	static final int INIT_DATA_UI = 2;
	static final int ADD_MORE_DATA_UI = 3;
	static final int TEMPTY = 4;
	boolean mRefreshing;
	View mLoadingView;
	View mTouchRefreshView;
	Activity mActivity;
	protected BaseAdapter mAdapter;
	Handler mHandler;
	BaseNewsAction mAction;
	LayoutInflater mInflater;
	View mView;
	PullToRefreshListView mPullToRefreshView;
	ChannelBean mChannelBean;
	List<NewsBean> mList_data;
	Runnable mFirstTask;
	Runnable mSecondTask;
	/**
	 * List size at the last UI update. addMoreDataUI compares it with the current size to tell
	 * whether a page added rows.
	 */
	int mOld_size;
	boolean mAddFull;
	String mLastUpdateTime;
	int mCur_index;
	Thread mInitRun;
	protected UserBean mUser;
	RelativeLayout mContentView;
	
	
	
	public void setAction(BaseNewsAction action) {
		mAction = action;
	}
	public void SetChannelBean(ChannelBean bean) {
		mChannelBean = bean;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHandler = new Handler(this);
		mCur_index = 0;
		mRefreshing = false;
		mActivity = getActivity();
		mUser = new UserBean(mActivity);
		// A channel bean is required in every case, and without one onCreate throws even when an
		// action was set. With one and no action, the action is looked up in AppContext by channel
		// index and must exist.
		if (mAction == null && mChannelBean != null) {
			//返回一个AppContext对象
			AppContext app = (AppContext) mActivity.getApplication();
			mAction = app.getActionIndex(mChannelBean.getIndex());
            if (mAction == null) {
            	throw new IllegalStateException("mAction is null");
            }
		}else if(mChannelBean == null){
			throw new IllegalStateException("mChannelBean is null");
		}
		
		mLastUpdateTime = mAction.getLastUpdateTime();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onStart() {
		if(mActivity == null){
			mActivity = getActivity();
		}
		super.onStart();
	}
	

	protected void InitPullRefresh(){
			mAddFull = false;
			mOld_size = 0;
			mPullToRefreshView = (PullToRefreshListView) mView.findViewById(R.id.news_content_list);
			mPullToRefreshView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true));
			mPullToRefreshView.setOnRefreshListener(this);
			mPullToRefreshView.setOnLastItemVisibleListener(this);
	}
	
	/**
	 * Parses mLastUpdateTime as yyyy-MM-dd HH:mm:ss. An empty or unparseable time counts as
	 * current, and only a positive Tools.daysOfTwo result against now makes it out of date.
	 */
	protected boolean isOutOfDate(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1 = null;
		try {
			date1 = sdf.parse(mLastUpdateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (date1!=null) {
			Date date2 = new Date();
			int daycount = Tools.daysOfTwo(date1, date2);
			if(daycount > 0){
				return true;
			}else {
				return false;
			}
		}else {
			return false;
		}
	}
	
	protected void InitNewDB(){
		Runnable newdb = new Runnable() {
			@Override
			public void run() {
				// Fetches the feed into the database first and then reads the first page, so the
				// list shows what was just stored.
				mAction.InitNewsList(mCur_index);
				mList_data = mAction.getOldList();
				Message msg = new Message();
				msg.what = INIT_DATA_UI;
				mHandler.sendMessage(msg);
				RunMgr.getInstance().didComplete(this);
			}
		};
		RunMgr.getInstance().push(newdb);
	}
	
	protected void Loading(){
		mPullToRefreshView.setVisibility(View.INVISIBLE);
		mLoadingView = Tools.addProgressBar(mActivity, mView, R.id.news_content);
	}
	
	protected void UnLoading(){
		mPullToRefreshView.setVisibility(View.VISIBLE);
		((RelativeLayout)mView).removeView(mLoadingView);
	}
	
	protected void InitOldDB(){
		mRefreshing = true;
		Loading();
		Runnable olddb = new Runnable() {
			@Override
			public void run() {
				// The database is tried first, and only a null result triggers a network fetch and
				// a second read.
				mList_data = mAction.getOldList();
				if(mList_data == null){
					mAction.InitNewsList(mCur_index);
					mList_data = mAction.getOldList();
				}
				Message msg = new Message();
				msg.what = INIT_DATA_UI;
				mHandler.sendMessage(msg);
				RunMgr.getInstance().didComplete(this);
			}
		};
		RunMgr.getInstance().push(olddb);
	}
	
	protected void addMoreDataDB(){
		Runnable action = new Runnable() {
			@Override
			public void run() {
				// Takes the action back from AppContext, where handleMessage stores it, so paging
				// continues from its saved mCurIndex.
				if (mAction != null && mChannelBean != null) {
					AppContext app = (AppContext) mActivity.getApplication();
					mAction = app.getActionIndex(mChannelBean.getIndex());
		            Log.i("BaseNewsFragment", "lastid "+String.valueOf(mAction.getCurIndex()));
				}
				// mList_data must hold at least one row here, because its last row's topic id is
				// the position the next page is read from.
				NewsBean bean = mList_data.get(mList_data.size()-1);
				List<NewsBean> list = mAction.getNextNewsList(bean.getTopicId());
				if (list != null && list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						mList_data.add(list.get(i));
					}
				}
				Message msg = new Message();
				msg.what = ADD_MORE_DATA_UI;
				mHandler.sendMessage(msg);	
			}
		};
		// View.postDelayed runs the Runnable on the view's UI thread after 200 ms.
		mPullToRefreshView.postDelayed(action, 200);
	}
	
	protected void SetRefreshTime(){
		Runnable action = new Runnable() {
			@Override
			public void run() {
				// Records the current time for this channel, so the next isOutOfDate check
				// compares against the moment the list was shown.
				String time = Tools.getCurDate();
				mAction.SetPartTime(time);
				mLastUpdateTime = time;
			}
		};
		mPullToRefreshView.postDelayed(action, 200);
	}
	
	protected void RefreshUI(){
		// mRefreshing marks a spinner shown by Loading, and clearing it here removes that spinner
		// only once.
		if (mRefreshing) {
			UnLoading();
			mRefreshing = false;
		}
		if (mList_data != null && mList_data.size()>0) {
			mOld_size = mList_data.size();
			mAdapter = new NewsListAdapter(mView.getContext(), mList_data, null,mUser.getMoon());
			mPullToRefreshView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mPullToRefreshView.onRefreshComplete();
			// A first page shorter than 20 rows means there is nothing more to load, so the footer
			// is marked full.
			if (mList_data.size()<20) {
				mAddFull = true;
				mPullToRefreshView.setFootLoadFull(); 
			}
			// An out-of-date list with a stored time starts a pull refresh by itself.
			if (isOutOfDate() && !mLastUpdateTime.equals("")) {
				mPullToRefreshView.setRefreshing();
			}
			SetRefreshTime();
		}else {
			ShowTouchRefresh();
		}
	}
	
	protected void ShowTouchRefresh(){
		mPullToRefreshView.setVisibility(View.INVISIBLE);
		mTouchRefreshView = Tools.addTouchPhoto(mActivity, mView, R.id.news_content);
		ImageView img = (ImageView) mTouchRefreshView.findViewById(R.id.touch_refresh_bk);
		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a connection, the overlay is swapped for the spinner and the feed is
				// fetched. Without one, only a toast is shown.
				if (Tools.IsHaveInternet(mActivity)!=0){
					((RelativeLayout)mView).removeView(mTouchRefreshView);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					Loading();
					mRefreshing = true;
					InitNewDB();
				}else {
					Toast.makeText(mView.getContext(), "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	protected void addMoreDataUI(){
		if(mList_data != null){
			// For example, 40 rows before and a page that added nothing leave the size at 40,
			// equal to mOld_size, so the footer is marked full and paging stops. A list under 20
			// rows does the same.
			if (mList_data.size() >= 20 
					&& mOld_size != mList_data.size()) {
				mOld_size = mList_data.size();
				mAdapter.notifyDataSetChanged();
			}else {
				mPullToRefreshView.setFootLoadFull();
				mAdapter.notifyDataSetChanged();
				mAddFull = true;
				if (mList_data.size() == 0) {
					Toast.makeText(mView.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
				}
			}
		}else {
			mPullToRefreshView.setFootLoadFull();
			Toast.makeText(mView.getContext(), "加载失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_DATA_UI:
			RefreshUI();
			break;
		case ADD_MORE_DATA_UI:
			addMoreDataUI();
			break;
		default:
			break;
		}
		// Saves the action back under the channel index after every message, keeping its paging
		// position for addMoreDataDB to read back.
		if (mAction != null && mChannelBean != null) {
			AppContext app = (AppContext) mActivity.getApplication();
			app.setActionIndex(mAction, mChannelBean.getIndex());
            Log.i("BaseNewsFragment", "lastid "+String.valueOf(mAction.getCurIndex()));
            if(mList_data != null){
            	for (int i = 0; i < mList_data.size(); i++) {
            		Log.i("BaseNewsFragment", "list "+String.valueOf(mList_data.get(i).getTopicId()));
				}
            }
		}
		// Returning false lets the Handler also pass the message to its own handleMessage.
		return false;
	}

	private class InitDataTask extends AsyncTask<Void,Void,String>{
		@Override
		protected String doInBackground(Void... params) {
			InitNewDB();
			return "";
		}
	}
	
	private class AddDataTask extends AsyncTask<Void,Void,String>{
		@Override
		protected String doInBackground(Void... params) {
			addMoreDataDB();
			return "";
		}
	}
	
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (mPullToRefreshView != null) {
				mPullToRefreshView.setLastUpdatedLabel(mLastUpdateTime);
				// Shows the stored update time on the header and sets the footer to its loading
				// state before the feed is refetched.
				mPullToRefreshView.setFootLoading();
		}
		new InitDataTask().execute();
	}

	@Override
	public void onLastItemVisible() {
		// AddDataTask only posts addMoreDataDB's Runnable, so the read itself runs after the 200
		// ms delay.
		new AddDataTask().execute();
	}
}
