/*
 * Static helpers that show toast messages and build a WebViewClient that hands every link to an
 * external viewer instead of loading it in the WebView.
 */
package com.galbemex.topmilitary.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

public class UIHelper {
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * msg is taken as a string resource id rather than text.
	 */
	public static void ToastMessage(Context cont, int msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}

	public static void ToastMessage(Context cont, String msg, int time) {
		// time is passed through as the toast duration.
		Toast.makeText(cont, msg, time).show();
	}

	public static WebViewClient getWebViewClient(){
		return new  WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){
				Intent localIntent;
			    if (url != null){
			      localIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			    }else{
			      // A null URL is replaced by a fixed fallback page.
			      localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://m.news-site.example/"));
			    }
			    try
			    {
			      view.getContext().startActivity(localIntent);
			    }
			    catch (ActivityNotFoundException e)
			    {
			      // When no activity can handle the link, the fallback page is tried; a second
			      // ActivityNotFoundException propagates.
			      localIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://m.news-site.example/"));
			      view.getContext().startActivity(localIntent);
			    }
			    // Returning true tells the WebView the URL was handled, so it does not navigate
			    // itself.
			    return true;
			  }
		};
	}

}
