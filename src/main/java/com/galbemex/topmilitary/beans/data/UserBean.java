/*
 * Holds user settings. An instance built with a Context reads and writes them in the private
 * SharedPreferences file "userbean". Getters for moon, weixin, font size, push flag, wifi download
 * and push time reread the preference on each call and cache it in the field. Their setters store
 * the field and commit at once. Id, name, password and auto-login exist only in memory.
 */
package com.galbemex.topmilitary.beans.data;

import android.content.Context;
import android.content.SharedPreferences;

public class UserBean {

	private int id;
	private String name;
	private String pwd;
	private int isAutoLogin;
	private int fontSize;
	private boolean isPush;
	private int wifiDown;
	
	
	SharedPreferences sp;
	SharedPreferences.Editor editor;
	int moon;
	private String weixin;
	protected String pushtime; 

	public UserBean(Context context) {
		// Mode 0 is private to the app.
		sp = context.getSharedPreferences("userbean", 0);
		if (sp.getString("NOT_EXIST", "none").equals("none")) {
			editor = sp.edit();
			editor.putInt("moon", 0);
			editor.putString("weixina", "");
		}

		// One editor is kept for the object's lifetime, and each setter puts one value and commits
		// it synchronously.
		editor = sp.edit();
	}
	
	/**
	 * Here sp and editor stay null, so only the in-memory fields work; any preference getter or
	 * setter throws NullPointerException.
	 */
	public UserBean() {
		fontSize = 1;
	}

	/**
	 * Stored under "moon", with 0 when unset.
	 */
	public int getMoon(){
		moon = sp.getInt("moon", 0);
		return moon;
	}
	public void setMoon(int moon){
		editor.putInt("moon", moon);
		editor.commit();
		this.moon = moon;
	}
	/**
	 * Stored under the key "weixina", with "" when unset.
	 */
	public String getWeiXin(){
		weixin = sp.getString("weixina", "");
		return weixin;
	}
	public void setWeiXin(String weixin){
		editor.putString("weixina", weixin);
		editor.commit();
		this.weixin = weixin;
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public int getIsAutoLogin() {
		return isAutoLogin;
	}

	public void setIsAutoLogin(int isAutoLogin) {
		this.isAutoLogin = isAutoLogin;
	}

	/**
	 * Defaults when the preference is unset: fontSize 1, isPush true, wifiDown 0, pushtime "".
	 */
	public int getFontSize() {
		// The preference key is spelled "frontSize", and setFontSize writes the same key.
		fontSize = sp.getInt("frontSize", 1);
		return fontSize;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
		
		editor.putInt("frontSize", fontSize);
		editor.commit();
	}

	public boolean  getIsPush() {
		isPush = sp.getBoolean("isPush", true);
		return isPush;
	}

	public void setIsPush(boolean isPush) {
		this.isPush = isPush;
		
		editor.putBoolean("isPush", isPush);
		editor.commit();
	}

	public int getWifiDown() {
		wifiDown = sp.getInt("wifiDown", 0);
		return wifiDown;
	}

	public void setWifiDown(int wifiDown) {
		this.wifiDown = wifiDown;
		
		editor.putInt("wifiDown", wifiDown);
		editor.commit();
	}

	public String getPushTime() {
		pushtime = sp.getString("pushtime", "");
		return pushtime;
	}

	public void setPushTime(String pushTime) {
		this.pushtime = pushTime;
		
		editor.putString("pushtime", pushTime);
		editor.commit();
	}
	
}
