/*
 * Shows the military column as swipeable tabs: channels 1 to 4 of the application's channel list
 * become pages in a ViewPager tied to a TabPageIndicator, each a news list for type "a" or a
 * big-picture news page for type "b". onCreateView loads the list, inflates the pager layout and
 * calls AddFragments, which builds the pages and tints the indicator. onStart repeats only the
 * tint step, so a change to the night setting shows when the fragment starts again.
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
import com.galbemex.topmilitary.adapter.NewsFragmentPagerAdapter;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.fragment.BigPicNewsFragment;
import com.galbemex.topmilitary.fragment.NewsFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MilitaryFragment extends Fragment {

	private View mView;
	private LayoutInflater mInflater;
	List<ChannelBean> mList;
	/** Fragment界面栏目标签 */
	List<ChannelBean> mChannelList;
	/** 按键标签指示器 */
	private TabPageIndicator mIndicator;
	/** 左右滑动控件 */
	private ViewPager mPager;
	
	private UserBean mUser;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUser = new UserBean(getActivity());
	}
	
	public void onStart() {
		super.onStart();
		// mIndicator is null until AddFragments has run, so the background is only set once a view
		// exists; getMoon returning 1 picks the night drawable.
		if (mIndicator != null) {
			if (mUser.getMoon() == 1) {
				mIndicator.setBackgroundDrawable(mView.getContext().getResources()
						.getDrawable(R.drawable.nxjs_tab_indicator));
			} else {
				mIndicator.setBackgroundDrawable(mView.getContext().getResources()
						.getDrawable(R.drawable.xjs_tab_indicator));
			}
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
		if (mList == null || mList.size() <= 3) {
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
		// Index 0 is left out here, and ForumFragment takes 5 to 8; a type other than "a" or "b"
		// is added to mChannelList but gets no page.
		for (int i = 1; i < 5; i++) {
			ChannelBean bean = mList.get(i);
			mChannelList.add(mList.get(i));
			if (bean.getType().equals("a")) {
				fragmentsList
						.add(new NewsFragment().InstanceNews(bean, mView.getContext()));
			}  else if (bean.getType().equals("b")) {
				// Unlike the news branch, this page is built with the hosting activity as its
				// context.
				fragmentsList.add( new BigPicNewsFragment().InstanceBigPicNews(bean, getActivity(), NewsPageActivity.class, null,""));
			}
		}
		
		// 建立Adapter实体
		NewsFragmentPagerAdapter adapter = new NewsFragmentPagerAdapter(
				mView.getContext(), getChildFragmentManager(), fragmentsList, mChannelList);

		mPager = (ViewPager) mView.findViewById(R.id.news_pager);
		mPager.setAdapter(adapter);
		mPager.setOffscreenPageLimit(4);

		mIndicator = (TabPageIndicator) mView.findViewById(R.id.news_indicator);
		mIndicator.setViewPager(mPager);
		
		if (mIndicator != null) {
			if (mUser.getMoon() == 1) {
				mIndicator.setBackgroundDrawable(mView.getContext().getResources()
						.getDrawable(R.drawable.nxjs_tab_indicator));
			} else {
				mIndicator.setBackgroundDrawable(mView.getContext().getResources()
						.getDrawable(R.drawable.xjs_tab_indicator));
			}
		}
	}
}
