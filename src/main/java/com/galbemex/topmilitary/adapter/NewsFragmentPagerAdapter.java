/*
 * Pages over a caller-built fragment list whose positions match the channel bean list; whenever a
 * page is requested, the BaseNewsFragment at that position receives its channel bean and the
 * action AppContext holds for that channel's index. Page titles are the channel names in upper
 * case.
 */
package com.galbemex.topmilitary.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.db.BaseNewsAction;
import com.galbemex.topmilitary.fragment.BaseNewsFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter  {

	private List<BaseNewsAction> actions;
	private ArrayList<Fragment> fragmentsList;
	private FragmentManager fm;
	private AppContext mContext;
	private List<ChannelBean> beans;

	/**
	 * Leaves the lists and context unset; only the four-argument constructor provides them.
	 */
	public NewsFragmentPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	public NewsFragmentPagerAdapter(Context context, FragmentManager fm,
			ArrayList<Fragment> fragments, List<ChannelBean> _beans) {
		super(fm);
		// The cast requires the app's Application class to be AppContext.
		this.mContext = (AppContext) context.getApplicationContext();
		this.fragmentsList = fragments;
		this.beans = _beans;
	}


	public int getCount() {
		// The count comes from the fragments, so beans needs at least as many entries.
		return this.fragmentsList.size();
	}


	public CharSequence getPageTitle(int position) {
		return beans.get(position).getName().toUpperCase();
	}


	public Object instantiateItem(View container, int position) {
		((BaseNewsFragment)fragmentsList.get(position)).SetChannelBean(beans.get(position));
		((BaseNewsFragment)fragmentsList.get(position)).setAction(mContext.getActionIndex(beans.get(position).getIndex()));
		return fragmentsList.get(position);
	}


	/**
	 * Returns the existing fragment rather than a new one, so every entry in the list must be a
	 * BaseNewsFragment.
	 */
	public Fragment getItem(int position) {
		((BaseNewsFragment)fragmentsList.get(position)).SetChannelBean(beans.get(position));
		((BaseNewsFragment)fragmentsList.get(position)).setAction(mContext.getActionIndex(beans.get(position).getIndex()));
		return fragmentsList.get(position);
	}

	public int getItemPosition(Object object){
		return super.getItemPosition(object);
	}
}
