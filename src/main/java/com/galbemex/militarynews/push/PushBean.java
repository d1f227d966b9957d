/*
 * Holds a parsed push message, whose extension describes the article to open.
 */
package com.galbemex.militarynews.push;

/**
 * 推送消息; Gson 从推送的 JSON 填充, 例如 {"extension":{"id":1026,"title":"...","url":"http://..."}}
 */
public class PushBean {

	/** 推送指向的文章 */
	public static class Extension {
		/**
		 * There are no setters: the fields are filled reflectively during parsing and stay 0 or
		 * null when the JSON lacks them.
		 */
		private int id;
		private String title;
		private String url;

		public int getId() {
			return id;
		}

		public String getTitle() {
			return title;
		}

		public String getUrl() {
			return url;
		}
	}

	private Extension extension;

	public Extension getExtension() {
		return extension;
	}

	public void setExtension(Extension extension) {
		this.extension = extension;
	}
}
