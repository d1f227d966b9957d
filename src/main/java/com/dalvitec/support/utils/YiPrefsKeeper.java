/*
 * Saves an object to, or restores it from, a private SharedPreferences file named by the object
 * itself. The object decides which keys it writes and reads.
 */
package com.dalvitec.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 把对象保存到它自己的 SharedPreferences 文件, 或从中读回
 */
public class YiPrefsKeeper {

	public interface YiPrefsKeepable {
		void save(SharedPreferences.Editor editor);

		void restore(SharedPreferences prefs);

		String getPrefsName();
	}

	private YiPrefsKeeper() {
	}

	public static void write(Context context, YiPrefsKeepable keepable) {
		SharedPreferences.Editor editor = context.getSharedPreferences(keepable.getPrefsName(), Context.MODE_PRIVATE)
				.edit();
		keepable.save(editor);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public static void read(Context context, YiPrefsKeepable keepable) {
		// If the file does not exist yet, restore gets empty preferences and reads only its
		// defaults.
		keepable.restore(context.getSharedPreferences(keepable.getPrefsName(), Context.MODE_PRIVATE));
	}
}
