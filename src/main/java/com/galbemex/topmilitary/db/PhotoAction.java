/*
 * Ties a photo channel's RSS feed to one local table. AddNewsListToDB fetches the feed through
 * RssTool and inserts the rows through the shared NewsServer, and the read methods page them back.
 * Each read that returns rows moves mCurIndex to the topic id of the page's last row. Topic news
 * and big-picture news are not kept, so those methods return null or false or do nothing. The URL
 * and table come either from a ChannelBean or straight from the caller.
 */
package com.galbemex.topmilitary.db;

import android.content.Context;

import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.utils.RssTool;

import java.util.List;

public class PhotoAction implements BaseNewsAction {

	private static final int LOADCOUNT = 20;
	
	private String mNewsUrl = "";
	private String mTable = "";
	private int mCurIndex = 0;
	private Context mContext;
	NewsServer mDB;
	List<NewsBean> mList;
	List<NewsBean> mBigPic;
	private String TopicNews_TABLE = "topicnews";
	private boolean mLoaded;
	private String mLastUpdateTime;
	private ChannelBean mChannelBean;
	
	public PhotoAction(Context context,ChannelBean b,int index){
		mContext = context;
		mDB = NewsServer.getInst(mContext);
		mChannelBean = b;
		mNewsUrl = b.getUrl();
		mTable = b.getDbname();
		mCurIndex = index;
		// Runs after mTable is set because getPartTime reads that table's stored time.
		mLastUpdateTime = getPartTime();
	}
	
	public PhotoAction(Context context,String url,String table,int index){
		mContext = context;
		mDB = NewsServer.getInst(mContext);
		mNewsUrl = url;
		mTable = table;
		mCurIndex = index;
		mLastUpdateTime = getPartTime();
	}
	
	@Override
	public void setCurIndex(int mCurIndex) {
		this.mCurIndex = mCurIndex;
	}

	@Override
	public String getLastUpdateTime() {
		return mLastUpdateTime;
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
		return null;
	}
	
	/**
	 * Reads the same first page as getOldList.
	 */
	public List<NewsBean> getInitList() {
		mList = mDB.getNewsTop(LOADCOUNT, mTable);
		if (mList != null) {
			mCurIndex = mList.get(mList.size()-1).getTopicId();
		}
		return mList;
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
		mList = mDB.getNewsTop(LOADCOUNT, mTable);
		if (mList != null) {
			mCurIndex = mList.get(mList.size()-1).getTopicId();
		}
		return mList;
	}

	@Override
	public List<NewsBean> getNextNewsList(int index) {
		// Goes through getNewsListByDB, so the page comes from getNewsByPos on this table starting
		// at index.
		List<NewsBean> addlist = getNewsListByDB(index, LOADCOUNT);
		if (addlist != null) {
			mCurIndex = addlist.get(addlist.size()-1).getTopicId();
		}
		return addlist;
	}

	@Override
	public boolean AddNewsListToDB() {
		List<NewsBean> list = null;
		try {
			// A thrown exception leaves list null, so the method returns false and nothing is
			// inserted.
			list = RssTool.getRss(mNewsUrl,"");
		} catch (Exception r) {
			r.printStackTrace();
		}
		boolean result = true;
		if (list != null) {
			mLoaded = true;
			// Inserts with "yes" as the last argument, while the list overload below passes "no".
			mDB.insertNewsList(list, mTable,"yes");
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
		return mDB.getNewsByPos(pos, count, mTable);
	}

	@Override
	public List<NewsBean> getNewsBigByDB(int count) {
		return null;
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
			// Resets mCurIndex to 0 so the next page read starts over.
			mCurIndex = 0;
			mLoaded = true;
			mDB.insertNewsList(list, mTable,"no");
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
	public boolean AddNewsBigToDB(List<NewsBean> list) {
		// Always false, since this channel keeps no big-picture table; DeleteBigNews and
		// getOldListX likewise do nothing or return null.
		return false;
	}

	@Override
	public void DeleteBigNews() {
	}

	@Override
	public List<NewsBean> getOldListX() {
		return null;
	}

}
