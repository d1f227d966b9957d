/*
 * Shows one news article: its text comes from the local NewsServer store, or from HtmlTool when
 * the stored content is empty, and further pages are appended as the reader scrolls to the bottom.
 * Loading runs off the UI thread and reports through a Handler whose message code picks the UI
 * step: 0 draws the first page, 1 appends the next, 2 shows a tap-to-retry screen, 3 and 4 show
 * error toasts. The growing text and a page counter are written back with UpdateConById for later
 * visits. The favorite flag is toggled in memory and saved only in onPause, and sharing and
 * comments use a social service keyed by the title.
 */
package com.galbemex.militarynews.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.internal.PullToRefreshFootView;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.proxy.NewsPageNightModeProxy;
import com.galbemex.militarynews.utils.HtmlTool;
import com.galbemex.topmilitary.activity.NightModeActivity;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.NewsContextBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.RunMgr;
import com.galbemex.topmilitary.utils.Tools;
import com.galbemex.topmilitary.views.AdBannerView;
import com.galbemex.topmilitary.views.NewsContextView;
import com.galbemex.topmilitary.widgets.ScrollBar_scrolling;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.ArrayList;
import java.util.List;

import org.htmlparser.util.ParserException;

@SuppressLint("NewApi")
public class NewsPageActivity extends NightModeActivity implements Handler.Callback, ScrollBar_scrolling.OnScrollListener{
	
	private NewsServer mServer;
	private NewsBean mBean;
	private RelativeLayout mContent;
	
	private Handler handler;
	/**
	 * Article text accumulated across all loaded pages; each successful onBottom fetch appends to
	 * it and rewrites the stored row with the whole text.
	 */
	private String mSqlContext;
	private NewsBean bean;
	private LayoutInflater inflater;
	
	private LinearLayout table;
	private ScrollBar_scrolling table_root;
	private Intent intent;
	
	/**
	 * Page counter for the article, written through UpdateConById and read back with
	 * getCommentCount. 0 stops further fetches in onBottom, 999 marks every page as loaded, and
	 * any other value n means the next fetch asks for page n+1.
	 */
	private int cur_page;
	private Activity mActivity;
	protected String cur_url;
	private View mView;
	private RelativeLayout nextbut;
	/**
	 * Latest fetched page, set on a worker thread, then consumed and cleared to null by FillText
	 * or FillNextText on the UI thread, so null there means the fetch gave nothing.
	 */
	private NewsContextBean pageContent;
	private HtmlTool mHtml;
	/**
	 * False while a next-page fetch is in flight or before the first page is drawn; onBottom only
	 * starts a fetch when it is true, so repeated bottom scrolls cannot start overlapping fetches.
	 */
	private boolean loaded;
	private PullToRefreshFootView mFoot;
	/**
	 * Set once the article has no more pages or the network failed during a fetch; after that
	 * onBottom does nothing.
	 */
	private boolean load_end;
	private Runnable run;
	private Runnable nextrun;
	private Button mFavView;
	private UserBean mUser;
	private UMSocialService mController;
	private List<NewsContextView> mWebList;
	
	private int mFontSize;
	/**
	 * Text size given to each NewsContextView, derived in onCreate from the stored font-size
	 * choice.
	 */
	int txtSize;
	
	
	boolean mIsImmMode;
	boolean mIsMove;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_page);
		inflater = LayoutInflater.from(this);
		mWebList = new ArrayList<NewsContextView>();
		mHtml = new HtmlTool();
		intent = getIntent();
		// The caller must put a serializable NewsBean under "bean"; the title, URL and topic id
		// used throughout come from it.
		mBean = (NewsBean) intent.getSerializableExtra("bean");
		mController = UMServiceFactory.getUMSocialService(mBean.getTitle(), RequestType.SOCIAL);
		mServer = NewsServer.getInst(this);
		// Handler(this) binds to the thread running onCreate, the UI thread, so handleMessage runs
		// there even when messages come from worker threads.
		handler = new Handler(this);
		cur_page = 1;
		mSqlContext = "";
		mActivity = this;
		loaded = false;
		mUser = new UserBean(this);
		//根据保存的数据大小设置文字大小
		if(mUser != null){
			//根据保存的数据大小设置文字大小
				mFontSize = mUser.getFontSize();
			}
		else{
			mFontSize = 1;
			}
		// Maps the stored choice to a size: 0 gives 13, 1 gives 17, 2 gives 21, 3 gives 26; any
		// other value leaves txtSize at 0.
		switch(mFontSize){
		case 0:
			{
			txtSize = 13;
			break;
			}
		case 1:
		{
			txtSize = 17;
			break;
		}
		case 2:
		{
			txtSize = 21;
			break;
		}
		case 3:
		{
			txtSize = 26;
			break;
		}
		default:break;
		}
		// The load is only queued here; its handler messages are processed after onCreate returns,
		// by which time mView and mContent below are set.
		InitNewsPage();
		mView = findViewById(R.id.activity_news_root);
		mNightModeProxy = new NewsPageNightModeProxy(this);
		mContent = (RelativeLayout) findViewById(R.id.activity_news_content);
		mFavView = (Button) findViewById(R.id.news_favor);
		// The stored row holds the current flag; the list's copy in the intent may be older.
		NewsBean stored = mServer.getNewsById(mBean.getTopicId());
		if(stored != null)
			mBean.setFavorite(stored.getFavorite());
		// Any value other than "yes", including null, keeps the default icon.
		if("yes".equals(mBean.getFavorite()))
			mFavView.setBackgroundResource(R.drawable.fav2);
	}

	/**
	 * Opens the article URL with a VIEW intent in a new task, so the system picks an app that can
	 * show it.
	 */
	public void ori_click(View v){
		Intent i = new Intent();
		i.setAction(Intent.ACTION_VIEW);
		i.addCategory(Intent.CATEGORY_BROWSABLE);
		this.intent.setComponent(new ComponentName("com.android.browser", "com.android.browser.BrowserActivity"));
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    i.setData(Uri.parse(mBean.getUrl()));
	    startActivity(i);
	}

	/**
	 * Shows a progress bar and queues a loader on RunMgr. The loader reads the stored row for the
	 * topic: stored content is used with the stored page counter, empty content is fetched when
	 * online, and a missing row posts 4. Each path posts one message and reports completion to
	 * RunMgr.
	 */
	public void InitNewsPage(){

		Tools.addProgressBar(this,findViewById(R.id.activity_news_root),R.id.activity_news_content);
		mActivity = this;
		run = new Runnable(){
            public void run(){
            	if(mServer != null){
            		mServer = NewsServer.getInst(mActivity);
    			}
				bean = mServer.getNewsById(mBean.getTopicId());

    			if(bean != null && (bean.getContent() == null || bean.getContent().equals("")))
    			{
    	           
    				if(Tools.IsHaveInternet(mActivity) != 0)
    				{
    					try
    					{
    						
    						// A ParserException leaves pageContent unset, so the branch below
    						// posts 2 and the retry screen appears.
    						pageContent = mHtml.getWapContext(mBean.getUrl());
    					}
    					catch (ParserException e)
    					{
    						e.printStackTrace();
    					}
    					
    					if(pageContent != null){
    						mSqlContext = pageContent.getTextList();
    					    // Stores the fetched text with the current counter, 1 on a first load;
    					    // reading the row back then gives the counter used for later pages.
    					    mServer.UpdateConById(mSqlContext, cur_page, mBean.getTopicId(), mBean.getPics());
    					    cur_page = mServer.getNewsById(mBean.getTopicId()).getCommentCount();
    						Message msg = new Message();
    						msg.what = 0;
    						handler.sendMessage(msg);
    						RunMgr.getInstance().didComplete(run);
    					}
    					else{
    					    Message msg = new Message();
    						msg.what = 2;
    						handler.sendMessage(msg);
    						RunMgr.getInstance().didComplete(run);
    					}
    				}
    				else{
    					Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
						RunMgr.getInstance().didComplete(run);
    				}
    			}
    			else{
    				if(bean != null){
    					mSqlContext = bean.getContent();
    				}
    				else{
    					mSqlContext = "";
    					Message msg = new Message();
						msg.what = 4;
						handler.sendMessage(msg);
						RunMgr.getInstance().didComplete(run);
						return;
    				}
    				mSqlContext = bean.getContent();
					pageContent = new NewsContextBean();
					pageContent.setTextList(mSqlContext);
    			    // Restores the saved counter, so an article already read to the end comes back
    			    // as 999 and FillText closes it off without further fetches.
    			    cur_page = bean.getCommentCount();
    			    Message msg = new Message();
    				msg.what = 0;
    				handler.sendMessage(msg);
    				RunMgr.getInstance().didComplete(run);
    			}

            }
                                 
        };  
        RunMgr.getInstance().push(run);  
	}
	/**
	 * Replaces the content area with a tap-to-retry image; a tap reruns InitNewsPage only when a
	 * network is present, otherwise it repeats the toast.
	 */
	public void NewsRefresh(){
		mContent.removeAllViews();
		Tools.addTouchPhoto(mActivity,mView,R.id.activity_news_content);
		Toast.makeText(mActivity, "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
		ImageView img = (ImageView) mView.findViewById(R.id.touch_refresh_bk);
		img.setOnClickListener(new View.OnClickListener()
		{		
			@Override
			public void onClick(View v)
			{
				if(Tools.IsHaveInternet(mActivity)!=0)
				{   
				    Tools.removeTouchPhoto(mView,R.id.activity_news_content);
				    InitNewsPage();
		
				}
				else {
					Toast.makeText(mView.getContext(), "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	@SuppressLint("ResourceAsColor")
	public void FillText(){
		loaded = true;
		if(pageContent != null){
			if(pageContent.getTextList() != null && !pageContent.getTextList().equals("")){
				NewsContextView view;
				mContent.removeAllViews();
			    table_root = (ScrollBar_scrolling) inflater.inflate(R.layout.contain_text, null);
				table_root.getView();
				TableRootNightMode();
				
				table_root.setOnScrollListener(this);
				table_root.setVerticalScrollBarEnabled(true);
				mContent.addView(table_root);
		        table = (LinearLayout) table_root.findViewById(R.id.text_news_table);

		        TextView title = (TextView) table.findViewById(R.id.activity_news_title);
		        title.setText(mBean.getTitle());
		        TextView time = (TextView) table.findViewById(R.id.activity_news_time);
		        time.setText(mBean.getTime());
		        view = new NewsContextView(this,mBean.getUrl(),pageContent.getTextList(),txtSize,mUser.getMoon());
		    	mWebList.add(view);
				table.addView(view);
				
				// 999 marks an article whose pages have all been loaded
				if(cur_page == 999){
					load_end = true;
					table.removeView(mFoot);
					AdBannerView ad = new AdBannerView(this, "YOUR_AD_BANNER_ID");
			        table.addView(ad);
			        mFoot = new PullToRefreshFootView(mActivity);
			        table.addView(mFoot);
			        mFoot.SetLoadFull();
				}
			}
			else{
				Toast.makeText(this, "加载失败 请检查网络", Toast.LENGTH_SHORT).show();
			}
		    // Cleared so that a later onBottom fetch that fails leaves null rather than this page,
		    // which FillNextText reads as the end.
		    pageContent = null;
		}
		
	}
	/**
	 * Colours the scroll container, title, time and source label: a moon value of 1 uses the night
	 * colours, any other value the day ones.
	 */
	public void TableRootNightMode(){
		if(mUser.getMoon() == 1){
			table_root.findViewById(R.id.text_scroll).setBackgroundResource(R.color.nmainbgcolor);
			table_root.findViewById(R.id.text_news_table).setBackgroundResource(R.color.nmainbgcolor);
			TextView title = (TextView) table_root.findViewById(R.id.activity_news_title);
			title.setTextColor(getResources().getColorStateList(R.color.npagetitlecolor));
			TextView time = (TextView) table_root.findViewById(R.id.activity_news_time);
			time.setTextColor(getResources().getColorStateList(R.color.npagetimecolor));
			TextView ori =  (TextView) table_root.findViewById(R.id.activity_news_ori);
			ori.setTextColor(getResources().getColorStateList(R.color.npagetimecolor));
			
		}
		else{
			table_root.findViewById(R.id.text_news_table).setBackgroundResource(R.color.mainbgcolor);
			table_root.findViewById(R.id.text_scroll).setBackgroundResource(R.color.mainbgcolor);
			TextView title = (TextView) table_root.findViewById(R.id.activity_news_title);
			title.setTextColor(getResources().getColorStateList(R.color.pagetitlecolor));
			TextView time = (TextView) table_root.findViewById(R.id.activity_news_time);
			time.setTextColor(getResources().getColorStateList(R.color.pagetimecolor));
			TextView ori =  (TextView) table_root.findViewById(R.id.activity_news_ori);
			ori.setTextColor(getResources().getColorStateList(R.color.pagetimecolor));
		}
	}
	/**
	 * Runs after each onBottom fetch. A non-null pageContent is the next page to append. A null one
	 * means no more pages, or no network.
	 */
	public void FillNextText(){
		NewsContextView view;
		if(pageContent != null){
		    table.removeView(mFoot);
		    // A page with null text appends nothing, but the footer is still removed and the
		    // handler has already set loaded, so scrolling can fetch again.
		    if(pageContent.getTextList() != null){
		    	view = new NewsContextView(this,cur_url,pageContent.getTextList(),txtSize,mUser.getMoon());
				mWebList.add(view);
				table.addView(view);
		    }
			pageContent = null;
		}
		else{
			if(Tools.IsHaveInternet(mActivity) != 0){
				load_end = true;
				// Saves counter 999 so the next visit treats the article as fully loaded; onBottom
				// has already saved the text.
				mServer.UpdateConById(mSqlContext, 999, mBean.getTopicId(), mBean.getPics());
				table.removeView(mFoot);
				AdBannerView ad = new AdBannerView(this, "YOUR_AD_BANNER_ID");
		        table.addView(ad);
		        table.addView(mFoot);
			    mFoot.SetLoadFull();
			}
			else{
				// Offline, only load_end is set and no 999 is saved, so a later visit resumes from
				// the counter onBottom kept.
				Toast.makeText(this, "加载失败 请检查网络", Toast.LENGTH_SHORT).show();
				load_end = true;
				table.removeView(mFoot);
			}
		}
	}
	/**
	 * Dispatches toolbar buttons by their numeric tag: 0 closes, 10 opens comments, 11 shares, 12
	 * toggles favorite. A tag that is not an integer string makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public void NewsClick(View v){
		int tag = Integer.valueOf(v.getTag().toString());
		switch(tag)
		{
		case 0:finish(); break;
		case 10:openComment();break;
		case 11:openShared(); break;
		case 12: openFavorite();break;
		default:break;
		}
	}
	/**
	 * Sets the share text to title plus URL and the article image, orders the share platforms,
	 * registers per-platform sign-in handlers with the article URL as target, then opens the share
	 * panel.
	 */
	public void openShared(){
		mController.setShareContent(mBean.getTitle()+mBean.getUrl());
		mController.setShareMedia(new UMImage(NewsPageActivity.this, mBean.getImage()));
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA,SHARE_MEDIA.WEIXIN,SHARE_MEDIA.QQ);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().supportWXPlatform(this,"YOUR_WECHAT_APP_ID",mBean.getUrl());
		mController.getConfig().supportWXCirclePlatform(this,"YOUR_WECHAT_APP_ID",mBean.getUrl());
		mController.getConfig().setSsoHandler(new QZoneSsoHandler(this));   
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().supportQQPlatform(this,mBean.getUrl());
		mController.openShare(NewsPageActivity.this, false);
	}
	/**
	 * Toggles the favorite flag between "yes" and "no", treating null as not favorite, and swaps
	 * the icon; the change reaches the store only in onPause.
	 */
	public void openFavorite(){
		mController.getEntity().getLikeStatus();
		String favorite = mBean.getFavorite();
		if(favorite != null){
			if(favorite.equals("yes")){
				favorite = "no";
				mFavView.setBackgroundResource(R.drawable.fav1);
				Toast.makeText(mView.getContext(), "取消收藏", Toast.LENGTH_SHORT).show();
			}
			else{
				mFavView.setBackgroundResource(R.drawable.fav2);
				favorite = "yes";
				Toast.makeText(mView.getContext(), "收藏", Toast.LENGTH_SHORT).show();
			}
		}
		else{
			mFavView.setBackgroundResource(R.drawable.fav2);
			favorite = "yes";
			Toast.makeText(mView.getContext(), "收藏", Toast.LENGTH_SHORT).show();
		}
		mBean.setFavorite(favorite);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
       }
	}
	/**
	 * Runs on the UI thread for the codes posted by the loaders. Returning false lets the
	 * Handler's own handleMessage run as well, per Handler.Callback.
	 */
	public boolean handleMessage(Message msg){
		switch (msg.what){
			case 0:{
				Tools.removeProgressBar(mView,R.id.activity_news_content);
				FillText();
				break;
			}
			case 1:{
				// Re-enables onBottom before appending, so the next bottom scroll can fetch again
				// unless FillNextText sets load_end.
				loaded = true;
				FillNextText();
				break;
			}
			case 2:{
				NewsRefresh();
				break;
			}
			case 3:{
				ConError();
				break;
			}
			case 4:{
				LoadError();
			}
		}
		return false;
	}
	

	/**
	 * Scroll callbacks other than onBottom are left empty.
	 */
	@Override
	public void onTop() {

	}

	@Override
	public void onBottom() {
		// Only one fetch at a time and none after the end: loaded is cleared here and set again
		// when message 1 is handled.
		if(loaded && !load_end){
			loaded = false;
			mFoot = new PullToRefreshFootView(mActivity);
			table.addView(mFoot);
			Toast.makeText(mView.getContext(), "加载中", Toast.LENGTH_SHORT).show();
	        new Thread(new Runnable(){
				@Override
				public void run() {
			      // A counter of 0 skips the fetch; pageContent is then null, and message 1 makes
			      // FillNextText end the article.
			      if(cur_page != 0){
			    	  cur_page = cur_page + 1;
	      			// Builds the page URL by inserting _n before .html. For example, counter 1
	      			// becomes 2 and a/b.html turns into a/b_2.html. split takes a regex, so the
	      			// dot matches any character.
	      			String[] parts = mBean.getUrl().split(".html");
	      			cur_url = parts[0]+"_"+String.valueOf(cur_page)+".html";
	      			try{
	      				pageContent = mHtml.getWapContext(cur_url);
	      			}catch (ParserException e){
	      				e.printStackTrace();
	      			}
	      			if(pageContent == null){
	      				if(Tools.IsHaveInternet(mActivity) != 0){
	      					// Online with no page means the end was reached, so 0 is saved.
	      					cur_page = 0;		
	      				}
	      				else{
	      					// Offline keeps the last page loaded, so a later load retries this one.
	      					cur_page = cur_page - 1;
	      				}
	      				mServer.UpdateConById(mSqlContext, cur_page, mBean.getTopicId(), mBean.getPics());	
	      			}
	      			else{
	      				mSqlContext += pageContent.getTextList();
	      				mServer.UpdateConById(mSqlContext, cur_page, mBean.getTopicId(), mBean.getPics());
	      			}
	      			
			       }
			      // Message 1 is posted on each path above, so loaded is restored on the UI thread
			      // whether or not a page arrived.
			      Message msg = new Message();
				  msg.what = 1;
				  handler.sendMessage(msg);
				}
	        }).start();	
         }
	}
	/**
	 * Toast for message 4, posted when the store has no row for this topic.
	 */
	public void LoadError(){
		Toast.makeText(mActivity, "载入发生错误", Toast.LENGTH_SHORT).show();
	}
	public void openComment(){
		mController.openComment(NewsPageActivity.this, false);
	}
	/**
	 * Toast for message 3.
	 */
	public void ConError(){
		Toast.makeText(this, "加载失败 请检查网络", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onScroll() {
		
	}
	@Override
	public void onPause(){
		super.onPause();
		// Writes the in-memory favorite flag to the store each time the activity pauses; this is
		// the only place openFavorite's change is saved.
		mServer.SetFavorite(mBean.getFavorite(), String.valueOf(mBean.getTopicId()));
	}
}
