/*
 * Ties one news channel's RSS feed to a local table. AddNewsListToDB fetches the feed through
 * RssTool and inserts the rows through the shared NewsServer, and the read methods then page rows
 * back from the database. Each page read that returns rows moves mCurIndex to the topic id of the
 * page's last row, which is where the next page starts. When a topic channel is given, its feed is
 * stored in its own table and supplies getTopicNews. Picture news lives in a second table named
 * after the channel table plus "big".
 */
package com.galbemex.topmilitary.db;

import android.content.Context;

import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.utils.RssTool;

import java.util.List;

public class NewsBigPicAction implements BaseNewsAction {

	/**
	 * Rows requested per page by getOldList, getOldListX and getNextNewsList.
	 */
	private static final int LOADCOUNT = 20;
	
	private String mNewsUrl = "";
	private String mTable = "";
	private int mCurIndex = 0;
	private Context mContext;
	NewsServer mDB;
	List<NewsBean> mList;
	List<NewsBean> mBigPic;
	private boolean mLoaded;
	/**
	 * Set when no topic channel is passed. No topic feed is then fetched, topic news comes from
	 * the channel's own table, and getOldList pages with getNewsAll from mCurIndex rather than
	 * getNewsAllTop.
	 */
	private boolean mOnlyChannel;
	/**
	 * Handed to RssTool with the channel URL. The value "all" makes getNewsListByDB read through
	 * getNewsAll without a table name, and it must be non-null there.
	 */
	private String mIsAll;
	private String mLastUpdateTime;
	protected String mTopicNewsIsall;
	protected Class<?> mClickNewsClass;
	private String mTopicTable = "";
	protected ChannelBean mTopicNewsBean;
	private String mTopicUrl = "";
	
	public NewsBigPicAction(Context context,ChannelBean b,int index,ChannelBean top,String isall,Class<?> click){
		mContext = context;
		mDB = NewsServer.getInst(mContext);
		mNewsUrl = b.getUrl();
		mClickNewsClass = click;
		mTopicNewsBean = top;
		mTopicNewsIsall = isall;
		mTable = b.getDbname();
		mOnlyChannel = false;
		if (top==null) {
			mOnlyChannel = true;
		}else {
			mTopicUrl = top.getUrl();
			mTopicTable = top.getDbname();
		}
		mCurIndex = index;
		mIsAll = isall;
		// Runs after mTable is assigned, since getPartTime reads that table's stored time and also
		// caches it in mLastUpdateTime.
		mLastUpdateTime = getPartTime();
	}
	
	@Override
	public String getLastUpdateTime() {
		return mLastUpdateTime;
	}
	
	public String getTopicNewsIsall() {
		return mTopicNewsIsall;
	}

	public void setTopicNewsIsall(String topicNewsIsall) {
		mTopicNewsIsall = topicNewsIsall;
	}

	public ChannelBean getTopicNewsBean() {
		return mTopicNewsBean;
	}

	public void setTopicNewsBean(ChannelBean topicNewsBean) {
		mTopicNewsBean = topicNewsBean;
	}

	public Class<?> getClickNewsClass() {
		return mClickNewsClass;
	}

	public void setClickNewsClass(Class<?> clickNewsClass) {
		mClickNewsClass = clickNewsClass;
	}

	@Override
	public void setCurIndex(int mCurIndex) {
		this.mCurIndex = mCurIndex;
	}

	@Override
	public boolean isLoaded() {
		return mLoaded;
	}

	@Override
	public void setNewsUrl(String mNewsUrl) {
		this.mNewsUrl = mNewsUrl;
	}

	@Override
	public void setTable(String mTable) {
		this.mTable = mTable;
	}

	@Override
	public List<NewsBean> getTopicNews() {
		List<NewsBean> topics = null;
		// In channel-only mode the top five channel rows serve as topic news, and the cursor moves
		// to the last one's topic id. An empty channel table gives null.
		if (!mOnlyChannel) {
			topics = mDB.getNewsTop(5, mTopicTable);
		}else{
			topics = mDB.getNewsTop(5, mTable);
			if (topics != null) {
				mCurIndex = topics.get(topics.size()-1).topicId;
			}
		}
		return topics;
	}
	
	@Override
	public void setReadState(int state, int id) {
		mDB.SetRead(state, id, mTable);
	}

	@Override
	public boolean InitNewsList(int index) {
		mCurIndex = 0;
		return AddNewsListToDB();
	}

	@Override
	public List<NewsBean> getOldList() {
		// For example, a page of 20 rows whose last row has topic id 380 leaves mCurIndex at 380,
		// and a null result leaves it unchanged.
		if (!mOnlyChannel) {
			mList = mDB.getNewsAllTop(LOADCOUNT);
		}else{
			mList = mDB.getNewsAll(mCurIndex,LOADCOUNT);
		}
		if (mList != null) {
			mCurIndex = mList.get(mList.size()-1).getTopicId();
		}
		return mList;
	}
	
	@Override
	public List<NewsBean> getOldListX() {
		mList = mDB.getNewsTop(LOADCOUNT, mTable);
		if (mList != null) {
			mCurIndex = mList.get(mList.size()-1).getTopicId();
		}
		return mList;
	}

	@Override
	public List<NewsBean> getNextNewsList(int index) {
		// The fragment passes the topic id of its last shown row as index, and getNewsByPos reads
		// this channel's table from there.
		List<NewsBean> addlist = mDB.getNewsByPos(index, LOADCOUNT, mTable);
		if (addlist != null) {
			mCurIndex = addlist.get(addlist.size()-1).getTopicId();
		}
		return addlist;
	}

	@Override
	public boolean AddNewsListToDB() {
		List<NewsBean> list = null;
		boolean result = true;
		// The topic feed is fetched and stored first, outside the try block. Only the channel
		// feed's outcome decides the return value; a channel fetch that throws stores nothing.
		if (!mOnlyChannel) {
			if (mTopicUrl != null&&!mTopicUrl.equals("")) {
				list = RssTool.getRss(mTopicUrl,"");
				if (list != null) {
					mDB.insertNewsList(list, mTopicTable, "no");
				}
			}
		}
		try {
			// The channel feed gets mIsAll as its second argument, while the topic feed above gets
			// an empty string.
			list = RssTool.getRss(mNewsUrl,mIsAll);
		} catch (Exception r) {
			r.printStackTrace();
			list = null;
		}
		if (list != null) {
			mLoaded = true;
			mDB.insertNewsList(list, mTable,"no");
		}else {
			result = false;
		}
		return result;
	}

	@Override
	public int getCurIndex() {
		return mCurIndex;
	}

	@Override
	public List<NewsBean> getNewsListByDB(int pos, int count) {
		List<NewsBean> list = null;
			if (mIsAll.equals("all")) {
				list = mDB.getNewsAll(pos, count);
			}else {
				list = mDB.getNewsByPos(pos, count, mTable);
			}
		return list;
	}
	
	@Override
	public List<NewsBean> getNewsBigByDB(int count) {
		// Five rows from the big-picture table are requested whatever count is.
		return mDB.getNewsTop(5, mTable+"big");
	}

	@Override
	public int getNewsCount() {
		return mDB.getTableCount(mTable);
	}

	@Override
	public String getPartTime() {
		mLastUpdateTime = mDB.getPartTime(mTable);
		return mLastUpdateTime;
	}

	@Override
	public void SetPartTime(String time) {
		mLastUpdateTime = time;
		mDB.SetPartTime(mTable, time);
	}

	@Override
	public boolean AddNewsListToDB(List<NewsBean> list) {
		boolean result = true;
		if (list!= null) {
			mCurIndex = 0;
			mLoaded = true;
			mDB.insertNewsList(list, mTable,"no");
		}else {
			result = false;
		}
		return result;
	}
	
	@Override
	public boolean AddNewsBigToDB(List<NewsBean> list) {
		boolean result = true;
		if (list!= null) {
			mLoaded = true;
			mDB.insertNewsList(list, mTable+"big","no");
		}else {
			result = false;
		}
		return result;
	}

	@Override
	public void DeleteAll() {
		mDB.deleteByChannel(mTable);
	}
	
	@Override
	public void DeleteBigNews() {
		mDB.deleteByChannel(mTable+"big");
	}

}
