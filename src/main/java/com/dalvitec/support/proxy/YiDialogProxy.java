package com.dalvitec.support.proxy;

/**
 * 对话框代理
 */
public class YiDialogProxy {
	/**
	 * 消息对话框使用的主题
	 */
	private static int msgDialogTheme;

	public static void setMsgDialogTheme(int theme) {
		msgDialogTheme = theme;
	}
}
