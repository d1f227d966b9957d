/*
 * Pager adapter that serves a fixed, prebuilt list of news fragments, one per channel. Each time a
 * page is requested, it binds that position's ChannelBean and the action looked up by the
 * channel's index onto the existing fragment before returning it. Page titles come from the
 * channel's database name in upper case.
 */
package com.galbemex.militarynews.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.galbemex.militarynews.base.BaseNewsXFragment;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.db.BaseNewsAction;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerXAdapter extends FragmentStatePagerAdapter {
	/**
	 * 每个选项卡对应的Fragment
	 */
	private ArrayList<Fragment> fragmentsList;
	
	private FragmentManager fm;

	private List<ChannelBean> beans;
	private AppContext mContext;
	private List<BaseNewsAction> actions;

	public NewsFragmentPagerXAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * 初始化
	 * @param context 上下文
	 * @param fm FragmentManager
	 * @param fragments 选项卡Fragment集合
	 * @param strs 频道信息集合
	 */
	public NewsFragmentPagerXAdapter(Context context,FragmentManager fm,
			ArrayList<Fragment> fragments, List<ChannelBean> strs) {
		super(fm);
		// The application context must be an AppContext, or this cast throws.
		this.mContext = (AppContext) context.getApplicationContext();
		this.fragmentsList = fragments;
		this.beans = strs;
	}

	/**
	 * 计算选项卡中的个数
	 */
	@Override
	public int getCount() {
		// The count follows the fragment list; beans is indexed by the same positions, so it needs
		// at least as many entries.
		return fragmentsList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return beans.get(position).getDbname().toUpperCase();
	}

	@Override
	public Object instantiateItem(View arg0, int position) {
		BaseNewsXFragment fragment = (BaseNewsXFragment) fragmentsList.get(position);
		fragment.SetChannelBean(beans.get(position));
		fragment.setAction(mContext.getActionIndex(beans.get(position).getIndex()));
		return fragmentsList.get(position);
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the stored fragment instead of creating one, rebinding channel and action each
		// time.
		BaseNewsXFragment fragment = (BaseNewsXFragment) fragmentsList.get(position);
		fragment.SetChannelBean(beans.get(position));
		fragment.setAction(mContext.getActionIndex(beans.get(position).getIndex()));
		return fragmentsList.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
