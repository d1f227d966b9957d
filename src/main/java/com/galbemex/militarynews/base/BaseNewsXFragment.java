/*
 * Shows one news channel's articles in a pull-to-refresh list, backed by the stored list of the
 * channel's BaseNewsAction and refreshed over HTTP. onCreate resolves the channel and its action.
 * mView must then be set and InitPullRefresh called before InitOldDB, which shows the stored list
 * or fetches a new one. Fetch results and appended pages reach the UI as Handler messages:
 * INIT_DATA_UI rebuilds the adapter through RefreshUI, and ADD_MORE_DATA_UI updates the footer
 * through addMoreDataUI. Pulling down refetches the channel, and reaching the last item appends
 * the next stored page that follows the last topic id.
 */
package com.galbemex.militarynews.base;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.adapter.NewsListXAdapter;
import com.galbemex.militarynews.utils.HttpUtil;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.BaseNewsAction;
import com.galbemex.topmilitary.utils.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class BaseNewsXFragment extends Fragment implements Handler.Callback,
		PullToRefreshBase.OnRefreshListener,
		PullToRefreshBase.OnLastItemVisibleListener {

	static final int ADD_MORE_DATA = 1;
	/**
	 * Message codes for handleMessage; INIT_DATA_UI carries the new list in obj, or null after a
	 * failed fetch.
	 */
	protected static final int INIT_DATA_UI = 2;
	protected static final int ADD_MORE_DATA_UI = 3;
	static final int TEMPTY = 4;

	protected View mView;
	protected LayoutInflater mInflater;
	protected Activity mActivity;

	protected UserBean mUser;

	protected String mLastUpdateTime;

	protected Handler mHandler;

	protected int mCur_index;

	protected boolean mRefreshing;

	protected PullToRefreshListView mPullToRefreshView;
	protected BaseAdapter mAdapter;

	protected List<NewsBean> mList_data;

	protected BaseNewsAction mAction;
	protected ChannelBean mChannelBean;
	protected boolean mAddFull;
	/**
	 * Size of mList_data when the footer was last updated; addMoreDataUI compares against it to
	 * tell whether a page added anything.
	 */
	protected int mOld_size;
	protected boolean mNewsOver;
	protected boolean mBigOver;
	ImageLoader mImageLoader = ImageLoader.getInstance();
	Runnable pendingTask;
	Runnable pendingRefresh;

	public void setAction(BaseNewsAction action) {
		mAction = action;
	}

	public void SetChannelBean(ChannelBean bean) {
		mChannelBean = bean;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the channel that onSaveInstanceState stored under "bean", so a recreated
		// fragment keeps its channel.
		if (savedInstanceState != null) {
			mChannelBean = (ChannelBean) savedInstanceState
					.getSerializable("bean");
		}

		// The handler is created on the main thread, so messages sent from the HTTP callbacks are
		// handled there.
		mHandler = new Handler(this);
		mCur_index = 0;
		mNewsOver = false;
		mRefreshing = false;

		mActivity = getActivity();
		mUser = new UserBean(mActivity);
		// An action given through setAction is kept when a channel is set; otherwise it is looked
		// up in AppContext by the channel index. A missing channel or an action that cannot be
		// found both throw.
		if (mAction == null && mChannelBean != null) {
			AppContext app = (AppContext) mActivity.getApplication();
			mAction = app.getActionIndex(mChannelBean.getIndex());
			if (mAction == null) {
				throw new IllegalStateException("mAction is null");
			}
		} else if (mChannelBean == null) {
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
		if (mActivity == null) {
			mActivity = getActivity();
		}
		super.onStart();
	}

	protected void InitPullRefresh() {
		mAddFull = false;
		mOld_size = 0;
		mPullToRefreshView = (PullToRefreshListView) mView
				.findViewById(R.id.news_content_list);
		// With pauseOnScroll false and pauseOnFling true, images keep loading while the list is
		// dragged and pause only during flings.
		mPullToRefreshView.setOnScrollListener(new PauseOnScrollListener(
				mImageLoader, false, true));
		mPullToRefreshView.setOnRefreshListener(this);
		mPullToRefreshView.setOnLastItemVisibleListener(this);
	}

	// True when the last update was at least one day ago
	protected boolean isOutOfDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;
		try {
			// Text that does not parse leaves d1 null, so the method returns false.
			d1 = sdf.parse(mLastUpdateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		if (d1 != null) {
			Date d2 = new Date();
			int daycount = Tools.daysOfTwo(d1, d2);
			if (daycount > 0) {
				return true;
			}
		}
		return false;
	}

	protected void InitNewDB() {
		// A non-zero result means a connection is available; without one, only the pull indicator
		// is stopped and the shown list stays as it is.
		if (Tools.IsHaveInternet(mActivity) != 0) {
			
			getNewsListByHttp();
		} else {
			
			mPullToRefreshView.onRefreshComplete();
		}

	}

	RelativeLayout mContentView;
	Thread mInitRun;
	View mLoadingView;

	protected void Loading() {
		mPullToRefreshView.setVisibility(View.INVISIBLE);
		// mView must be a RelativeLayout, since UnLoading casts it to remove this progress view.
		mLoadingView = Tools.addProgressBar(mActivity, mView, R.id.news_content);

	}

	protected void UnLoading() {
		
		mPullToRefreshView.setVisibility(View.VISIBLE);
		((RelativeLayout) mView).removeView(mLoadingView);
	}

	protected void InitOldDB() {

		// mRefreshing is set together with Loading so that RefreshUI, reached directly or through
		// the fetch's INIT_DATA_UI message, removes the progress view once.
		mRefreshing = true;
		Loading();
		mList_data = mAction.getOldList();

		if (mList_data == null) {
			getNewsListByHttp();
		} else {
			RefreshUI();
		}

	}

	protected void addMoreDataDB() {
		Runnable action = new Runnable() {
			public void run() {

				NewsBean temp;
				// The action is read again from AppContext, where handleMessage stores it after
				// each message, before it is asked for the next page.
				if (mAction != null && mChannelBean != null) {
					AppContext app = (AppContext) mActivity.getApplication();
					mAction = app.getActionIndex(mChannelBean.getIndex());
					Log.i("BaseNewsXFragment", "lastid "
							+ String.valueOf(mAction.getCurIndex()));
				}
				// The last shown item's topic id is the cursor for the next page, so mList_data
				// must not be empty here.
				temp = mList_data.get(mList_data.size() - 1);

				List<NewsBean> addNewsList = mAction.getNextNewsList(temp
						.getTopicId());

				if (addNewsList != null && addNewsList != null
						&& addNewsList.size() > 0) {

					for (int j = 0; j < addNewsList.size(); j++) {
						mList_data.add(addNewsList.get(j));
					}
				}
				Message message = new Message();
				message.what = ADD_MORE_DATA_UI;
				mHandler.sendMessage(message);

			}
		};
		// Posting to the list view runs the page query and the append on the main thread 200
		// milliseconds later, even though AddDataTask calls this from its background thread.
		mPullToRefreshView.postDelayed(action, 200);

	}

	protected void SetRefreshTime() {
		Runnable action = new Runnable() {
			public void run() {
				// Stores the current date in the action and in mLastUpdateTime, which onRefresh
				// shows as the last-updated label.
				String curDate = Tools.getCurDate();
				mAction.SetPartTime(curDate);
				mLastUpdateTime = curDate;
			}
		};
		mPullToRefreshView.postDelayed(action, 200);

	}

	View mTouchRefreshView;

	protected void RefreshUI() {

		if (mRefreshing) {
			UnLoading();
			mRefreshing = false;
		}

		if (mList_data != null && mList_data.size() > 0) { // 有缓存数据。

			mOld_size = mList_data.size();
			View toper = null;
			// A new adapter is built and set on each call, and mOld_size restarts from the full
			// list size.
			mAdapter = new NewsListXAdapter(mView.getContext(), mList_data,
					toper, mUser.getMoon());
			mPullToRefreshView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
			mPullToRefreshView.onRefreshComplete();
			// A first list shorter than 20 items is taken as complete: with 12 items the footer is
			// marked full and mAddFull is set.
			if (mList_data.size() < 20) {
				mAddFull = true;
				mPullToRefreshView.setFootLoadFull();
			}

			// isOutOfDate runs before the time update that SetRefreshTime posts, so it still sees
			// the previous update time; a stale list starts the pull refresh.
			if (isOutOfDate() && !mLastUpdateTime.equals("")) {
				mPullToRefreshView.setRefreshing();
			}
			SetRefreshTime();
		} else {// 无缓存数据。
			ShowTouchRefresh();
		}

	}

	protected void ShowTouchRefresh() {
		mPullToRefreshView.setVisibility(View.INVISIBLE);
		mTouchRefreshView = Tools.addTouchPhoto(mActivity, mView,
				R.id.news_content);
		ImageView img = (ImageView) mTouchRefreshView
				.findViewById(R.id.touch_refresh_bk);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap retries only when there is a connection: the overlay is removed, the
				// progress view is shown and mRefreshing is set, so RefreshUI removes the progress
				// view when the fetch result arrives.
				if (Tools.IsHaveInternet(mActivity) != 0) {
					((RelativeLayout) mView)
							.removeView(mTouchRefreshView);
					mPullToRefreshView.setVisibility(View.VISIBLE);
					Loading();
					mRefreshing = true;
					InitNewDB();
				} else {
					Toast.makeText(mView.getContext(), "加载失败,请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	protected void addMoreDataUI() {
		// Example: with mOld_size 20, a page that brings the list to 40 refreshes the list and
		// sets mOld_size to 40; a page that adds nothing leaves 40 equal to mOld_size and marks
		// the footer full.
		if (mList_data != null) {
			// 可以继续从数据库加载
			if (mList_data.size() >= 20
					&& (mOld_size != mList_data.size())) {// 列表之前没有加载到头。可以继续
				mOld_size = mList_data.size();

				mAdapter.notifyDataSetChanged();
			}

			else {
				mPullToRefreshView.setFootLoadFull();
				mAdapter.notifyDataSetChanged();
				mAddFull = true;

				// An empty list after a page load means nothing can be shown, so a failure toast
				// follows.
				if (mList_data.size() == 0) {
					Toast.makeText(mView.getContext(), "加载失败",
							Toast.LENGTH_SHORT).show();
				}

			}

		} else {
			mPullToRefreshView.setFootLoadFull();
			Toast.makeText(mView.getContext(), "加载失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {

		case INIT_DATA_UI: {

			mBigOver = false;
			mNewsOver = false;
			// A null obj from a failed fetch reaches RefreshUI, which then shows the
			// tap-to-refresh view.
			mList_data = (List<NewsBean>) msg.obj;

			RefreshUI();

		}
			break;
		case ADD_MORE_DATA_UI:

			addMoreDataUI();

			break;
		default:
			break;
		}

		// After any message, the action is written back to AppContext under the channel index,
		// where addMoreDataDB reads it again.
		if (mAction != null && mChannelBean != null) {
			AppContext app = (AppContext) mActivity.getApplication();
			app.setActionIndex(mAction, mChannelBean.getIndex());
			Log.i("BaseNewsXFragment", "lastid "
					+ String.valueOf(mAction.getCurIndex()));
		} else {
			return false;
		}

		if (mList_data != null) {
			for (int i = 0; i < mList_data.size(); i++) {
				Log.i("BaseNewsXFragment",
						"list "
								+ String.valueOf(mList_data.get(i).getTopicId()));
			}
		}
		return false;
	}

	/**
	 * Puts the previous update time on the pull header and resets the footer to loading before
	 * fetching.
	 */
	public void onRefresh(PullToRefreshBase refreshView) {
		if (mPullToRefreshView != null) {
			mPullToRefreshView.setLastUpdatedLabel(mLastUpdateTime);
			mPullToRefreshView.setFootLoading();
		}

		InitNewDB();

	}

	/**
	 * Its background work only posts the runnable from addMoreDataDB to the list view.
	 */
	private class AddDataTask extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			addMoreDataDB();

			return "";
		}

	}

	@Override
	public void onLastItemVisible() {

		new AddDataTask().execute();

	}

	protected void getNewsListByHttp() {

		// The response is read as a JSON object whose "item" array Gson turns into NewsBean
		// objects.
		HttpUtil.get(mChannelBean.getUrl(), null,
				new JsonHttpResponseHandler() {
					public void onSuccess(JSONArray response) {
					}

					public void onFailure(Throwable e) {
						Log.e("tangsheng", "newslisthttp onFailure"
								+ e.toString());
						mPullToRefreshView.onRefreshComplete();
						// A null list in INIT_DATA_UI sends RefreshUI to the empty state.
						Message message = mHandler.obtainMessage(INIT_DATA_UI,
								null);
						message.sendToTarget();
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure.
						mNewsOver = true;
					}

					public void onSuccess(JSONObject response) {
						Log.i("tangsheng", "newslisthttp onSuccess");
						JSONArray jarry;
						List<NewsBean> list;
						try {
							jarry = response.getJSONArray("item");
							Gson gson = new Gson();
							list = gson.fromJson(jarry.toString(),
									new TypeToken<List<NewsBean>>() {
									}.getType());
							// Only a non-empty result replaces the stored items; an empty one
							// keeps the stored list, which is still sent to the UI.
							if (list != null && list.size() > 0) {

								mAction.DeleteAll();
								mAction.AddNewsListToDB(list);
							}
							// The list shown is read back from the action rather than taken from
							// the parse, so it holds what was stored.
							mList_data = mAction.getOldList();
							if (mList_data != null) {
								mAction.SetPartTime(Tools.getCurDate());
							}

							Message message = mHandler.obtainMessage(
									INIT_DATA_UI, mList_data);
							// arg1 carries the number of fetched items; handleMessage does not
							// read it.
							message.arg1 = list != null ? list.size() : 0;
							message.sendToTarget();

						} catch (Exception e) {
							e.printStackTrace();
							// A response that cannot be read ends like a failed request.
							onFailure(e);
						}

					}
				});
	}

	public void onSaveInstanceState(Bundle outState) {

		super.onSaveInstanceState(outState);
		if (mChannelBean != null) {
			// Stored under the key that onCreate reads back.
			outState.putSerializable("bean", mChannelBean);
		}
	}
}
