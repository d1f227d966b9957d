/*
 * A plain holder for one comment: its text and the Date it was made, set and read through getters
 * and setters.
 */
package com.dalvitec.military.entity;

import java.util.Date;

public class CommentItem {
	private String mContent;
	private Date mDateTime;

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public Date getDateTime() {
		return mDateTime;
	}

	public void setDateTime(Date dateTime) {
		mDateTime = dateTime;
	}
}
