package com.dalvitec.support.cache;

/**
 * 存储缓存的设置
 */
public class YiStoreCache {
	/**
	 * 图片缓存目录, 相对于 YiFileUtils.getStorePath()
	 */
	public static String IMAGE_CACHE_DIR = "images/";

	private YiStoreCache() {
	}
}
