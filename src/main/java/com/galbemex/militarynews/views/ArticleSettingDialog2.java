/*
 * Shows a full-screen popup where the reader can switch night mode, set screen brightness and pick
 * one of four font sizes. The constructor stores the activity and night-mode value.
 * setView(anchor) then builds the popup and wires every control, and setListener must be called
 * before the user touches the font buttons or the switch. After that, show and dismiss open and
 * close the popup. Font picks are saved through SettingManager and then reported to the listener,
 * brightness is applied and saved through BrightnessTools, and night-mode toggles only go to the
 * listener.
 */
package com.galbemex.militarynews.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.SettingManager.FontSize;
import com.galbemex.militarynews.utils.BrightnessTools;
import com.galbemex.militarynews.utils.Common;
import com.galbemex.militarynews.utils.SyDisplayUtil;

/**
 * 文章显示属性设置弹出框
 */
@Deprecated
public class ArticleSettingDialog2 {
	private PopupWindow mPopup;
	private View mSetting;
	private Activity mContext;
	private View mTop;
	private SwitchButton mNightModeSwitch;
	private SeekBar mLightSeekBar;
	private TextView mFontSmall;
	private TextView mFontMiddle;
	private TextView mFontLarge;
	private TextView mFontExtraLarge;
	
	private BrightnessTools mBrightnessTools;
	private View mConfirm;
	private OnArticleSettingListener mListener;
	/**
	 * Read through Common.isTrue; the switch starts checked when this value is not true.
	 */
	private int mNightMode;
	
	private View mRoot;

	public ArticleSettingDialog2(Activity context, int nightMode) {
		mContext = context;
		mNightMode = nightMode;
	}

	/**
	 * Must run before show, dismiss or setFont, since they use the popup and views created here; v
	 * is kept as the anchor for show.
	 */
	public void setView(View v) {
		// 自定义弹出框的背景
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(
				R.layout.dialog_article_setting, null);
		SyDisplayUtil.getInst().init(mContext);
		// SyDisplayUtil is initialised on the line above, so the screen height is available here.
		int height = SyDisplayUtil.getInst().getScreenHeight();
		mRoot = v;
		// The popup is parent-wide and as tall as the whole screen, so it covers everything.
		mPopup = new PopupWindow(view, LayoutParams.MATCH_PARENT, height);
		// With a non-null background, outside touches and the back key can dismiss the popup,
		// which is also touchable outside and focusable.
		mPopup.setBackgroundDrawable(new BitmapDrawable()); 
		mPopup.setOutsideTouchable(true);
		mPopup.setFocusable(true); 

		mSetting = view;
		mTop = mSetting.findViewById(R.id.article_setting_top);
		
		mNightModeSwitch = (SwitchButton) mSetting.findViewById(R.id.article_setting_night_mode_switch);
		mLightSeekBar = (SeekBar) mSetting.findViewById(R.id.article_setting_light_seekbar);
		mFontSmall = (TextView) mSetting.findViewById(R.id.article_setting_font_small);
		mFontMiddle = (TextView) mSetting.findViewById(R.id.article_setting_font_middle);
		mFontLarge = (TextView) mSetting.findViewById(R.id.article_setting_font_large);
		mFontExtraLarge = (TextView) mSetting.findViewById(R.id.article_setting_font_extra_large);
		
		mConfirm = mSetting.findViewById(R.id.article_setting_confirm);
		
		// The tag carries each button's FontSize, so one shared click listener can tell which size
		// was tapped.
		mFontSmall.setTag(FontSize.Small);
		mFontMiddle.setTag(FontSize.Middle);
		mFontLarge.setTag(FontSize.Large);
		mFontExtraLarge.setTag(FontSize.ExtraLarge);
		
		mFontSmall.setOnClickListener(mFontOnClickListener);
		mFontMiddle.setOnClickListener(mFontOnClickListener);
		mFontLarge.setOnClickListener(mFontOnClickListener);
		mFontExtraLarge.setOnClickListener(mFontOnClickListener);
		
		mNightModeSwitch.setChecked(!Common.isTrue(mNightMode));
		
		mBrightnessTools = new BrightnessTools(mContext, mContext.getContentResolver());
		// The bar starts at the current screen brightness; its listener is attached below, so this
		// initial value does not trigger a write.
		mLightSeekBar.setProgress(mBrightnessTools.getScreenBrightness());
		
		readFont();

		// Tapping the top area dismisses the popup.
		mTop.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mPopup.dismiss();
			}
		});
		
		mLightSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// On each progress change the brightness is applied at once and then saved with
				// the same value.
				mBrightnessTools.setScreenMode(0);
				mBrightnessTools.setScreenBrightness(progress);
				mBrightnessTools.saveScreenBrightness(progress);
			}
		});
		
		mConfirm.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mPopup.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
			}
		});
		
		// Registered after setChecked above, so setting the initial state does not call mListener;
		// mListener must be set by setListener before the user can toggle.
		mNightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mListener.onNightModeChange(isChecked);
			}
		});
	}

	/**
	 * Returns false before setView has created the popup.
	 */
	public boolean isShowing() {
		if (mPopup != null) {
			return mPopup.isShowing();
		}
		return false;
	}

	public void show() {
		// The popup is placed at offsets taken from the anchor's left and top values.
		mPopup.showAtLocation(mRoot,Gravity.NO_GRAVITY,mRoot.getLeft(),
				mRoot.getTop());
	}

	public void dismiss() {
		mPopup.dismiss();
	}
	
	private android.view.View.OnClickListener mFontOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// The order is: highlight the button, save the size, then tell the listener.
			FontSize size = (FontSize) v.getTag();
			setFont(size);
			saveFont(size);
			// Needs mListener set by setListener first.
			mListener.onFontChange(size);
		}
	};
	
	public void setListener(OnArticleSettingListener l) {
		mListener = l;
	}
	
	/**
	 * Turns the stored integer back into a FontSize and highlights the matching button.
	 */
	private void readFont() {
		int size = SettingManager.getInst().getFontSize();
		FontSize f = FontSize.getFontSize(size);
		setFont(f);
	}
	
	private void saveFont(FontSize size) {
		SettingManager.getInst().saveFontSize(size.getSize());
	}
	
	/**
	 * Clears all four buttons first, so at most one stays selected after the switch.
	 */
	public void setFont(FontSize size) {
		mFontSmall.setSelected(false);
		mFontMiddle.setSelected(false);
		mFontLarge.setSelected(false);
		mFontExtraLarge.setSelected(false);
		switch (size) {
		case Small:
			mFontSmall.setSelected(true);
			break;
		case Middle:
			mFontMiddle.setSelected(true);
			break;
		case Large:
			mFontLarge.setSelected(true);
			break;
		case ExtraLarge:
			mFontExtraLarge.setSelected(true);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The host implements this to react to font-size picks and night-mode toggles.
	 */
	public interface OnArticleSettingListener {
		public void onFontChange(FontSize fontSize);
		public void onNightModeChange(boolean isNightMode);
	}
}
