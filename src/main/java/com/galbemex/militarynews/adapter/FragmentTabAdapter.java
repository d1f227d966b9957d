/*
 * Links a RadioGroup to a list of fragments so that checking a button shows the fragment at the
 * same index. The previous fragment is hidden rather than removed. The first fragment is added
 * when the adapter is built, and later fragments are added the first time their tab is chosen.
 * After each switch an optional listener receives the checked id and index.
 */
package com.galbemex.militarynews.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import java.util.List;

/**
 * 底部按钮切换页面: 第 i 个按钮选中时在 containerId 中显示第 i 个 Fragment, 其他的隐藏
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

	public interface OnRgsExtraCheckedChangedListener {
		void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index);
	}

	private final FragmentActivity mActivity;
	private final List<Fragment> mFragments;
	private final int mContainerId;
	private int mCurrentTab;
	private OnRgsExtraCheckedChangedListener mExtraListener;

	public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, RadioGroup rgs) {
		mActivity = activity;
		mFragments = fragments;
		mContainerId = containerId;
		// The first fragment is shown immediately, and mCurrentTab starts at 0 to match it.
		activity.getSupportFragmentManager().beginTransaction().add(containerId, fragments.get(0)).commit();
		rgs.setOnCheckedChangeListener(this);
	}

	public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener listener) {
		mExtraListener = listener;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// The index is the button's position among all of the group's children, so the child order
		// must match the fragment list. For example, checking the third child shows
		// fragments.get(2).
		for (int i = 0; i < radioGroup.getChildCount(); i++) {
			if (radioGroup.getChildAt(i).getId() == checkedId) {
				showTab(i);
				if (mExtraListener != null) {
					mExtraListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
				}
				// The loop stops at the first matching child.
				return;
			}
		}
	}

	private void showTab(int index) {
		Fragment fragment = mFragments.get(index);
		FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
		// The current fragment is hidden and kept, so each page keeps its state between switches.
		ft.hide(mFragments.get(mCurrentTab));
		// A fragment is added only the first time its tab is chosen; after that it is just shown
		// again.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(mContainerId, fragment);
		}
		ft.commit();
		// The index is recorded so the next switch knows which fragment to hide.
		mCurrentTab = index;
	}
}
