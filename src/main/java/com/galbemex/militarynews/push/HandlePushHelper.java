/*
 * Builds a NewsBean from the push extension's id, title and url and starts NewsPageActivity with
 * it, through a single static method.
 */
package com.galbemex.militarynews.push;

import android.content.Context;
import android.content.Intent;

import com.galbemex.militarynews.activity.NewsPageActivity;
import com.galbemex.topmilitary.beans.data.NewsBean;

import java.lang.ref.WeakReference;

/**
 * 打开推送指向的文章, 和主界面点击新闻一样交给 NewsPageActivity ("bean")
 */
public class HandlePushHelper {

	private HandlePushHelper() {
	}

	public static void handlePush(PushBean push, WeakReference<Context> reference) {
		Context context = reference.get();
		// A collected context or any missing part of the payload, down to a null url, drops the
		// push without an error.
		if (context == null || push == null || push.getExtension() == null || push.getExtension().getUrl() == null) {
			return;
		}
		NewsBean bean = new NewsBean();
		bean.setTopicId(push.getExtension().getId());
		bean.setTitle(push.getExtension().getTitle());
		bean.setUrl(push.getExtension().getUrl());
		Intent intent = new Intent(context, NewsPageActivity.class);
		intent.putExtra("bean", bean);
		// This flag is required when the context is not an Activity, as with a receiver or
		// service.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
