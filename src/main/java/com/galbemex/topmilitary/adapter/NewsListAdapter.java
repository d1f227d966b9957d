/*
 * Fills a news list view, with an optional header view as row 0 ahead of the items. getView shifts
 * row numbers down by one when the header exists, fills the title, a description excerpt and a
 * social comment count, applies day or night colours plus a read-item title colour, then starts an
 * asynchronous image load. The image loader singleton is initialised here only if nothing has done
 * so, and a shared listener fades each image in only the first time its URI is shown.
 */
package com.galbemex.topmilitary.adapter;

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
import com.galbemex.topmilitary.R;
import com.galbemex.topmilitary.beans.data.NewsBean;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
	// 图片下载
	protected ImageLoader   imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private AnimateFirstDisplayListener mAnim;
	
	/**
	 * displayedImages is static and synchronized, shared by every adapter in the process, and only
	 * grows, so an image fades in on its first display and appears directly after that.
	 */
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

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
	
	private UserBean	  mUser;
	/**
	 * When set, getView marks each item it shows with image type "a".
	 */
	private boolean       mFlag;
	private List<NewsBean> mItemList;
	private LayoutInflater mInflater;
	private View mHeadView;
	private Context mContext;
	/**
	 * 1 selects the night colours; any other value selects the day colours.
	 */
	private int     mIsNightMode;
	private int     offset; // 判断标记
	/**
	 * 新闻列表项的控件
	 * */
	class NewsItemView {
		ImageView  divider;
		ImageView image;
		TextView  title;
		TextView  time;
		TextView  comm;
		@SuppressWarnings("unused")
		boolean   loadImg;  // 是否已经读取图片
	}
	

	public NewsListAdapter(Context context, List<NewsBean> lst,
			View headView, int isNightMode) {
		this.mInflater = LayoutInflater.from(context);
		this.mItemList = lst;
		this.mHeadView = headView;
		this.mContext = context;
		this.mIsNightMode = isNightMode;
		this.offset = 0;
		// Same configuration as AppContext.onCreate; skipped when the singleton was already
		// initialised there.
		if(!ImageLoader.getInstance().isInited()) {    // 防止重复初始化
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
			.threadPriority(-25)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
			ImageLoader.getInstance().init(config);
		}
		// 显示图片的类 
		options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.loading)
			.showImageForEmptyUri(R.drawable.loading) 
			.showImageOnFail(R.drawable.loading)
			.cacheInMemory()
			.cacheOnDisc()
			.build();     
		mAnim = new AnimateFirstDisplayListener();
		mUser = new UserBean(mContext);
	}

	public void SetNightMode(int isNightMode){
		mIsNightMode = isNightMode;
	}
	
	/**
	 * One extra row for the header when present.
	 */
	public int getCount() {
		if(mHeadView != null) {
			return mItemList.size() + 1;
		} else {
			return mItemList.size();
		}
	}

	public Object getItem(int position) {
		// Mapped as in getView: with a header, row 3 is mItemList index 2.
		return mItemList.get(position - ((position == 0 || mHeadView == null) ? 0 : 1));
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Row 0 gets its own view type even without a header, so a recycled header view is only
	 * offered back to row 0 and never to an item row.
	 */
	public int getItemViewType(int position){
		super.getItemViewType(position);
		if (position == 0) {
			return 0;
		} else {
			return 1;
		}
	}
	
	public int getViewTypeCount() {
		return 2;
	}
	
	public void setFlag(boolean flag){
		mFlag = flag;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		NewsItemView listItemView = null;
		RelativeLayout root;
		// At row 0 with a header, the header view is returned with no data bound.
		if (position == 0 && mHeadView != null) {
			if( convertView == null ) {
				convertView = mHeadView;
			}
		}else {
			// Rows inflate their layout once and keep the found child views in a NewsItemView tag,
			// so recycled rows skip findViewById.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.item_list_news, null);
				listItemView = new NewsItemView();
				//获取新闻标题
				listItemView.title = (TextView)convertView.findViewById(R.id.list_news_title);
				listItemView.time  = (TextView)convertView.findViewById(R.id.list_news_date);
				//获取新闻图片
				listItemView.image = (ImageView)convertView.findViewById(R.id.list_news_image);
				//获取新闻评论
				listItemView.comm  = (TextView)convertView.findViewById(R.id.list_news_comm);
				listItemView.divider = (ImageView)convertView.findViewById(R.id.list_news_divid);
				listItemView.loadImg = false;		
				convertView.setTag(listItemView);// 将新闻的标签打上list的标签
			}
			if( convertView.getTag()!= null){
				listItemView = (NewsItemView)convertView.getTag();
				if( position ==0 || mHeadView == null)
					offset = 0;
				else
					offset = 1;
				// With a header, row 1 maps to item 0; without one, row 1 is item 1.
				NewsBean news = mItemList.get(position-offset);
				listItemView.title.setText(news.getTitle());
				String description;
				// Keeps at most 28 characters: a 40-character description shows its first 28, a
				// 10-character one shows whole.
				if (news.getDescription().length() >= 28){
					description = news.getDescription().substring(0, 28);
				}else{
					description = news.getDescription().substring(0, news.getDescription().length());
				}
				int commentCount = 0;
				// The social service is keyed by the news title; the count shows as "N评论:" only
				// when above zero, otherwise the field is cleared so a recycled row keeps no old
				// count.
				UMSocialService controller = UMServiceFactory.getUMSocialService(news.getTitle());
				commentCount = controller.getEntity().getCommentCount();
				if( commentCount > 0 ) {
					listItemView.comm.setText(String.valueOf(commentCount) + "评论:");
				}else {
					listItemView.comm.setText("");				
				}
				
				listItemView.time.setText(description);
				if(mFlag){
					news.setImageType("a");
				}
				// Colours are set on every bind, so a recycled row never keeps the previous row's
				// scheme.
				if(mIsNightMode == 1) {
					root = (RelativeLayout)convertView.findViewById(R.id.item_list_news_root);
					root.setBackgroundResource(R.color.nmainbgcolor);
					listItemView.divider.setImageDrawable(mContext.getResources().getDrawable(R.drawable.nlist_divider_line));
					listItemView.title.setTextColor(mContext.getResources().getColorStateList(R.color.nfrontcolor));
					listItemView.time.setTextColor(mContext.getResources().getColorStateList(R.color.nreadfrontcolor));
				}	else {
					root =(RelativeLayout)convertView.findViewById(R.id.item_list_news_root);
					root.setBackgroundResource(R.color.mainbgcolor);
					listItemView.divider.setImageDrawable(mContext.getResources().getDrawable(R.drawable.list_divider_line));
					listItemView.title.setTextColor(mContext.getResources().getColorStateList(R.color.frontcolor));
					listItemView.time.setTextColor(mContext.getResources().getColorStateList(R.color.readfrontcolor));
				}
				// Read items override the title colour, picking day or night by the stored moon
				// setting rather than by mIsNightMode.
				if (news.getReaded() == 1) {
					if( mUser.getMoon() == 0 ){
						listItemView.title.setTextColor(mInflater.getContext().getResources()
								.getColor(R.color.readfrontcolor));
					}else{
						listItemView.title.setTextColor(mInflater.getContext().getResources()
								.getColor(R.color.nreadfrontcolor));
					}
				}
				
				// Uses this adapter's options and the fade listener; the loading drawable shows
				// until the load finishes or fails.
				imageLoader.displayImage(news.getImage(), listItemView.image, options, mAnim);
				listItemView.loadImg = true;
				// Tags the title view with its NewsBean so code holding the view can reach the
				// item.
				listItemView.title.setTag(news);
				convertView.setTag(listItemView);
			}
		}
		return convertView;
	}
}
