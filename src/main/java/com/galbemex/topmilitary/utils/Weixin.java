/*
 * Reports app start and end by requesting a fixed HTTP endpoint, and keeps an id returned by the
 * server in UserBean. StartApp contacts the server only while the stored id is empty and saves the
 * response; EndApp sends the stored id, or 1 when none is stored. getHtml performs the request and
 * returns the GBK-decoded body, or an empty string when the URL is malformed or I/O fails.
 */
package com.galbemex.topmilitary.utils;

import android.content.Context;

import com.galbemex.topmilitary.beans.data.UserBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Weixin {
	
	/**
	 * Returns the fetched id only when none was stored; otherwise it returns "" rather than the
	 * stored id.
	 */
	public static String StartApp(Context context,String uid)
	{
		String id = "";
		
		String url="http://stats.app.example/app.php?uid="+uid;
		UserBean user = new UserBean(context);
		if(user.getWeiXin().equals(""))
		{
			id = getHtml(url);
		    
			// A failed request stores "", so the next StartApp call asks again.
			user.setWeiXin(id);
		}
		
		return id;
	}
	
	public static void EndApp(Context context)
	{
		UserBean user = new UserBean(context);
		String id = user.getWeiXin();
		if(id == null || id.equals(""))
			id = "1";
		String url="http://stats.app.example/app.php?uid="+id;
		getHtml(url);
	}
	
	private static HttpURLConnection connection;
	
	/**
	 * Lines of the response are joined without their line breaks.
	 */
	public static String getHtml(String u){
		String result = "";
		try {
			URL url = new URL(u);
			HttpURLConnection urlConnection = (HttpURLConnection)url.openConnection();
			urlConnection.setConnectTimeout(500000);
			urlConnection.setReadTimeout(500000);
			urlConnection.connect();
			InputStream in = urlConnection.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in,"GBK"));
			String str;
			StringBuffer buffer = new StringBuffer();
			while((str = reader.readLine()) !=null){
				buffer.append(str);
			}
			reader.close();
			urlConnection.disconnect();
			result=buffer.toString();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return result;
	}

}
