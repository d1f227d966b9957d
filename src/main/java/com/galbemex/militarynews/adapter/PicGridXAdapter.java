/*
 * Shows news beans as a grid of rows with two picture cells each, pairing list entries 2n and 2n+1
 * in row n. The constructor sets up the shared image loader once per process, builds the display
 * options and measures the screen's shorter side. getView fills a recycled or newly inflated row:
 * it sets each cell's title, starts its image load and tags the cell's root layout with its bean.
 * Image loads report to a listener that fades each URI in only the first time it finishes loading.
 */
package com.galbemex.militarynews.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.galbemex.militarynews.R;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PicGridXAdapter extends BaseAdapter {

	private Context mContext;

	private List<NewsBean> mItemList;

	private LayoutInflater mInflater;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private AnimateFirstDisplayListener mAnim;
	private DisplayImageOptions options;
	private int mIsNightMode;
	private int mFontColor;
	private UserBean mUser;
	private boolean mIsFull;
	private UserBean user;
	/**
	 * Holds the shorter of the screen's two sides, so the value is the same in portrait and
	 * landscape.
	 */
	private int mScreenWidth;

	/**
	 * The context must be an Activity, because the constructor casts it to read the display
	 * metrics; night is compared with 1 in getView to choose the title colour.
	 */
	public PicGridXAdapter(Context context, List<NewsBean> items, int night) {
		mInflater = LayoutInflater.from(context);

		mItemList = items;
		mContext = context;
		mIsNightMode = night;
		mFontColor = mInflater.getContext().getResources()
				.getColor(R.color.frontcolor);
		// The loader is a process-wide singleton, so only the first adapter created configures it;
		// LIFO order loads the most recently requested images first, and disc cache files are
		// named by the MD5 of their URI.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(-25)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.build();
			
			ImageLoader.getInstance().init(
					config);
		}

		// The loading drawable stands in while an image loads, when its URI is empty and when
		// loading fails; loaded bitmaps are kept in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory()
				.cacheOnDisc().build();

		user = new UserBean(context);
		mAnim = new AnimateFirstDisplayListener();
		DisplayMetrics metric = new DisplayMetrics();		
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		// Example: 1080 wide by 1920 high gives 1080, and the same screen turned to 1920 by 1080
		// also gives 1080.
		mScreenWidth = height;

		if (width < height) {
			mScreenWidth = width;
		}

	}

	public void SetFull(boolean full) {
		mIsFull = full;
	}

	/**
	 * The title colour is applied only when a row is inflated, so a new value reaches newly
	 * inflated rows, not recycled ones.
	 */
	public void SetNightMode(int night) {
		mIsNightMode = night;
	}

	// Two items per row
	public int getCount() {
		// Example: 5 items give 5 / 2 + 5 % 2 = 2 + 1 = 3 rows, and the last row has only its left
		// cell filled.
		int count = mItemList.size() / 2 + mItemList.size() % 2;
		return count;
	}

	/**
	 * Each row holds two beans, so no single item is returned; getView puts each bean on its
	 * cell's root layout as the tag instead.
	 */
	public Object getItem(int arg0) {
		return null;

	}

	public long getItemId(int id) {
		return 0;

	}

	public View getView(int position, View convertView, ViewGroup arg2) {
		PicItemView listItemView = null;
		NewsBean c1 = null;
		NewsBean c2 = null;

		// For row 2, leftIndex is 4 (left cell, c1) and rightIndex is 5 (right cell, c2).
		int rightIndex = position * 2 + 1;

		int leftIndex = position * 2;

		// The bounds check comes first because the last row of an odd-length list has no right
		// entry: with 5 items, row 2 asks for index 5.
		if (rightIndex < mItemList.size()) {
			if (mItemList.get(rightIndex) != null) {
				c2 = mItemList.get(position * 2 + 1);
			}
		}

		// When leftIndex is in range, rightIndex - 1 is the same index. A null entry leaves its cell
		// hidden.
		if (leftIndex < mItemList.size()) {
			if (mItemList.get(rightIndex - 1) != null)
				c1 = mItemList.get(position * 2);
		}
		if (convertView == null) {
			// A new row looks up its views once and keeps them in a PicItemView stored as the
			// row's tag, so recycled rows skip the lookups.
			convertView = mInflater.inflate(R.layout.item_grid_pic, null);
			listItemView = new PicItemView();

			listItemView.title1 = (TextView) convertView
					.findViewById(R.id.item_grid_title1);
			listItemView.image1 = (ImageView) convertView
					.findViewById(R.id.item_grid_img1);

			listItemView.title2 = (TextView) convertView
					.findViewById(R.id.item_grid_title2);
			listItemView.image2 = (ImageView) convertView
					.findViewById(R.id.item_grid_img2);
			
			if (mIsNightMode==1) {
		
				listItemView.title1.setTextColor(mContext.getResources()
						.getColorStateList(R.color.nfrontcolor));
				
				listItemView.title2.setTextColor(mContext.getResources()
						.getColorStateList(R.color.nfrontcolor));
			}else {
				listItemView.title1.setTextColor(mContext.getResources()
						.getColorStateList(R.color.frontcolor));
				
				listItemView.title2.setTextColor(mContext.getResources()
						.getColorStateList(R.color.frontcolor));
			}
			if (c1 != null) {
				RelativeLayout rfl = (RelativeLayout) convertView
						.findViewById(R.id.item_grid_root1);

				rfl.setTag(c1);

			} else {
				((RelativeLayout) convertView.findViewById(R.id.item_grid_root1))
						.setVisibility(View.INVISIBLE);
			}

			if (c2 != null) {
				RelativeLayout rfl = (RelativeLayout) convertView
						.findViewById(R.id.item_grid_root2);
				rfl.setTag(c2);

			} else {
				((RelativeLayout) convertView.findViewById(R.id.item_grid_root2))
						.setVisibility(View.INVISIBLE);
			}

			convertView.setTag(listItemView);
		} else {
			listItemView = (PicItemView) convertView.getTag();
		}

		// This part runs for new and recycled rows alike, because a recycled row still shows the
		// beans of the row it held before.
		if (c2 != null) {
			listItemView.title2.setText(c2.getTitle());

			imageLoader.displayImage(c2.getImage(), listItemView.image2,
					options, mAnim);
			
			// The tag goes on the image's parent layout, so the cell carries the bean it shows
			// now.
			RelativeLayout rfl = (RelativeLayout) listItemView.image2
					.getParent();
			rfl.setTag(c2);
			convertView.findViewById(R.id.item_grid_root2).setVisibility(
					View.VISIBLE);

		} else {
			// INVISIBLE rather than GONE keeps the empty cell's space in the row's layout.
			convertView.findViewById(R.id.item_grid_root2).setVisibility(
					View.INVISIBLE);
		}

		if (c1 != null) {
			listItemView.title1.setText(c1.getTitle());

			imageLoader.displayImage(c1.getImage(), listItemView.image1,
					options, mAnim);
			RelativeLayout rfl = (RelativeLayout) listItemView.image1
					.getParent();
			rfl.setTag(c1);
			convertView.findViewById(R.id.item_grid_root1).setVisibility(
					View.VISIBLE);
		} else {
			convertView.findViewById(R.id.item_grid_root1).setVisibility(
					View.INVISIBLE);
		}

		return convertView;
	}

	/**
	 * All adapters share this listener's static list: the first completed load of a URI fades in
	 * over 50 milliseconds, and later loads of that URI show at once.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The list gains one entry per distinct URI and is not cleared in this class, so
				// contains scans every URI shown so far.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 50);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * Row holder for the title and image views of the left (1) and right (2) cells.
	 */
	class PicItemView {
		TextView title1;
		ImageView image1;
		TextView title2;
		ImageView image2;

		boolean loadImg;
	}

}
