/*
 * Shows the user's favourites in one list view, as either news or photo entries. Loading runs as a
 * RunMgr background task that stores the result in mList and posts a message. handleMessage then
 * runs on the main thread and builds the matching adapter. mCur_index records which kind is on
 * screen, so onResume reloads that kind after a detail screen returns. The click handlers open the
 * detail page for a tapped item.
 */
package com.galbemex.militarynews.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.militarynews.proxy.FavoriteNightModeProxy;
import com.galbemex.topmilitary.activity.NightModeActivity;
import com.galbemex.topmilitary.adapter.NewsListAdapter;
import com.galbemex.topmilitary.adapter.PicGridAdapter;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.RunMgr;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */
@SuppressLint("NewApi")
public class FavoriteNewsActivity extends NightModeActivity implements Handler.Callback {
	
	NewsServer mServer;
	List<NewsBean> mList;
	private BaseAdapter mAdapter;
	private UserBean mUser;
	private ListView mListView;
	private TextView mDownTab;
	private int mCur_index;
	private View mView;
	private Handler mHandler;
	/**
	 * These codes serve three purposes: Handler message codes, title-bar tag values, and
	 * mCur_index values.
	 */
	final int INIT_News_UI = 1;
	final int INIT_Photo_UI = 2;
	final int INIT_Posts_UI = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite_news);
        
        // Assigns the inherited night-mode proxy field with a proxy built for this screen.
        mNightModeProxy = new FavoriteNightModeProxy(this);
        mServer = NewsServer.getInst(this);
        mHandler = new Handler(this);
		mUser = new UserBean(this);
		mListView = (ListView) findViewById(R.id.favorite_list);
		
		mCur_index = INIT_News_UI;
		GetNewsListDB();
	}
	
	public void GetNewsListDB(){
		Runnable newdb = new Runnable(){
			public void run() {
				// The flag "no" fetches news favourites, and GetPhotoListDB passes "yes" for photo
				// favourites.
				mList =  mServer.GetFavorite("no");
				Message msg = new Message();
			   	msg.what = INIT_News_UI;
			   	// mHandler was created on the main thread in onCreate. Posting to it moves the
			   	// adapter work onto that thread, because views must not be touched from this
			   	// background task.
			   	mHandler.sendMessage(msg);
			   	// Reports to RunMgr that this task is finished; this refers to the Runnable, not
			   	// the activity.
			   	RunMgr.getInstance().didComplete(this);
			}
		};
		RunMgr.getInstance().push(newdb);
	}
	public void GetNewsListUi(){
		
		// With no favourite news, an empty PicGridAdapter is installed instead, so the list view
		// still has an adapter.
		if(mList!=null && mList.size()>0){
	        mAdapter = new NewsListAdapter(this, mList,null,mUser.getMoon());
	        mListView.setAdapter(mAdapter);
		 }else{
			 mList = new ArrayList<NewsBean>();
			 mAdapter = new PicGridAdapter(this, mList,mUser.getMoon()); 
		     mListView.setAdapter(mAdapter);
		 }
	}
	//标题栏点击
	public void SettingClick(View v) {
		// The tag must parse as an integer, or NumberFormatException is thrown. 0 closes the
		// screen; 1 and 2 list the favourite news and photos.
		int tag = Integer.parseInt(v.getTag().toString());
		switch (tag){
			case 0:
				finish();
				break;
			case INIT_News_UI:
				mCur_index = INIT_News_UI;
				GetNewsListDB();
				break;
			case INIT_Photo_UI:
				mCur_index = INIT_Photo_UI;
				GetPhotoListDB();
				break;
			default:
				break;
		}
	}
	public void newsClick(View v){
		
		// The item's NewsBean is carried as the tag of its title view. A non-null image type marks
		// a photo entry, which opens the photo page with individual extras. Any other entry passes
		// the whole bean to the news page.
		TextView rl = (TextView)v.findViewById(R.id.list_news_title);
		NewsBean b= (NewsBean)rl.getTag();
		if(b.getImageType()!=null){
			mServer.SetRead(1, b.getTopicId(), b.getType());
			Intent intent = new Intent();
			intent.setClass(this, PhotoPageActivity.class);
			intent.putExtra("title", b.getTitle());
			intent.putExtra("url", b.getUrl());
			intent.putExtra("favorite", b.getFavorite()); 
			intent.putExtra("topicid", b.getTopicId());
			startActivityForResult(intent, 0);
		}else{
			Intent intent = new Intent();        
          	intent.putExtra("bean", b);
			intent.setClass(this, NewsPageActivity.class); 
			startActivityForResult(intent, 0);
		}
	}
	public void photoClick(View v){
		RelativeLayout rl = (RelativeLayout)v;
		NewsBean b= (NewsBean)rl.getTag();
		b.setReaded(1);
		mServer.SetRead(1,b.getTopicId(), b.getType());
		Intent intent = new Intent();
		intent.setClass(this, PhotoPageActivity.class);
		intent.putExtra("topicid", b.getTopicId()); 
		intent.putExtra("title", b.getTitle());
		intent.putExtra("favorite", b.getFavorite()); 
		intent.putExtra("url", b.getUrl());
		startActivityForResult(intent, 0);
	}
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case INIT_News_UI:
			GetNewsListUi();
			break;
		case INIT_Photo_UI:
			GetPhotoListUi();
			break;	
	    default:
			break;
		}
		// Returning false lets the Handler also call its own handleMessage after this one.
		return false;
	}
	public void GetPhotoListDB() {
		Runnable newdb = new Runnable() {
			public void run() {
				mList = mServer.GetFavorite("yes");
				Message msg = new Message();
				msg.what = INIT_Photo_UI;
				mHandler.sendMessage(msg);
				RunMgr.getInstance().didComplete(this);
			}
		};
		RunMgr.getInstance().push(newdb);
	}
	private void GetPhotoListUi(){
		if(mList!=null && mList.size()>0){
			 mAdapter = new PicGridAdapter(this, mList,mUser.getMoon()); 
		     mListView.setAdapter(mAdapter);
		 }else{
			 mList = new ArrayList<NewsBean>();
			 mAdapter = new PicGridAdapter(this, mList,mUser.getMoon()); 
		     mListView.setAdapter(mAdapter);
		 }
	}
	@Override
	public void onResume() {
		super.onResume();
		RunMgr.getInstance().setStop(false);
		// mAdapter stays null until the first background load has delivered its result. Until then
		// this block is skipped, and loading is left to that task. Later resumes reload on the
		// main thread, so favourites changed on a detail page are reflected.
		if(mAdapter!=null){
			switch (mCur_index) {
			case INIT_News_UI:
				mList =  mServer.GetFavorite("no");
				mAdapter = new NewsListAdapter(this, mList,null,mUser.getMoon());
				break;
			case INIT_Photo_UI:
				mList =  mServer.GetFavorite("yes");
				mAdapter = new PicGridAdapter(this, mList,mUser.getMoon());  
				break;
			default:
				break;
			}
			 // If GetFavorite returned null, an empty grid adapter replaces whichever adapter was
			 // just built.
			 if(mList ==null){
				 mList = new ArrayList<NewsBean>();
				 mAdapter = new PicGridAdapter(this, mList,mUser.getMoon());  
			 }
			mListView.setAdapter(mAdapter);
		}
	}
   
}
