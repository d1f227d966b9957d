/*
 * Renders an HTML article fragment in the WebView of the item_web layout. The constructor inflates
 * the layout, tags its root with the raw content and calls initContent. That method cleans the img
 * tags and can strip them, wraps the body in a styled page built from the font size and night
 * flag, and then loads it. Its WebViewClient swallows link taps, so the view stays on the article.
 */
package com.galbemex.topmilitary.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.utils.Tools;

public class NewsContextView extends RelativeLayout{
	RelativeLayout rl;
	WebView web;
	private Context mContext;
	
	public NewsContextView(Context context, AttributeSet attrs) {// 必须要写的一个构造函数
		super(context, attrs);
	}
	public NewsContextView(Context context, String img, String content,int size,int night) {
		super(context);
		//加载xml为view
		rl = (RelativeLayout) ((Activity) getContext()).getLayoutInflater()
		.inflate(R.layout.item_web, this);
		this.getChildAt(0).setTag(content);
		mContext =context; 
		initContent(content,context,size,night,img);
	}

	@SuppressLint({ "ResourceAsColor", "NewApi" })
	private void initContent(String content,Context context,int size,int night,String img) {
		web = (WebView) rl.findViewById(R.id.item_web_content);
		String body = content;
		UserBean user =new UserBean(context);
		String path = "";
		
		web.getSettings().setBlockNetworkImage(false);
		// Drops width and height attributes from img tags so that the injected img{width:100%}
		// rule sizes them. For example, <img src="a.jpg" width="300" height="200" /> becomes <img
		// src="a.jpg" />.
		body = body.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
		body = body.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
		// This line and the next remove the centred paragraph around images (the closing part only
		// for jpg), so those images don't get the p margins.
		body = body.replace("<p style=\"text-align: center\"><img", "<img");
		body = body.replace("jpg\" /></p>", "jpg\" />");
		if (user != null) {
			// If the user's wifi-down flag is 1 and Tools.IsHaveInternet returns a value above
			// NETTYPE_WIFI, network images are blocked and every img tag is deleted.
			if (user.getWifiDown() == 1 && Tools.IsHaveInternet(mContext) > AppContext.NETTYPE_WIFI) {
				web.getSettings().setBlockNetworkImage(true);
				body = body.replaceAll("<\\s*img\\s+([^>]*)\\s*>", "");
			}
		}
		
		String color = "#262626";
		String bgcolor = "#f0f0f0";
		// night == 1 selects the dark text and background colours; any other value keeps the light
		// ones.
		if(night == 1) {
			color = "#757575";
			bgcolor = "#1f2023";
		}
		String style = "<style>* {font-size:" + size
				+ "px;line-height:25px;color:"+color+"} img{width:100%;height:auto;}body{background-color:"+bgcolor+";margin:0px;} p {color:"+color+"; margin-left: 10px; margin-right: 10px;} .hot1 {color:"+color+"; margin-left: 10px; margin-right: 10px;}a {color:"+color+";} </style>";
		String head = "<html><head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\">" + style + "</head><body>";
		body = head + body+ "</body></html>";
		
		web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//适应内容大小
        //启用javascript
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		//是否可以缩放
    	web.getSettings().setSupportZoom(false);  
    	web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
    	web.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  
    	// This second setCacheMode call replaces the first, so LOAD_DEFAULT is the mode in effect.
    	web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		web.loadDataWithBaseURL(path, body, "text/html", "utf-8", path);
    	WebViewClient wvc = new WebViewClient(){

			// 拦截所有链接跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from navigating when any link is tapped.
				return true;
			}
			

			@Override
			public void onReceivedError(WebView view, int errorCode, String description,
					String failingUrl) {
			}
    	};
    	
    	web.setWebViewClient(wvc);

	} 

}
