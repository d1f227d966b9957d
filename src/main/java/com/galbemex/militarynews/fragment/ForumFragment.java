/*
 * Shows the forum column as swipeable tabs: channels 5 to 8 of the application's channel list
 * become pages in a ViewPager tied to a TabPageIndicator. onCreate builds the night-mode proxy and
 * the user settings that onStart reads each time the fragment starts; it switches to night mode
 * when getMoon returns 1 and to day mode otherwise. onCreateView loads the channel list, inflates
 * the pager layout and then calls AddFragments, which needs mView and mList already set.
 */
package com.galbemex.militarynews.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbemex.militarynews.R;
import com.galbemex.militarynews.XJSContext;
import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.militarynews.proxy.NewsTabFragmentNightModeProxy;
import com.galbemex.topmilitary.adapter.NewsFragmentPagerAdapter;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.fragment.BigPicNewsFragment;
import com.galbemex.topmilitary.fragment.NewsFragment;
import com.galbemex.topmilitary.fragment.PhotoGridFragment;
import com.galbemex.topmilitary.proxy.NightModeProxy;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ForumFragment extends Fragment {

	private View mView;
	private LayoutInflater mInflater;
	List<ChannelBean> mList;
	/** Fragment界面栏目标签 */
	List<ChannelBean> mChannelList;
	/** 夜间模式代理 */
	private NightModeProxy mNightModeProxy;
	
	private UserBean mUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so it exists before onStart uses it.
		mNightModeProxy = new NewsTabFragmentNightModeProxy(getActivity());
		mUser = new UserBean(getActivity());
	}
	
	public void onStart() {
		super.onStart();
		if (mUser.getMoon() == 1) {
			mNightModeProxy.changeToNightMode();
		} else {
			mNightModeProxy.changeToDayMode();
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		XJSContext app = (XJSContext) mInflater.getContext()
				.getApplicationContext();
		mList = app.getListBean();
		mChannelList = new ArrayList<ChannelBean>();
		// The loop reads indexes 5 through 8, so a list of 8 entries lacks index 8 and is rejected
		// here.
		if (mList == null || mList.size() < 9) {
			throw new IllegalStateException("ChannelBeanlist is null.");
		}
		mView = inflater.inflate(R.layout.fragment_news_viewpager, container,
				false);

		AddFragments();
		return mView;
	}

	public void AddFragments() {

		// 建立Fragment提供者
		ArrayList<Fragment> fragmentsList = new ArrayList<Fragment>();
		for (int i = 5; i < 9; i++) {
			ChannelBean bean = mList.get(i);
			mChannelList.add(mList.get(i));
			// A channel whose type is none of "a", "c" or "b" is still added to mChannelList but
			// gets no page.
			if (bean.getType().equals("a")) {
				fragmentsList
						.add(new NewsFragment().InstanceNews(bean, mView.getContext()));
			} else if (bean.getType().equals("c")) {
				fragmentsList.add(new PhotoGridFragment().InstancePhoto(bean,mView.getContext()));
			} else if (bean.getType().equals("b")) {
				Fragment fragment = new BigPicNewsFragment().InstanceBigPicNews(bean,
						mView.getContext(), NewsPageActivity.class, null,"");
				fragmentsList.add(fragment);
			}
		}
		
		// 建立Adapter实体
		NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(
				mView.getContext(), getChildFragmentManager(), fragmentsList, mChannelList);



		ViewPager pager = (ViewPager) mView.findViewById(R.id.news_pager);
		pager.setAdapter(adapter);
		// With at most four channels, a limit of 4 keeps every page alive once created instead of
		// rebuilding it when it is swiped away.
		pager.setOffscreenPageLimit(4);

		TabPageIndicator indicator = (TabPageIndicator) mView
				.findViewById(R.id.news_indicator);
		indicator.setViewPager(pager);
	}
}
