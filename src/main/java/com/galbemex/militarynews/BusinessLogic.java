/*
 * Runs HTTP requests and reports on them through listener callbacks. httpLogic calls onPrepare and
 * checks connectivity. It then sends a GET or POST through HttpUtil, according to the config.
 * Failures go to onHttpFailure, and the static helpers turn a throwable into a localized message
 * shown as a toast. One lazily built instance holds the App context.
 */
package com.galbemex.militarynews;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.dalvivan.common.util.HttpUtil;
import com.loopj.android.http.RequestParams;
import com.galbemex.militarynews.utils.Common;
import com.galbemex.militarynews.utils.UIHelper;

import org.apache.http.Header;
import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

//所有封装的逻辑层
public class BusinessLogic {
	public static enum LHttpMethod {
		GET, POST
	}

	/**
	 * Bundles one request's URL, HTTP method and parameters; the one-argument constructor gives a
	 * GET with no parameters.
	 */
	public static class LHttpConfig {
		String url;
		LHttpMethod method;
		RequestParams params;

		public LHttpConfig(String url) {
			this.url = url;
			this.method = LHttpMethod.GET;
			this.params = null;
		}

		public LHttpConfig(String url, LHttpMethod method, RequestParams params) {
			this.url = url;
			this.method = method;
			this.params = params;
		}
	}

	/**
	 * 回调函数
	 */
	public static interface OnLogicListener {
		public void onPrepare();

		public void onSuccess(String mod, String sub, String data);

		public void onHttpFailure(Throwable throwable);

		public void onDataFailure(int status, String mod, String errinfo, String data);
	}

	/**
	 * Every callback is empty, so a subclass overrides only the ones it needs.
	 */
	public static class SimpleOnLogicListenerImpl implements OnLogicListener {
		@Override
		public void onPrepare() {

		}

		@Override
		public void onSuccess(String mod, String sub, String data) {

		}

		@Override
		public void onHttpFailure(Throwable throwable) {

		}

		@Override
		public void onDataFailure(int status, String mod, String errinfo, String data) {

		}
	}

	private static BusinessLogic businessLogic = null;
	private Context mContext = null;
	private Handler mHandler = null;

	private static final String TAG = BusinessLogic.class.getSimpleName();

	/**
	 * The first call creates the instance from App.getInst(), so App must already exist by then.
	 */
	public static BusinessLogic getInst() {
		if (businessLogic == null)
			businessLogic = new BusinessLogic();
		return businessLogic;
	}

	private BusinessLogic() {
		mContext = App.getInst();
		mHandler = new Handler();
	}

	/**
	 * A ConnectTimeoutException maps to intent_timeout. Any other throwable, including null, maps
	 * to server_fail while the network is up and to intnet_fail when it is down.
	 */
	public static String getHttpFailureString(Throwable throwable) {
		String errinfo = null;
		Resources resources = App.getInst().getResources();
		if (throwable != null && throwable instanceof ConnectTimeoutException) {
			errinfo = resources.getString(R.string.intent_timeout);
		} else {
			if (Common.hasNet()) {
				errinfo = resources.getString(R.string.server_fail);
			} else {
				errinfo = resources.getString(R.string.intnet_fail);
			}
		}
		return errinfo;
	}

	public static void handleHttpFailure(Context context, Throwable throwable) {
		UIHelper.showToast(context, getHttpFailureString(throwable));
	}

	public static void handleDataFailure(Context context, int status, String errinfo) {
		UIHelper.showToast(context, errinfo);
	}

	/**
	 * Same as the four-argument form with isNotSilence set to true, so network failures reach the
	 * listener.
	 */
	public static void httpLogic(final Context context, final LHttpConfig config, final OnLogicListener listener) {
		httpLogic(context, config, listener, true);
	}
	
	/**
	 * 
	 * @param context
	 * @param config
	 * @param listener
	 * @param isNotSilence 为true时请求失败会回调onHttpFailure
	 */
	public static void httpLogic(final Context context, final LHttpConfig config, final OnLogicListener listener, final boolean isNotSilence) {
		// onPrepare always fires first, even when the device is offline and no request is sent.
		listener.onPrepare();
		if (!Common.hasNet()) {
			// The offline case calls onHttpFailure(null) whatever isNotSilence is. Passing that
			// null to getHttpFailureString yields intnet_fail.
			listener.onHttpFailure(null);
			return;
		}
		
		switch (config.method) {
		case GET:
			HttpUtil.get(config.url, config.params, new MyJsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					// A successful response is only logged here; the parsed JSONObject is not
					// passed on.
					Log.i(TAG, "httpLogic http onSuccess");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
					Log.e(TAG, "httpLogic http onFailure");
					// When isNotSilence is false, request failures are only logged, while the
					// offline callback above still fires.
					if(isNotSilence)
						listener.onHttpFailure(throwable);
				};

				@Override
				public void onFinish() {
				};
			});
			break;
		case POST:
			// The POST branch mirrors the GET handler and differs only in calling HttpUtil.post.
			HttpUtil.post(config.url, config.params, new MyJsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					Log.i(TAG, "httpLogic http onSuccess");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
					Log.e(TAG, "httpLogic http onFailure");
					if(isNotSilence)
						listener.onHttpFailure(throwable);
				};

				@Override
				public void onFinish() {
				};
			});
			break;
		default:
			break;
		}

	}

}
