/*
 * Contract for one channel's news source: fetching a list and storing it in a table, paging stored
 * items back out from a current index, and keeping the channel's last update time and read flags.
 * NewsAction implements it with pages of 20.
 */
package com.galbemex.topmilitary.db;

import com.galbemex.topmilitary.beans.data.NewsBean;

import java.util.List;

public interface BaseNewsAction {


	public boolean InitNewsList(int type);

	public  String getLastUpdateTime();
	
	public  int getCurIndex();
	
	public  void setCurIndex(int curid);
	
	public boolean isLoaded();
	
	public void setNewsUrl(String url);
	
	public void setTable(String table);
	
	public List<NewsBean> getOldList();
	
	public List<NewsBean> getOldListX();

	public List<NewsBean> getNextNewsList(int type);

	public boolean AddNewsListToDB();
	
	public boolean AddNewsBigToDB(List<NewsBean> list);
	
	public List<NewsBean> getNewsListByDB(int pos,int count);
	
	public List<NewsBean> getNewsBigByDB(int size);

	public int getNewsCount();
	
	public String getPartTime();


	public void SetPartTime(String date) ;
	
	public void setReadState(int isread, int topicID);


	public void DeleteBigNews();

	public void DeleteAll();

	public List<NewsBean> getTopicNews();

	/**
	 * In NewsAction this stores a list the caller already has, while the no-argument form fetches
	 * one from the configured URL.
	 */
	public boolean AddNewsListToDB(List<NewsBean> list);

	
	
}
