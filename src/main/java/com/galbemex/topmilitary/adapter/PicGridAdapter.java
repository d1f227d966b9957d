/*
 * Binds a list of news items to a list in which each row shows two items side by side, each as a
 * title and a picture. The constructor sets up the shared ImageLoader if nobody has yet, fixes the
 * image display options and records the shorter side of the screen. getView maps row p to items 2p
 * and 2p+1, reuses a view holder, applies day or night text colour and hides a missing half. It
 * then sets each picture's height to half that shorter side and starts its asynchronous load. The
 * first time an image URI finishes loading it fades in, and later loads of the same URI appear at
 * once.
 */
package com.galbemex.topmilitary.adapter;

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
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PicGridAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<NewsBean> mItemList;
	private Context mContext;
	private boolean mIsFull;

	/**
	 * Shorter of the screen's width and height in pixels, so picture heights do not change with
	 * orientation.
	 */
	private int mScreenWidth;

	/**
	 * Process-wide singleton, so its configuration and caches are shared with any other code that
	 * uses ImageLoader.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private UserBean user;

	private DisplayImageOptions options;

	private AnimateFirstDisplayListener mAnim;

	/**
	 * A value of 1 selects the night colours; any other value gives the day colours.
	 */
	private int mIsNightMode;

	private int mFontColor;
	private UserBean mUser;

	public PicGridAdapter(Context context, List<NewsBean> list,int isNightMode) {
		super();
		mInflater = LayoutInflater.from(context);
		mItemList = list;
		mContext = context;
		mIsNightMode = isNightMode;
		mFontColor = mInflater.getContext().getResources().getColor(R.color.frontcolor);

		// The loader is configured only once per process, so an existing configuration is kept as
		// it is. LIFO loads the most recently requested images first, such as rows just scrolled
		// into view. Disk cache file names are MD5 hashes of the URI.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(-25)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}

		// The same loading drawable stands in while loading, for an empty URI and on failure.
		// Loaded bitmaps are kept in both the memory and the disk cache.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading)
				.showImageOnFail(R.drawable.loading).cacheInMemory()
				.cacheOnDisc().build();

		user = new UserBean(context);
		mAnim = new AnimateFirstDisplayListener();

		// The context must be an Activity, or this cast throws ClassCastException.
		DisplayMetrics metric = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		// For example, 1080x1920 in portrait and 1920x1080 in landscape both give 1080.
		mScreenWidth = height;
		if (width < height) {
			mScreenWidth = width;
		}
	}

	public void SetFull(boolean isFull) {
		mIsFull = isFull;
	}

	/**
	 * Only rows bound after this call get the new colours, so rows already on screen change once
	 * the list binds them again.
	 */
	public void SetNightMode(int isNightMode){
		mIsNightMode = isNightMode;
	}
	@Override
	public int getCount() {
		// This is the row count rounded up: 5 items give 2 + 1 = 3 rows, and 0 items give 0 rows.
		int len = mItemList.size() / 2;
		return len + mItemList.size() % 2;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PicItemView listItemView;

		NewsBean bean2 = null;
		NewsBean bean1 = null;

		// bean1 is the left-hand item and bean2 the right-hand one. For position 2 these are
		// items 4 (left) and 5 (right).
		int rightIndex = position * 2 + 1;
		// An index past the end or a null entry leaves that bean null, which hides its half
		// further down.
		if (rightIndex < mItemList.size() && mItemList.get(rightIndex) != null)
			bean2 = mItemList.get(rightIndex);
		int leftIndex = position * 2;
		if (leftIndex < mItemList.size() && mItemList.get(leftIndex) != null)
			bean1 = mItemList.get(leftIndex);

		// Text colours and the visibility of each half are set on every bind, new or recycled, so
		// SetNightMode and a half-empty last row reach recycled rows too.
		if (convertView == null) {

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

			// The holder is kept in the view's tag so recycled rows skip the findViewById lookups.
			convertView.setTag(listItemView);
		} else
			listItemView = (PicItemView) convertView.getTag();

		if(mIsNightMode == 1){
			listItemView.title1
			.setTextColor(mContext.getResources().getColorStateList(
					R.color.nfrontcolor));
	
			listItemView.title2
			.setTextColor(mContext.getResources().getColorStateList(
					R.color.nfrontcolor));
		}else{
			listItemView.title1
			.setTextColor(mContext.getResources().getColorStateList(
					R.color.frontcolor));
	
			listItemView.title2
			.setTextColor(mContext.getResources().getColorStateList(
					R.color.frontcolor));
		}

		// INVISIBLE rather than GONE keeps the empty half's space in the layout.
		convertView.findViewById(R.id.item_grid_root1)
				.setVisibility(bean1 != null ? View.VISIBLE : View.INVISIBLE);

		convertView.findViewById(R.id.item_grid_root2)
				.setVisibility(bean2 != null ? View.VISIBLE : View.INVISIBLE);

		if (bean2 != null) {
			listItemView.title2.setText(bean2.getTitle());

			// The image's parent is cast to RelativeLayout below, so RelativeLayout params fit it.
			// With a 1080-pixel shorter side the height is 540.
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlp.height = (mScreenWidth / 2);
			listItemView.image2.setLayoutParams(rlp);
			// The loader binds the request to this ImageView, so a recycled view gets the new
			// item's picture.
			imageLoader.displayImage(bean2.getImage(), listItemView.image2,
					options, mAnim);

			RelativeLayout rl = (RelativeLayout) listItemView.image2
					.getParent();
			// The parent layout of each half carries the bean it currently shows, so code reading
			// that tag gets this item.
			rl.setTag(bean2);
		}

		if (bean1 != null) {
			listItemView.title1.setText(bean1.getTitle());
			RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

			rlp.height = (mScreenWidth / 2);

			listItemView.image1.setLayoutParams(rlp);
			imageLoader.displayImage(bean1.getImage(), listItemView.image1,
					options, mAnim);
			RelativeLayout rl = (RelativeLayout) listItemView.image1
					.getParent();
			rl.setTag(bean1);
		}

		return convertView;
	}

	class PicItemView {
		TextView title1;
		ImageView image1;
		boolean loadImg;
		TextView title2;
		ImageView image2;
	}

	/**
	 * Fades in a bitmap only the first time its URI completes loading, in any adapter instance,
	 * since the URI list is static.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A load that yields no bitmap is not recorded, so a later successful load of that URI
			// still fades in.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					// The fade lasts 50 ms.
					FadeInBitmapDisplayer.animate(imageView, 50);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
