/*
 * Shows a photo article as a swipeable pager with one image per page, a title, and an "n/N"
 * counter, and lets the user toggle a favourite mark. onCreate reads the article from the intent
 * and takes the saved favourite state from NewsServer. It then hands the photo fetch to RunMgr.
 * The result comes back through mHandler, and handleMessage either reports failure or installs the
 * pager. The favourite choice is saved only in onPause.
 */
package com.galbemex.militarynews.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galbemex.militarynews.R;
import com.galbemex.militarynews.proxy.PhotoPageNightModeProxy;
import com.galbemex.militarynews.utils.HtmlTool;
import com.galbemex.topmilitary.AppContext;
import com.galbemex.topmilitary.activity.NightModeActivity;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.db.NewsServer;
import com.galbemex.topmilitary.utils.RunMgr;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 图片新闻: 一页一张图, 显示标题和 "n/N"; 可收藏
 */
public class PhotoPageActivity extends NightModeActivity implements Handler.Callback {

	private String mTitle;
	private String mUrl;
	private String mFavorite;
	private int mTopicId;
	private List<String> mPhotos;
	private Handler mHandler;
	private ViewPager mPager;
	private TextView mCount;
	private Button mFavView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_page);
		mNightModeProxy = new PhotoPageNightModeProxy(this);
		// A serialized "bean" extra takes priority. Otherwise separate extras are read, with
		// topicid defaulting to 0.
		NewsBean bean = (NewsBean) getIntent().getSerializableExtra("bean");
		if (bean != null) {
			mTitle = bean.getTitle();
			mUrl = bean.getUrl();
			mFavorite = bean.getFavorite();
			mTopicId = bean.getTopicId();
		} else {
			mTitle = getIntent().getStringExtra("title");
			mUrl = getIntent().getStringExtra("url");
			mFavorite = getIntent().getStringExtra("favorite");
			mTopicId = getIntent().getIntExtra("topicid", 0);
		}
		// A stored record for this topic overrides the favourite value from the intent.
		NewsBean stored = NewsServer.getInst(this).getNewsById(mTopicId);
		if (stored != null) {
			mFavorite = stored.getFavorite();
		}
		((TextView) findViewById(R.id.activity_photo_title)).setText(mTitle);
		mCount = (TextView) findViewById(R.id.activity_photo_count);
		mPager = (ViewPager) findViewById(R.id.activity_photo_pager);
		mFavView = (Button) findViewById(R.id.photo_favor);
		// Only the exact string "yes" counts as a favourite; null or any other value shows the
		// plain icon.
		mFavView.setBackgroundResource("yes".equals(mFavorite) ? R.drawable.fav2 : R.drawable.fav1);
		// The Handler is created here on the main thread, so handleMessage runs there and can
		// touch views.
		mHandler = new Handler(this);
		RunMgr.getInstance().push(new Runnable() {
			@Override
			public void run() {
				try {
					// An exception leaves mPhotos null, which handleMessage reports as a load
					// failure.
					mPhotos = new HtmlTool().getPhotoWapContent(mUrl);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The message is sent whether or not loading succeeded, so handleMessage always
				// runs once.
				mHandler.sendEmptyMessage(0);
				RunMgr.getInstance().didComplete(this);
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// With no photos the pager gets no adapter and only a toast appears.
		if (mPhotos == null || mPhotos.isEmpty()) {
			Toast.makeText(this, "加载失败,请检查网络", Toast.LENGTH_SHORT).show();
			return true;
		}
		mPager.setAdapter(new PhotoAdapter());
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				ShowCount(position);
			}
		});
		// The counter is set for the first page explicitly, because onPageSelected is not called
		// for the starting page.
		ShowCount(0);
		return true;
	}

	private void ShowCount(int position) {
		// For example, position 2 of 5 photos shows "3/5".
		mCount.setText((position + 1) + "/" + mPhotos.size());
	}

	// 标题栏点击: 0 返回, 12 收藏
	public void PhotoClick(View v) {
		// The view's tag must be a number: 0 closes the screen, 12 toggles the favourite, and any
		// other value does nothing.
		int tag = Integer.parseInt(v.getTag().toString());
		if (tag == 0) {
			finish();
		} else if (tag == 12) {
			// Anything other than "yes", including null, becomes "yes".
			mFavorite = "yes".equals(mFavorite) ? "no" : "yes";
			mFavView.setBackgroundResource("yes".equals(mFavorite) ? R.drawable.fav2 : R.drawable.fav1);
			Toast.makeText(this, "yes".equals(mFavorite) ? "收藏" : "取消收藏", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// 离开时保存收藏
		NewsServer.getInst(this).SetFavorite(mFavorite, String.valueOf(mTopicId));
	}

	private class PhotoAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mPhotos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page gets a new ImageView, loaded asynchronously with the application's display
			// options.
			ImageView image = new ImageView(PhotoPageActivity.this);
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageLoader.getInstance().displayImage(mPhotos.get(position), image,
					((AppContext) getApplication()).getOptions());
			container.addView(image);
			// The ImageView itself is the page key, which is why isViewFromObject compares by
			// identity.
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
