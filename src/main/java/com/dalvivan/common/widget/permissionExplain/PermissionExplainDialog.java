/*
 * Shows a permission explanation dialog with a title, an explanation text and one confirm button.
 * All of these are read from a Builder, which the private constructor keeps as it is.
 * configContentView inflates rootView, and initView looks up views in it and fills them straight
 * from the Builder's fields; if there is no builder, the dialog closes itself instead. Tapping
 * confirm dismisses the dialog and then calls the Builder's listener, while the back key finishes
 * the host activity.
 */
package com.dalvivan.common.widget.permissionExplain;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvivan.common.R;
import com.dalvivan.common.base.BaseDialogFragment;

/**
 * @Describe 权限说明弹窗
 */
public class PermissionExplainDialog extends BaseDialogFragment {
    private View rootView = null;

    /**
     * Null only for an instance made through the no-argument constructor, since build always
     * passes a Builder.
     */
    private Builder builder = null;

    public static class Builder {
        private String titleText;
        private String explainText;
        private String confirmText;
        /**
         * Stays 0 if confirmTextColor is never called, yet initView still applies it; 0 as an ARGB
         * color int is fully transparent.
         */
        private int confirmTextColor;
        private Drawable confirmDrawable;
        private OnPermissionExplainClickListener listener;

        public Builder titleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder explainText(String explainText) {
            this.explainText = explainText;
            return this;
        }

        public Builder confirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder confirmTextColor(int confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder confirmDrawable(Drawable confirmDrawable) {
            this.confirmDrawable = confirmDrawable;
            return this;
        }

        public Builder callback(OnPermissionExplainClickListener listener) {
            this.listener = listener;
            return this;
        }

        public PermissionExplainDialog build(){
            return new PermissionExplainDialog(this);
        }
    }

    private PermissionExplainDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * For the framework, which recreates a showing dialog after rotation or process death. Such a
     * dialog has lost its builder, so initView closes it.
     */
    public PermissionExplainDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The back key finishes the whole host activity, not just the dialog. Any
                // exception from that is caught and printed, and true is returned either way, so
                // the key is always consumed; other keys return false.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    try {
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                return false;
            }
        });
        return dialog;
    }

    @Override
    public View configContentView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permission_explain, null);
        return rootView;
    }

    @Override
    public void initView() {
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        TextView tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        tvTitle.setText(this.builder.titleText);

        TextView tvExplain = (TextView) rootView.findViewById(R.id.tv_explain);
        tvExplain.setText(this.builder.explainText);

        TextView tvConfirm = (TextView) rootView.findViewById(R.id.tv_confirm);
        tvConfirm.setText(this.builder.confirmText);
        tvConfirm.setTextColor(this.builder.confirmTextColor);
        // Unless confirmDrawable is set, the layout's background stays.
        if (this.builder.confirmDrawable != null) {
            tvConfirm.setBackground(this.builder.confirmDrawable);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the dismissal first and then calls builder.listener. That listener has
                // no null check, so callback must have been set before the user can tap.
                dismiss();
                builder.listener.onConfirm();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }
}
