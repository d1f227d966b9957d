/*
 * Downloads a package file named by the "url" start extra into a fixed storage folder on a worker
 * thread, shows its progress in an ongoing notification, then opens it with the package-archive
 * viewer. onStartCommand fills the url, filename and downloadFile fields, prepares the
 * notification and starts an UpdateRunnable, which prepares the file and calls doDownloadTheFile.
 * The worker reports back through handler messages: 1 carries a percentage string, 2 means success
 * and -1 means failure, so all notification and toast work runs on the main thread that created
 * the handler. Those fields are shared with the worker thread, and each start command overwrites
 * them and starts another thread. A connectivity receiver is registered in onCreate and
 * unregistered in onDestroy; it only reads and logs the network state.
 */
package com.galbemex.militarynews.data.access;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalvitec.support.utils.YiFileUtils;
import com.galbemex.militarynews.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;

public class DownLoadService extends Service{
	private static final String TAG = DownLoadService.class.getSimpleName();

	/**
	 * One id is used for every notify and cancel, so each progress update replaces the same
	 * notification.
	 */
	private int notificationId = 1;
	private PendingIntent contentIntent;
	private NotificationManager notificationMgr;
	private String title;
	private String url;
	private String filename;
	private Notification notification;
	private File downloadFile;
	private NetworkInfo info;
	private ConnectivityManager connectivityManager;
	private File downloadDir;
	/**
	 * Built once per instance; onStartCommand wraps it in downloadDir, and UpdateRunnable creates
	 * the folder with mkdirs when it is absent.
	 */
	private final String filePath = YiFileUtils.getStorePath() + "xinjunshi/apk/";
	/**
	 * 下载监听器
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				// Progress message from doDownloadTheFile; obj is the percentage as a String.
				case 1:
					String percentage = (String) msg.obj;
					displayNotificationMessage(percentage, filename);
					break;
				// Success: the progress notification is removed before openFile launches the
				// installer view and stops the service.
				case 2:
					dismissNotificationMessage();
					openFile(downloadFile);

					break;
				case -1:
					dismissNotificationMessage();
				    Toast.makeText(getApplication(), "下载异常终止", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(stateReceiver, mFilter);
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		url =intent.getStringExtra("url");
		title =intent.getStringExtra("title");
		// With no url nothing is prepared or started, and the service stays running until it is
		// stopped.
		if (!TextUtils.isEmpty(url)) {
		filename = getUrlFileName(url);
		downloadDir = new File(filePath);
		downloadFile = new File(downloadDir.getPath(), filename);

		Intent notificationIntent = new Intent(getApplicationContext(),
				this.getClass());
		notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		contentIntent = PendingIntent.getActivity(getApplicationContext(),
				0, notificationIntent, 0);
		// This bare notification is never posted; displayNotificationMessage only reads its icon
		// when it builds each progress notification.
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = title;
		notification.flags |= Notification.FLAG_ONGOING_EVENT; 
		// Every start command with a url starts a separate download thread.
		new Thread(new UpdateRunnable()).start();
		}
		// If the process is killed, the system does not recreate the service, so an interrupted
		// download is not restarted.
		return Service.START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(stateReceiver);
	}

	/**
	 * 监听网络连接状态
	 */
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {
				Log.d("mark", "网络状态已经改变");

				connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				info = connectivityManager.getActiveNetworkInfo();
				// Both branches only log; the download thread is not touched here.
				if (info != null && info.isAvailable()) {
					String name = info.getTypeName();
					Log.d("mark", "当前网络名称：" + name);

				} else {
					Log.d("mark", "没有可用网络,下载服务停止");

				}

			}

		}

	};

	private void displayNotificationMessage(String message, String filename) {
		// A new notification is built on every update, reusing the previous one's icon and the
		// current title; setOngoing keeps it from being swiped away.
		notification = new Notification.Builder(getApplicationContext()).setSmallIcon(notification.icon)
				.setTicker(title).setOngoing(true).setContentTitle(title).setContentText("当前进度：" + message + "% ")
				.setContentIntent(contentIntent).build();
		notificationMgr.notify(notificationId, notification);
	}

	private void dismissNotificationMessage() {
		notificationMgr.cancel(notificationId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	/**
	 * 自动打开文件
	 */
	private void openFile(File file) {

		// 安装已下载的文件
		Uri fileUri = Uri.fromFile(file);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setDataAndType(fileUri, "application/vnd.android.package-archive");
		startActivity(intent);
		// Ends the service right after launching the viewer, which leads to onDestroy and the
		// receiver being unregistered.
		stopSelf();
	}

	/**
	 * 获取文件名称
	 */
	private String getUrlFileName(String url) {
		// lastIndexOf gives -1 when there is no slash, so pos becomes 0 and the whole url is used;
		// for ".../pkg/News.APK" the name is "news.apk".
		int pos = url.lastIndexOf("/") + 1;
		String filename = url.substring(pos, url.length()).toLowerCase();
		return filename;
	}

	/**
	 * 下载主体
	 */
	private int doDownloadTheFile(String strPath, File file, long size) {
		// Sends one request only to read the content length, then a second with a Range header
		// starting at size, writing the body into file from offset size; returns 1 when the stream
		// ends and -1 on any exception.
		int numread = 0;
		int percentage = 0;
		long filesize = 0;

		InputStream is = null;
		RandomAccessFile output = null;

		HttpClient client = new DefaultHttpClient();
		HttpClient sizeClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet(strPath);
			HttpGet sizeGet = new HttpGet(strPath);
			// This first response is used only for its length; its body is not read, and both
			// clients are shut down in finally.
			HttpResponse httpResponse = sizeClient.execute(sizeGet);
			filesize = httpResponse.getEntity().getContentLength();
			// 已下载文件大小和服务器上的文件大小一致则跳过下载
			if(filesize != 0 && filesize == size){
				return 1;
			}
			// Open-ended, so a length the server does not give (-1) still makes a valid range.
			Header rangeHeader = new BasicHeader("Range", "bytes="
					+ size
					+ "-");
			httpGet.addHeader(rangeHeader);
			HttpResponse response = client.execute(httpGet);
			HttpEntity httpEntity = response.getEntity();
			is = httpEntity.getContent();
			if (is == null) {
				throw new RuntimeException("stream is null");
			} else {
				// Mode "rw" creates the file if needed; seeking to size makes the new bytes follow
				// the part already on disk.
				output = new RandomAccessFile(file, "rw");
				output.seek(size);
				byte[] buf = new byte[1024];

				long downloadfilesize = 0;
				while (true) {
					numread = is.read(buf);
					// read returns -1 at end of stream; a 0 count is also treated as the end.
					if (numread <= 0)
						break;
					else {
						output.write(buf, 0, numread);
						Message msg = new Message();
						downloadfilesize += numread;
						// Includes the earlier bytes: with size 0, filesize 2000 and 500 bytes
						// read this gives 25. A filesize of 0 throws ArithmeticException here,
						// which the catch turns into -1.
						int currentPercentage = (int) ((downloadfilesize * 100 + size) / filesize);
						// Throttles messages: the first chunk always reports, then percentage
						// grows by 10 per message and the next one waits until the real percentage
						// exceeds it by more than 10. With 1024-byte chunks of a 10000-byte file,
						// messages go out at 10, 30, 40, 51, 61 and so on; an unknown length of -1
						// sends none.
						if (filesize > 0 && (percentage == 0 || ((int) (downloadfilesize * 100 / filesize) - 10) > percentage)) {
							percentage += 10;
							msg.what = 1;
							msg.obj =String.valueOf(currentPercentage) ;
							handler.sendMessage(msg);
						}
					}
				}
				return 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Covers network and file errors and the null-stream RuntimeException alike.
			return -1;
		} finally {
			try {
				
				if (is != null) {
					is.close();
				}
				if (output != null) {
					output.close();
				}
				// Runs on every exit, including the early return when the lengths match.
				client.getConnectionManager().shutdown();
				sizeClient.getConnectionManager().shutdown();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 *删除更新的apk文件
	 */
	public static boolean deleteFileSafely(File file) {  
	        // Renames the file to a timestamp name in the same folder and deletes that; if the
	        // rename fails, such as when the file does not exist, the delete finds nothing and
	        // false is returned with the original untouched.
	        if (file != null) {  
	            String tmpPath = file.getParent() + File.separator + System.currentTimeMillis();  
	            File tmp = new File(tmpPath);  
	            file.renameTo(tmp);  
	            return tmp.delete();  
	        } 
	        return false;  
	    }  
	
	/**
	 * 下载线程
	 * 
	 */
	class UpdateRunnable implements Runnable {

		/**
		 * Runs on the worker thread and turns the download status into message 2 for a result of 1
		 * and -1 for anything else.
		 */
		@Override
		public void run() {
			Message msg;
			// Always 0, so the Range header asks for the whole file from its first byte.
			long downloadfilesize = 0;// 已下载apk文件的大小
			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}
			// The result is ignored; the createNewFile that follows makes the download start from
			// an empty file.
			deleteFileSafely(downloadFile);
			try {
				downloadFile.createNewFile();
				int status = doDownloadTheFile(url, downloadFile,downloadfilesize);
				if (status == 1) {
					msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			} catch (IOException e) {
				// Also reached when the file cannot be created, for example when mkdirs failed.
				e.printStackTrace();
				msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
			}
		}
	}
}
