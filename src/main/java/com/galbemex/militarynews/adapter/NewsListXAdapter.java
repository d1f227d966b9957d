/*
 * Adapts news items to list rows, with an optional header view at position 0 that shifts the rest
 * by one. getView reuses or inflates a row, caches its views in a holder tag, fills title, comment
 * count and date, colors it for night or day, and starts an image load through the shared
 * ImageLoader. Each image URI fades in only on its first display.
 */
package com.galbemex.militarynews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsListXAdapter extends BaseAdapter {
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by all adapters and image-loading threads; this
		 * code never removes entries.
		 */
		final static List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 50);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	class NewsItemView { // 自定义控件集合
		TextView title;
		TextView comm;
		ImageView image;
		TextView time;
		ImageView divid; // 分割线
		boolean loadImg;
	}

	protected ImageLoader imageLoader = ImageLoader.getInstance();


	private LayoutInflater mInflater;// 视图容器
	private List<NewsBean> mItemList;// 数据
	private View mView;
	private Context mContext;
	/**
	 * 1 selects night colors in getView; any other value gives day colors.
	 */
	private int mIsNightMode;
	private DisplayImageOptions options;
	private AnimateFirstDisplayListener mAnim;
	/**
	 * When true, getView stamps every bound NewsBean with image type "a".
	 */
	private boolean mFlag;
	private UserBean mUser;
	private int offset;

	/**
	 * view is an optional list header; null means every row is a news item.
	 */
	public NewsListXAdapter(Context context, List<NewsBean> object, View view, int moon) {
		this.mInflater = LayoutInflater.from(context); // LayoutInflater，此对象用于将一个xml布局文件实例化成View对象。

		this.mItemList = object;// 获取数据信息

		this.mView = view; // 获取视图

		this.mContext = context;

		this.mIsNightMode = moon;

		offset = 0;

		// 异步加载图片
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(
					new ImageLoaderConfiguration.Builder(context).threadPriority(-25)
							.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
							.tasksProcessingOrder(QueueProcessingType.LIFO).build());
		// The init above runs only while the ImageLoader singleton is uninitialized, so later
		// adapters reuse the first configuration; these options use the loading drawable as stub,
		// for empty URIs and on failure.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.loading)
				.showImageForEmptyUri(R.drawable.loading).showImageOnFail(R.drawable.loading).cacheInMemory()
				.cacheOnDisc().build();// 只使用内存和磁盘缓存

		mAnim = new AnimateFirstDisplayListener();

		mUser = new UserBean(mContext);

	}

	/**
	 * Takes effect on the next getView; rows already shown keep their colors until they are
	 * rebound.
	 */
	public void SetNightMode(int night) {
		mIsNightMode = night;
	}

	@Override
	public int getCount() {
		// The header adds one row: 10 news items with a header give 11.
		return (mView != null ? mItemList.size() + 1 : mItemList.size());
	}

	/**
	 * Positions 0 and 1 both map to index 0 when a header is shown, because position 0 is not
	 * shifted.
	 */
	@Override
	public Object getItem(int position) {
		// Mapped as in getView: with a header, row 3 is mItemList index 2.
		return mItemList.get(position - ((position == 0 || mView == null) ? 0 : 1));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		super.getItemViewType(position);

		// Row 0 has its own view type, so a recycled header never reaches a news position.
		return (position == 0 ? 0 : 1);

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public void setFlag(boolean flag){
		this.mFlag = flag;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItemView listItemView = null; // 自定义控件集合
		// The header row gets no binding; a recycled type-0 view is reused as is.
		if (position == 0 && mView != null) {
			if (convertView == null) {

				convertView = mView; // 列表头视图
			}
		} else {
			if (convertView == null) {
				// Inflated with a null parent, then its child views are cached in a holder stored
				// as the tag, so reuse skips findViewById.
				convertView = mInflater.inflate(R.layout.item_list_news, null); // 获取list_item布局文件的视图

				listItemView = new NewsItemView(); // 获取控件对象

				listItemView.title = (TextView) convertView.findViewById(R.id.list_news_title);

				listItemView.time = (TextView) convertView.findViewById(R.id.list_news_date);

				listItemView.image = (ImageView) convertView.findViewById(R.id.list_news_image);

				listItemView.comm = (TextView) convertView.findViewById(R.id.list_news_comm);

				listItemView.loadImg = false;

				convertView.setTag(listItemView); // 设置控件集到convertView
			}

			if (convertView.getTag() != null) {
				listItemView = (NewsItemView) convertView.getTag();

				// With a header, position 5 gives offset 1 and reads item 4; without a header,
				// position 5 reads item 5.
				offset = ((position == 0 || mView == null) ? 0 : 1);

				NewsBean news = mItemList.get(position - offset); // 获取数据

				listItemView.title.setText(news.getTitle());

				if (news.getDescription().length() >= 28) {
					String str = news.getDescription().substring(0, 28);
				} else {
					String str = news.getDescription().substring(0, news.getDescription().length());
				}

				UMSocialService mController = UMServiceFactory.getUMSocialService(news.getTitle());
				int comm = mController.getEntity().getCommentCount();
				// Null, empty, the text "null" or "未知" all fall back to the label with no count.
				if (null != news.getComments() && !news.getComments().equals("") && !news.getComments().equals("null")
						&& !news.getComments().equals("未知")) {
					listItemView.comm.setText(news.getComments() + " 评论");
				} else {
					listItemView.comm.setText(" 评论");
				}
				listItemView.time.setText(news.getPubdate());

				// Writes onto the shared bean, so the change stays in mItemList after this row
				// scrolls away.
				if(mFlag) {
					news.setImageType("a");
				}

				// Both branches set background and colors on every bind because a recycled row may
				// still carry the other mode's colors.
				if(mIsNightMode==1)
				{   RelativeLayout lay=(RelativeLayout) convertView.findViewById(R.id.item_list_news_root); 
				    lay.setBackgroundResource(R.color.nmainbgcolor);
					listItemView.title.setTextColor(mContext.getResources().getColorStateList(R.color.nfrontcolor));
					listItemView.time.setTextColor(mContext.getResources().getColorStateList(R.color.nreadfrontcolor));
				}
				else
				{
					RelativeLayout lay=(RelativeLayout) convertView.findViewById(R.id.item_list_news_root); 
				    lay.setBackgroundResource(R.color.mainbgcolor);
					listItemView.title.setTextColor(mContext.getResources().getColorStateList(R.color.frontcolor));
					listItemView.time.setTextColor(mContext.getResources().getColorStateList(R.color.readfrontcolor));
				}

				// Runs after the mode colors, so read items override the title color; this branch
				// reads the stored moon value from mUser rather than mIsNightMode.
				if (news.getReaded() == 1) {
					if (mUser.getMoon() == 0) {
						listItemView.title.setTextColor(mInflater.getContext().getResources()
								.getColor(R.color.readfrontcolor));
					} else {
						listItemView.title.setTextColor(mInflater.getContext().getResources()
								.getColor(R.color.nreadfrontcolor));
					}

				}

				imageLoader.displayImage(news.getImage(), listItemView.image, options, mAnim);

				listItemView.loadImg = true;

				listItemView.title.setTag(news);

				convertView.setTag(listItemView);// 设置控件集到convertView
			}
		}

		return convertView;
	}

}
