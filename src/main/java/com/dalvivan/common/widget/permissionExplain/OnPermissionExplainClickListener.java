package com.dalvivan.common.widget.permissionExplain;

/**
 * @Describe 权限说明确定按钮点击接口
 */
public interface OnPermissionExplainClickListener {
    /**
     * 确定按钮
     */
    void onConfirm();
}
