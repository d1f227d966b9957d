/*
 * Serializable holder for a single string, textList, with a getter and a setter.
 */
package com.galbemex.topmilitary.beans.data;

import java.io.Serializable;

public class NewsContextBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String textList;

	public String getTextList() {
		return textList;
	}

	public void setTextList(String textList) {
		this.textList = textList;
	}
}
