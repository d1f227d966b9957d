/*
 * Shows the photo column: it inflates a plain layout and places one photo grid page, built from
 * channel index 9 of the application's channel list, into the photo_list_show container through
 * the child fragment manager.
 */
package com.galbemex.militarynews.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.fragment.PhotoGridFragment;

import java.util.List;

public class PhotoFragment extends Fragment {

	private View mView;
	private LayoutInflater mInflater;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
        mView =  inflater.inflate(R.layout.fragment_news_linnerphoto, container,false);
        // Must follow the inflate, since AddFragments reaches the application through mView.
        AddFragments();
		return mView;
	}
	
	/** 添加fragnemt */
	public void AddFragments() {
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fTransaction = fragmentManager.beginTransaction();
		AppContext app = (AppContext) mView.getContext()
				.getApplicationContext();
		List<ChannelBean> channels = app.getListBean();
		// Reads index 9, so a null list or one with fewer than ten entries adds nothing.
		if (channels!= null && channels.size() > 9) {
			ChannelBean bean = channels.get(9);	 
			fTransaction.add(R.id.photo_list_show,
					 new PhotoGridFragment().InstancePhoto(bean,getActivity()));
			// Unlike commit, this does not throw when the host state has already been saved,
			// though the added page may then be lost on restore.
			fTransaction.commitAllowingStateLoss();
		}
	}
}
