/*
 * Builds a settings panel for the article screen from a layout and wires its controls to stored
 * settings and to the host. The four overrides depend on order. configContentView inflates
 * mSetting, and initView finds the child views in it. initData then loads the stored night mode,
 * the current system brightness and the stored font size into those views. initListener attaches
 * the handlers last, so setting those initial values doesn't fire them. Font taps and the
 * night-mode switch report to the OnArticleSettingListener, while brightness changes go straight
 * to BrightnessTools.
 */
package com.galbemex.militarynews.views;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalvivan.common.base.BaseDialogFragment;
import com.galbemex.militarynews.R;
import com.galbemex.militarynews.SettingManager;
import com.galbemex.militarynews.SettingManager.FontSize;
import com.galbemex.militarynews.utils.BrightnessTools;
import com.galbemex.militarynews.utils.Common;

/**
 * Night mode, brightness and font size settings for articles. setListener must be called before the
 * user taps a font or toggles night mode, since both call mListener without a null check.
 */
public class ArticleSettingDialog extends BaseDialogFragment {
    private OnArticleSettingListener mListener;
    private BrightnessTools mBrightnessTools;
    private SwitchButton mNightModeSwitch;
    private View mSetting;
    private SeekBar mLightSeekBar;
    private TextView mFontSmall;
    private TextView mFontMiddle;
    private TextView mFontLarge;
    private TextView mFontExtraLarge;
    private View mTop;
    private View mConfirm;

    private View.OnClickListener mFontOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag set in initData carries the FontSize for each of the four font views. The
            // view highlight, the stored size and the host are then updated in that order.
            FontSize font = (SettingManager.FontSize) v.getTag();
            setFont(font);
            saveFont(font);
            mListener.onFontChange(font);
        }
    };

    /**
     * Lets the host re-render the article when the font or night mode changes, since this dialog
     * only stores the font size itself and stores nothing for night mode.
     */
    public interface OnArticleSettingListener {
        void onFontChange(FontSize fontSize);
        void onNightModeChange(boolean isNightMode);
    }

    @Override
    public View configContentView() {
        mSetting = LayoutInflater.from(getContext()).inflate(R.layout.dialog_article_setting, null);
        return mSetting;
    }

    @Override
    public void initView() {
        mTop = mSetting.findViewById(R.id.article_setting_top);
        mNightModeSwitch = mSetting.findViewById(R.id.article_setting_night_mode_switch);
        mLightSeekBar = mSetting.findViewById(R.id.article_setting_light_seekbar);
        mFontSmall = mSetting.findViewById(R.id.article_setting_font_small);
        mFontMiddle = mSetting.findViewById(R.id.article_setting_font_middle);
        mFontLarge = mSetting.findViewById(R.id.article_setting_font_large);
        mFontExtraLarge = mSetting.findViewById(R.id.article_setting_font_extra_large);
        mConfirm = mSetting.findViewById(R.id.article_setting_confirm);
    }

    @Override
    public void initData() {
        mFontSmall.setTag(FontSize.Small);
        mFontMiddle.setTag(FontSize.Middle);
        mFontLarge.setTag(FontSize.Large);
        mFontExtraLarge.setTag(FontSize.ExtraLarge);

        // The switch is set to the negation of the stored night-mode flag as read through
        // Common.isTrue. Because the checked listener isn't attached yet, this doesn't call
        // onNightModeChange.
        mNightModeSwitch.setChecked(!Common.isTrue(SettingManager.getInst().getNightMode()));
        mBrightnessTools = new BrightnessTools(getContext(), getContext().getContentResolver());
        // Done before the seek bar listener exists, so showing the current value doesn't rewrite
        // the system brightness.
        mLightSeekBar.setProgress(mBrightnessTools.getScreenBrightness());

        readFont();
    }

    @Override
    public void initListener() {
        mFontSmall.setOnClickListener(mFontOnClickListener);
        mFontMiddle.setOnClickListener(mFontOnClickListener);
        mFontLarge.setOnClickListener(mFontOnClickListener);
        mFontExtraLarge.setOnClickListener(mFontOnClickListener);
        mTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss avoids the IllegalStateException that dismiss would
                // throw after the host's state has been saved; the confirm button below closes the
                // dialog the same way.
                dismissAllowingStateLoss();
            }
        });
        mLightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This runs for every progress change, including programmatic ones. Each change
                // forces manual mode, applies the value to this window right away, and also stores
                // it as the system brightness.
                mBrightnessTools.setScreenMode(0);
                mBrightnessTools.setScreenBrightness(progress);
                mBrightnessTools.saveScreenBrightness(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        mNightModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is passed through unchanged as the new night-mode value, and nothing
                // is stored here.
                mListener.onNightModeChange(isChecked);
            }
        });
    }

    public void shouldRefreshUI(){
        // mSetting is null until configContentView runs, so a call before then does nothing.
        // postInvalidate can be called from any thread.
        if (mSetting != null ) {
            mSetting.postInvalidate();
        }
    }

    public void setListener(OnArticleSettingListener listener) {
        mListener = listener;
    }

    private void readFont() {
        // The stored integer is turned back into an enum by FontSize.getFontSize before the
        // matching view is highlighted.
        int size = SettingManager.getInst().getFontSize();
        FontSize font = FontSize.getFontSize(size);
        setFont(font);
    }

    private void saveFont(FontSize font) {
        SettingManager.getInst().saveFontSize(font.getSize());
    }

    public void setFont(FontSize font) {
        // Clearing all four first leaves exactly one selected for the four known sizes; the
        // default branch leaves none selected.
        mFontSmall.setSelected(false);
        mFontMiddle.setSelected(false);
        mFontLarge.setSelected(false);
        mFontExtraLarge.setSelected(false);
        switch (font) {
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

}
