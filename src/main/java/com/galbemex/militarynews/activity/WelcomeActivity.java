package com.galbemex.militarynews.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.beans.data.InitData;
import com.galbemex.topmilitary.activity.BaseActivity;
import com.galbemex.topmilitary.beans.data.UserBean;
import com.galbemex.topmilitary.utils.RunMgr;
import com.galbemex.topmilitary.utils.Tools;
import com.galbemex.topmilitary.utils.Weixin;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class WelcomeActivity extends BaseActivity implements Handler.Callback {
	/** 动画结束、数据加载完成标记 */
	boolean animEnd, dataEnd;
	Context con;
	Handler handler;

	/** The m context. */
	private WelcomeActivity mContext;

	/** The m user id. */
	private String mUserId;

	/** The action. */
	private boolean action;

	private View MDv;

	private View mDecorView;

	/** The run. */
	Runnable run, run1;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDecorView = getWindow().getDecorView();
		mContext = this;
		setContentView(R.layout.activity_welcome);
		// Runs after setContentView because it looks up welcome_but. It may set action to false,
		// which holds the splash until RunAction is called.
		InitAction();
		MobclickAgent.onError(this);
		// Must exist before LogoAnimation and InitDataList, because both post to this handler.
		handler = new Handler(this);
		con = this;
		animEnd = false;// 未完成
		dataEnd = false;

		// 启动Logo动画
		LogoAnimation();

		TextView text = (TextView) findViewById(R.id.welcome_state);
		text.setText("初始化中..");

		// 读取是否有SD卡
		if (!Tools.getSDCardState()) {
			Toast.makeText(this, "sd卡不可用,图片将不显示", Toast.LENGTH_SHORT)
					.show();
		}

		// 读取是否允许子线程下载图片
		UserBean user = new UserBean(this);
		if (user != null) {
			try {
				user.getWifiDown();
			} catch (NullPointerException e) {

			}
		}

		text.setText("初始化数据中..");
		// 建立网络图片读取实体类
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					this)
					.threadPriority(-25)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}

		/********* 直接进行数据的请求 *****/
		InitDataList();

		Tools.IsHaveInternet(this);
	}

	/**
	 * 处理handler发送过来的消息
	 * 
	 * @param msg
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// what 0 re-runs the data request. what 1 means one of the two conditions has finished.
		// Other values are ignored.
		switch (msg.what) {
		case 0:
			// 重新请求数据
			InitDataList();
			break;
		case 1:
			// 数据初始化完成

			// 且动画结束则 执行结束程序
			InitEnd();
			break;
		}
		return false;
	}

	/**
	 * Click handler for the activity button. It opens the configured URL with the user id
	 * appended, or "1" when there is none. It then sets action and animEnd to true and posts what
	 * 1, so pressing the button also releases the splash wait.
	 */
	public void RunAction(View view) {
		action = true;
		// TelephonyManager,获取手机状态 （SIM卡状态，设备唯一号等）
		TelephonyManager tm = (TelephonyManager) WelcomeActivity.this
				.getSystemService(Context.TELEPHONY_SERVICE);
		MobclickAgent.onEvent(WelcomeActivity.this, "choujiang");
		String url = MobclickAgent.getConfigParams(this, "action_url");
		// The id that the stats server handed out, as EndApp reports it.
		mUserId = new UserBean(this).getWeiXin();
		if (mUserId == null || mUserId.equals("")) {
			url += "1";
		} else {
			url += mUserId;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		this.getIntent().setComponent(
				new ComponentName("com.android.browser",
						"com.android.browser.BrowserActivity"));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setData(Uri.parse(url));
		startActivity(intent);

		Message msg = new Message();
		animEnd = true;
		msg.what = 1;
		handler.sendMessage(msg);
	}

	public void InitAction() {
		MobclickAgent.updateOnlineConfig(this); // 更新配置
		String action_state = MobclickAgent.getConfigParams(this,
				"welcome_action");
		// action stays true unless the button is shown. Only RunAction sets it back.
		action = true;
		// 状态码为1且存在网络时展示活动按钮
		if (action_state.equals("1") && Tools.IsHaveInternet(this) != 0) {

			SharedPreferences pref = getSharedPreferences("count",
					Context.MODE_WORLD_READABLE);
			// The button is shown at most once. It appears only while the stored count is 0, and
			// the count is incremented when it is shown.
			int num = pref.getInt("count", 0); // 读取已展示次数
			if (num == 0) {
				// When IsFirstInstall reports true, the button stays hidden and the count is left
				// at 0.
				if (Tools.IsFirstInstall("mm.txt")) {
					// 不作处理
				} else {
					action = false;
					ImageButton but = (ImageButton) findViewById(R.id.welcome_but);
					but.setVisibility(ImageButton.VISIBLE);

					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("count", ++num);
					editor.commit();
				}
			}
		}
	}

	/** 请求文章列表数据 */
	public void InitDataList() {
		// dataEnd is set before the message is sent. The handler then runs InitEnd on the thread
		// that created it.
		run1 = new Runnable() {
			@Override
			public void run() {
				Weixin.StartApp(mContext, "1");
				// The first call constructs the singleton, and construction already creates the
				// fragments.
				InitData.getInstance();

				Message msg = new Message();
				msg.what = 1;
				dataEnd = true;
				handler.sendMessage(msg);

				// 初始化成功后
				RunMgr.getInstance().didComplete(run1);
			}
		};

		RunMgr.getInstance().push(run1);
	}

	/** 应用初始化结束后的动作操作 */
	public void InitEnd() {
		// Does nothing until dataEnd, animEnd and action are all true.
		if (dataEnd) {
			if (animEnd) {
				if (action) {
					TextView text = (TextView) findViewById(R.id.welcome_state);
					text.setText("启动中..");
					// 数据全部初始化完毕后，执行3项动作
					// 1.初始化InitData实体
					InitData initData = InitData.getInstance();
					// Replaces the fragments that getInstance built, so MainActivity receives
					// fresh fragment objects on each launch.
					initData.InitFragment();
					// 2.进入主页面
					final Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
					// 3.结束启动页
					this.finish();
				}
			}
		}

	}

	/** Logo动画效果 */
	public void LogoAnimation() {
		// 获取APP的Logo，动画
		ImageView logo = (ImageView) findViewById(R.id.welcome_logo);
		// Fades from 10% to full opacity over 2000 ms. The same object is set on the logo and on
		// the text, so both fade together and only one end callback fires.
		AlphaAnimation anim = new AlphaAnimation(0.1f, 1.0f);
		TextView text = (TextView) findViewById(R.id.welcome_state);
		anim.setDuration(2000);
		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Message msg = new Message();
				animEnd = true;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		});
		logo.setAnimation(anim);
		text.setAnimation(anim);
		anim.start();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
