/*
 * Shows a full-width privacy agreement dialog that the user cannot cancel. Its title, button
 * texts, confirm background and middle content come from a Builder. The private constructor copies
 * the Builder's values into fields. configContentView inflates the root layout, and initView reads
 * that root, so it must run after it: initView fills in the texts, lets the PrivacyAdapter build
 * and bind the content view, and wires the three buttons to OnPrivacyListener. No button handler
 * closes the dialog, so the listener decides when to call dismissDialog.
 */
package com.dalvivan.common.widget.dialogprivacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.dalvivan.common.R;
import com.dalvivan.common.base.BaseDialogFragment;

/**
 * @Describe 隐私协议
 */
public class PrivacyAgreementDialog extends BaseDialogFragment {
    private View rootView = null;
    private View contentView = null;
    private TextView tvTitle = null;
    private TextView tvTip = null;
    private TextView tvNormal = null;
    private TextView tvExit = null;
    private TextView tvConfirm = null;
    private FrameLayout frameContent = null;
    private PrivacyAdapter adapter = null;
    private OnPrivacyListener listener = null;
    private String title = null;
    private String cancelText = null;
    private Drawable confirmDrawable = null;
    //是否显示右上角提示
    private boolean isShowRightTopTip;
    private boolean isShowNormal;
    private String normalText  = null;

    /**
     * Stays null only for an instance made through the public no-argument constructor, since build
     * always passes a Builder; initView uses this to tell a recreated instance from a built one.
     */
    private Builder builder = null;

    public Builder getBuilder() {
        return builder;
    }

    public static class Builder {
        private PrivacyAdapter adapter = null;
        private String title = null;
        private String cancelText = null;
        private Drawable confirmDrawable = null;
        private boolean isShowRightTopTip = false;
        private boolean isShowNormal = false;
        private String normalText  = null;
        private OnPrivacyListener onPrivacyListener = null;

        public Builder adapter(PrivacyAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder cancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder confirmDrawable(Drawable confirmDrawable) {
            this.confirmDrawable = confirmDrawable;
            return this;
        }

        public Builder isShowRightTopTip(boolean isShowRightTopTip) {
            this.isShowRightTopTip = isShowRightTopTip;
            return this;
        }

        public Builder isShowNormal(boolean isShowNormal) {
            this.isShowNormal = isShowNormal;
            return this;
        }

        public Builder normalText(String normalText) {
            this.normalText = normalText;
            return this;
        }

        public Builder privacyListener(OnPrivacyListener onPrivacyListener) {
            this.onPrivacyListener = onPrivacyListener;
            return this;
        }

        public PrivacyAgreementDialog build(){
            return new PrivacyAgreementDialog(this);
        }
    }

    /**
     * Copies every Builder value into this instance, so setTitle and setConfirmBackground change
     * the dialog's own fields without touching the Builder that getBuilder returns.
     */
    private PrivacyAgreementDialog(Builder builder) {
        this.builder = builder;
        this.adapter = this.builder.adapter;
        this.listener = this.builder.onPrivacyListener;
        this.title = this.builder.title;
        this.cancelText = this.builder.cancelText;
        this.confirmDrawable = this.builder.confirmDrawable;
        this.isShowRightTopTip = this.builder.isShowRightTopTip;
        this.isShowNormal = this.builder.isShowNormal;
        this.normalText = this.builder.normalText;
    }

    /**
     * For the framework, which recreates a showing dialog after rotation or process death. Such a
     * dialog has lost its builder's adapter and listener, so initView closes it.
     */
    public PrivacyAgreementDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Together with the key listener below, this means neither a touch outside nor the back
        // key closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for KEYCODE_BACK consumes that key's events; any other key
                // returns false and is handled as usual.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return dialog;
    }

    @Override
    public View configContentView() {
        // Kept in rootView because initView finds every child through it. The layout is inflated
        // without a parent, so the layout_* attributes on its root are not turned into layout
        // params here.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_privacy_agreement, null, false);
        return rootView;
    }

    @Override
    public void initView() {
        // Returns before adapter or listener is used, because a recreated instance has neither;
        // without this guard, adapter.buildContentView below would throw a NullPointerException.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        // 标题
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        //右角提示
        tvTip = (TextView) rootView.findViewById(R.id.tv_tip);
        // The tip is removed from the layout (GONE) unless isShowRightTopTip is true, and its text
        // color is set in code each time initView runs.
        tvTip.setVisibility(isShowRightTopTip ? View.VISIBLE : View.GONE);
        tvTip.setTextColor(Color.parseColor("#C4C3C1"));

        // 内容
        frameContent = (FrameLayout) rootView.findViewById(R.id.frame_content);
        // The adapter gets the root view as its parent argument, and this line casts it to
        // ConstraintLayout, so the layout's root must be a ConstraintLayout. The returned view is
        // then added to frame_content, not to that root.
        contentView = adapter.buildContentView((ConstraintLayout) rootView);
        frameContent.addView(contentView);

        //普通关闭
        this.tvNormal = (TextView) rootView.findViewById(R.id.tv_normal);
        tvNormal.setVisibility(isShowNormal ? View.VISIBLE : View.GONE);
        // A null normalText is passed as an empty string, which replaces whatever text the layout
        // gave this view.
        tvNormal.setText(this.normalText == null ? "" : this.normalText);
        // Clicking only reports to the listener and leaves the dialog open; the exit and confirm
        // buttons below behave the same way.
        tvNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onNormal();
            }
        });

        // 退出
        this.tvExit = (TextView) rootView.findViewById(R.id.tv_exit);
        tvExit.setText(this.cancelText == null ? "" : this.cancelText);
        tvExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onExit();
            }
        });
        // 确定
        this.tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        // Applied even when null, and a null background removes the background the layout gave the
        // button.
        tvConfirm.setBackground(this.confirmDrawable);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm();
            }
        });
        //适配器绑定视图
        adapter.bindContentView(contentView);

        //固定宽高
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Sets the window width to the display width in pixels and keeps its current height; for
        // example, on a display 1080 pixels wide the window becomes 1080 pixels wide, whatever
        // width the layout asked for.
        getDialog().getWindow().setLayout(dm.widthPixels, getDialog().getWindow().getAttributes().height);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * This setter and setConfirmBackground take effect only if called before initView, because the
     * values are copied into the views there and not again.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmBackground(Drawable drawable) {
        this.confirmDrawable = drawable;
    }

    /**
     * 显示弹窗
     *
     * @param activity
     * @param manager
     * @param tag
     */
    public void showDialog(Activity activity, FragmentManager manager, String tag) {
        if (activity == null) {
            return;
        }

        // Because of the isAdded check, a second call while the fragment is already added does
        // nothing, so the same instance is never shown twice. The activity is only checked for
        // null and is not used otherwise.
        if (!this.isAdded()) {
            super.show(manager, tag);
        }
    }

    /**
     * 隐藏弹窗
     */
    public void dismissDialog() {
        // Allows state loss, so dismissing after the host has saved its state does not throw; the
        // dismissal may then be missing from the restored state.
        dismissAllowingStateLoss();
    }
}
