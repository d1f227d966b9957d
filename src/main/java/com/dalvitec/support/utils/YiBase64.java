/*
 * Holds a process-wide 64-character Base64 table that setChars replaces.
 */
package com.dalvitec.support.utils;

/**
 * Base64 的字符表设置
 */
public class YiBase64 {
	/**
	 * 当前进程使用的 64 个字符
	 */
	private static String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	private YiBase64() {
	}

	/**
	 * 替换整个进程使用的字符表
	 */
	public static void setChars(String newChars) {
		chars = newChars;
	}
}
