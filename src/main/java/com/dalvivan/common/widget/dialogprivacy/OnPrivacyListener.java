package com.dalvivan.common.widget.dialogprivacy;

/**
 * 隐私协议对话框监听
 */
public interface OnPrivacyListener {
    /**
     * 退出
     */
    void onExit();

    /**
     * 普通关闭
     */
    void onNormal();

    /**
     * 确定
     */
    void onConfirm();
}
