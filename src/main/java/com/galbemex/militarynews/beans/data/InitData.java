/*
 * Holds one shared instance with the four column fragments (military, important news, photo,
 * forum) and the image display options used when loading pictures. The first getInstance call runs
 * the private constructor, which calls InitFragment, and later calls return that same object. Each
 * further InitFragment call swaps in fresh fragments and a fresh options object, so references
 * read before it still point at the old ones.
 */
package com.galbemex.militarynews.beans.data;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.fragment.ForumFragment;
import com.galbemex.militarynews.fragment.ImportantNewsFragment;
import com.galbemex.militarynews.fragment.MilitaryFragment;
import com.galbemex.militarynews.fragment.PhotoFragment;

public class InitData {

	/** 单例 */
	static InitData init;
	
	// 选项配置实体
	DisplayImageOptions options; 
	
	// 军事栏目
	public MilitaryFragment getMilitary() {
		return military;
	}

	
	
	public DisplayImageOptions getOptions() {
		return options;
	}



	public void setOptions(DisplayImageOptions options) {
		this.options = options;
	}



	public ForumFragment getForum() {
		return forum;
	}



	public void setMilitary(MilitaryFragment military) {
		this.military = military;
	}

	public MilitaryFragment military;

	// 爆点
	public PhotoFragment getPhoto() {
		return photo;
	}

	public void setPhoto(PhotoFragment photo) {
		this.photo = photo;
	}

	public PhotoFragment photo;

	// 重要新闻
	public ImportantNewsFragment getImportantNews() {
		return importantNews;
	}

	public void setImportantNews(ImportantNewsFragment importantNews) {
		this.importantNews = importantNews;
	}

	public ImportantNewsFragment importantNews;
	
	// 军武论坛
	
	public ForumFragment forum;
	

	/** 构造 */
	private InitData() {
		//获取应用初始化数据
		InitFragment();
	}
	
	public static InitData getInstance(){
		// Only the first call constructs the object. After that, the fragments change only when
		// InitFragment is called again.
		if(init == null){
			init = new InitData();
		}
		return init;
	}

	/**
	 * Builds the options so the loading drawable shows while a picture downloads, when its URI is
	 * empty and when loading or decoding fails, with results cached both in memory and on disc.
	 */
	public void InitFragment() {
		// 加载军事栏目
		military = new MilitaryFragment();
		// 重要信息内容
		importantNews = new ImportantNewsFragment();
		//爆点栏目
		photo = new PhotoFragment();
		//军武论坛栏目
		forum = new ForumFragment();
		//初始化图片加载
		options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.showStubImage(R.drawable.loading)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageForEmptyUri(R.drawable.loading)
		// 设置图片加载或解码过程中发生错误显示的图片
		.showImageOnFail(R.drawable.loading)
		// 设置下载的图片是否缓存在内存中
		.cacheInMemory()
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisc().build();
	}

}
