/*
 * Serves one news channel. It fetches items from mNewsUrl with RssTool and stores them in mTable
 * through the NewsServer singleton. It reads them back from the database in pages of 20. After
 * each page, mCurIndex becomes the topicId of the page's last item, which callers can use as the
 * next starting point. It also reads and writes the channel's last update time and per-item read
 * state through NewsServer.
 */
package com.galbemex.topmilitary.db;

import android.content.Context;

import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.utils.RssTool;

import java.util.List;

public class NewsAction implements BaseNewsAction {
	
	/**
	 * Holds the page most recently returned by getOldList.
	 */
	List<NewsBean> mList;//实例化LIST

	//设置数据库控制器
	NewsServer mDB;
	
	//上下文
	private Context mContext;
	
	//接入URL
    private String mNewsUrl="";
    
    //数据表名
    private String mTable="";
    
    //当前索引
    private int  mCurIndex=0;
    
    /**
     * Becomes true once any list has been stored and is never set back to false.
     */
    private boolean mLoaded ;
    
    private String mLastUpdateTime="";
    //每次加载项片数
	private static final int LOADCOUNT=20;


	public NewsAction ( Context context,String newsUrl,String table,int curindex){
		mContext=context;
		mDB=NewsServer.getInst(context);
		mNewsUrl=newsUrl;
		mTable= table;
		mCurIndex=curindex;
		// Construction reads the stored update time for this table, so it touches the database.
		mLastUpdateTime=getPartTime();
	}

	
	@Override
	public String getLastUpdateTime(){
		return mLastUpdateTime;
		}
	
	@Override
	public void setCurIndex(int newCur)
	{
		mCurIndex=newCur;
	}
	@Override
	public boolean isLoaded(){
		return mLoaded;
		}
	
	@Override
	public void setNewsUrl(String url)
	{
		mNewsUrl=url;
	}
	@Override
	public void setTable(String table)
	{
		mTable=table;
	}
	@Override
	public  List<NewsBean> getTopicNews()
	{
		return null;
	}
	@Override
	public void setReadState(int newState, int topicID) {
		mDB.SetRead(newState, topicID, mTable);
	}
	@Override
	public boolean InitNewsList(int type) {
		// Resets the index and then fetches and stores fresh items, returning false when the fetch
		// gave no list.
		mCurIndex =0;
		return AddNewsListToDB();
	}
	@Override
	public List<NewsBean> getOldList() {
		// A non-null result must hold at least one row, because an empty list would make get(-1)
		// throw.
		mList = mDB.getNewsTop(LOADCOUNT,mTable);
		if (mList!=null) {
			mCurIndex=mList.get(mList.size()-1).getTopicId();
			}
	return mList;
	}
	@Override
	public List<NewsBean> getOldListX() {
		return null;
	}
	@Override
	public List<NewsBean> getNextNewsList(int type){
		// The argument is passed on as the starting position for the database read, not as a type.
		List<NewsBean> addlist= getNewsListByDB(type, LOADCOUNT);
		if (addlist!=null) {
			mCurIndex=addlist.get(addlist.size()-1).getTopicId();
			}
		return addlist;
	}
	
	@Override
	public boolean AddNewsListToDB() {
		boolean success=false;
		List<NewsBean> list = null;
		try {
			// A fetch failure is printed and leaves list null, so the method returns false and
			// nothing is stored.
			list=RssTool.getRss(mNewsUrl, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list!=null){
			mLoaded=true;
			mDB.insertNewsList(list,mTable,"no");
            success=true;
		}
		return success;
	}
	@Override
	public int getCurIndex() {
		return mCurIndex;
	}

	@Override
	public List<NewsBean> getNewsListByDB(int CurId, int LoadCount) {
		return mDB.getNewsByPos(CurId, LoadCount,mTable);
	}
	@Override
	public int getNewsCount() {
     return mDB.getTableCount(mTable);	
	}
	@Override
	public String getPartTime(){
		// Reading the time also refreshes the cached value that getLastUpdateTime returns.
		mLastUpdateTime = mDB.getPartTime(mTable);
		return mLastUpdateTime;
	}
	@Override
	public void SetPartTime(String time){
		mLastUpdateTime=time;
		// Updates the cached time and the stored one together so both stay equal.
		mDB.SetPartTime(mTable,time);
	}
	//根据ID
	public NewsBean GetNewsById( int mNewsId){
	return mDB.getNewsById(mNewsId);
	}
	//根据ID更新数据
	public void UpdateConById(int mNewsId,int page,String content,String pics){
		mDB.UpdateConById(content,page,mNewsId,pics);
	}


	//插入批量数据
	@Override
	public boolean AddNewsListToDB(List<NewsBean> list) {
		boolean success=false;
		
		if (list!=null){
			// Unlike the fetching overload, this resets the index to 0 itself.
			mCurIndex=0;
			mLoaded=true;
			mDB.insertNewsList(list,mTable,"no");
            success=true;
		}
		
		return success;
	}


	
	//删除列表
	@Override
	public void DeleteAll() {
		mDB.deleteByChannel(mTable);
	}
	
	//大图TOP方法
	@Override
	public boolean AddNewsBigToDB(List<NewsBean> list) {
		return false;
	}
	@Override
	public List<NewsBean> getNewsBigByDB(int size) {
		return null;
	}
	
	@Override
	public void DeleteBigNews() {
	}




	
}
