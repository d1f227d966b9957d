/*
 * Builds the screen from fragment_news_list and, during onCreateView, puts one BigPicNewsFragment
 * into forum_list_show as a child fragment. That fragment gets the first channel of the
 * application's channel list, plus a slideshow channel built here with a fixed feed address. When
 * that list is null or has three or fewer entries, nothing is added and the container stays empty.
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
import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.beans.data.ChannelBean;
import com.galbemex.topmilitary.fragment.BigPicNewsFragment;

import java.util.List;

public class ImportantNewsFragment extends Fragment {

	private View mView; 
	private LayoutInflater mInflater;
	private List<ChannelBean> mList;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
        mView =  inflater.inflate(R.layout.fragment_news_list, container,false);
        // AddFragments reads the context from mView, so it has to run after mView is assigned
        // above.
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
		// For example, with exactly 3 channels the check fails and no fragment is added.
		if (channels!= null && channels.size() > 3) {
			ChannelBean bean = channels.get(0);
			ChannelBean top = new ChannelBean();
			top.setType("幻灯");
			top.setUrl("http://m.news.example/data/rss/15q.xml");
			top.setName("幻灯");
			top.setDbname("幻灯");
			fTransaction.add(R.id.forum_list_show,
					 new BigPicNewsFragment().InstanceBigPicNews(bean,
						mView.getContext(), NewsPageActivity.class, top,"all"));
			// Unlike commit(), this does not throw when the host's state has already been saved.
			fTransaction.commitAllowingStateLoss();
		}
	}
}
