package com.dalvitec.support.listener;

import android.graphics.Bitmap;

/**
 * 图片加载完成的回调, 加载失败时 bitmap 为 null
 */
public interface YiImageLoaderListener {
	void onImageLoaded(String imageUrl, Bitmap bitmap);
}
