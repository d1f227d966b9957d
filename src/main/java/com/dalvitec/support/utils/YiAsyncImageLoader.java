/*
 * Loads an image from a URL through the shared Universal Image Loader instance and reports the
 * result to a YiImageLoaderListener. Success passes the bitmap and failure passes null. A
 * cancelled load matches neither override, so the listener is not called for it.
 */
package com.dalvitec.support.utils;

import android.graphics.Bitmap;
import android.view.View;

import com.dalvitec.support.listener.YiImageLoaderListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * 异步加载网络图片, 结果在主线程交给 listener
 */
public class YiAsyncImageLoader {

	private YiAsyncImageLoader() {
	}

	public static void loadBitmapFromUrl(String url, final YiImageLoaderListener listener) {
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The URI reported is the one the loader gives back, which identifies the request.
				listener.onImageLoaded(imageUri, loadedImage);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				listener.onImageLoaded(imageUri, null);
			}
		});
	}
}
