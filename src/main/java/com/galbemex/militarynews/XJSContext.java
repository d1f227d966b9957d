/*
 * Application class that builds the five main pages in the order of the bottom buttons. It fills
 * fragmentsList, a field the superclass defines.
 */
package com.galbemex.militarynews;

import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.militarynews.beans.data.InitData;
import com.galbemex.militarynews.fragment.GearFragment;
import com.galbemex.topmilitary.AppContext;

/**
 * 应用: 主界面的五个页面和各栏目的数据
 */
public class XJSContext extends AppContext {

	/**
	 * 读取栏目和各栏目的 action, 再按底部按钮的顺序建立页面: 要闻, 军事, 图片, 论坛, 武器库
	 */
	public void InitFragmentList() {
		InitFragment(null, NewsPageActivity.class, "");
		// InitData supplies the four column pages after its InitFragment call.
		InitData data = InitData.getInstance();
		data.InitFragment();
		// The list is cleared first, so a repeated call does not add duplicate pages. A new
		// GearFragment is created each time.
		fragmentsList.clear();
		fragmentsList.add(data.getImportantNews());
		fragmentsList.add(data.getMilitary());
		fragmentsList.add(data.getPhoto());
		fragmentsList.add(data.getForum());
		fragmentsList.add(new GearFragment());
	}
}
