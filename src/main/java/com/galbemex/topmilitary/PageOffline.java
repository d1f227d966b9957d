/*
 * Downloads full article text for offline reading, one news item per call. RunOfflineList runs
 * first: it loads the offline list from NewsServer and resets progress. Each RunNext call then
 * hands the item at progress to GetContext, which fetches page one through the IHtmlTool, follows
 * numbered pages with getNextContext while appending their text to mSqlContext, and saves the
 * joined text through NewsServer.
 */
package com.galbemex.topmilitary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.NewsContextBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.IHtmlTool;
import com.galbemex.topmilitary.utils.Tools;

import java.util.List;

import org.htmlparser.util.ParserException;

@SuppressLint("NewApi")
public class PageOffline {
    
    /**
     * Index of the next item RunNext will fetch, which equals the count already handled; e.g.
     * progress 3 against mListSize 10 after three calls.
     */
    private int progress;
    private Context mContext;
    private TextView  mView;
    private boolean   mStop;
    private IHtmlTool tool;
    private NewsServer     mServer;
    /*离线列表 */
    private List<NewsBean> mOfflineList;
    private NewsContextBean mContextBean;
    private String  mSqlContext;
    /**
     * 0 when the article has no first page; otherwise the number of the last page requested.
     */
    private int     cur_page;
    private int mListSize;

    public int getProgress() { return progress; }
    public void setProgress(int progress) {this.progress = progress;}

    public int getListSize() { return mListSize; }
    public void setListSize(int listSize) {this.mListSize = listSize;}
    
    /**
     * 构造函数
     */
    public PageOffline(Context context, TextView view, IHtmlTool htmlTool) {
        this.mView    = view;
        this.mContext = context;
        this.mStop    = false;
        this.tool     = htmlTool;
    };
    
    /**
     * 返回是不是stop状态.
     */
    public boolean isStop() { return mStop; }
    
    /**
     * 离线下一条新闻, 列表已读完时返回false.
     */
    public boolean RunNext(){
        // A stopped run still answers true, so false only means the list ran out on this call;
        // callers should also check isStop.
        if( mStop ){
            return true;
        }
        // progress counts the items fetched so far, so the first item handled here is index 0.
        if(mOfflineList != null && progress < mOfflineList.size()){
            GetContext(mOfflineList.get(progress));
            progress++;
        }else{
            mStop = true;
            return false;
        }
        return true;
    }

    /////////////////////////////////////////////////////////////////////////////////
    ////    停止Action离线;
    ///////////////////////////////////////////////////////////////////////////////////
    public void SetStop(){
        mView.setText("");
        this.mStop   = true;
    }
    
    /**
     * 运行离线列表.
     */
    public boolean RunOfflineList(){
        this.progress = 0;
        mServer = NewsServer.getInst(mContext);
        mOfflineList = mServer.getNewsByOffline();
        // With no list the run is marked stopped and mListSize keeps its old value.
        if(mOfflineList == null){
            mStop = true;
            return false;
        }
        mListSize =  mOfflineList.size();
        return true;
    }

    public  void GetContext(NewsBean news){
        cur_page = 0;
        mContextBean = null;
        if(mOfflineList == null){
            return;
        }
        
        // cur_page stays 0 when there is no connection or the fetch throws, so getNextContext then
        // adds no pages, and the bean stays null, so nothing of the previous article is saved.
        if( Tools.IsHaveInternet(mContext) != 0 ){//如果网络可以用,就读取网络里的内容.
            try {
                mContextBean = tool.getWapContext(news.getUrl());
                cur_page =1;//开始分页;
            } catch (ParserException e) {
                e.printStackTrace();
            }
        }
        // Without a first page the item still gets comment count 999, but nothing is saved to the
        // server.
        if(mContextBean == null){
            news.setCommentCount(999);
        }else{
            mSqlContext = mContextBean.getTextList();
            // Fetches pages 2, 3 and so on until one fails, then saves the joined text of all
            // pages once, with the item's topic id and pictures.
            for(int i = 0 ; i < 999; i++){
                if(!getNextContext(news) ){//没有新东西了,跳出.
                    news.setCommentCount(999);
                    mServer.UpdateConById( mSqlContext,news.getCommentCount(), news.getTopicId(),news.getPics());
                    return;
                }
            }
        }
    }
    
    /**
     * Builds the next page URL from the item's URL: for "news/123.html" at cur_page 1, cur_page
     * becomes 2 and the URL "news/123_2.html". Returns false without fetching when cur_page is 0.
     */
    public boolean  getNextContext(NewsBean news){
        String  cur_url;
        if(cur_page == 0){
            return false; //不是分页.
        }
        cur_page++;
        //获得新网址
        String[] arr = news.getUrl().split(".html");
        cur_url = arr[0] + "_" + String.valueOf(cur_page) +".html";
        try {
            mContextBean = tool.getWapContext(cur_url);
        } catch (ParserException e) {
            e.printStackTrace();
            // A parse error ends paging the same way as a missing page.
            mContextBean = null;
        }
        if(mContextBean == null){  //没有页了。
            return false;
        }else{
            mSqlContext += mContextBean.getTextList();
            return true;
        }
    }
}
