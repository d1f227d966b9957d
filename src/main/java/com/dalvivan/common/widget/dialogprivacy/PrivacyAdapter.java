package com.dalvivan.common.widget.dialogprivacy;

import android.view.View;
import android.view.ViewGroup;

/**
 * @Describe 隐私协议适配器
 */
public abstract class PrivacyAdapter {

    /**
     * 构建内容视图
     * @param parent
     * @return
     */
    public abstract View buildContentView(ViewGroup parent);

    /**
     * 绑定内容视图
     * @param view
     */
    public abstract void bindContentView(View view);

}
