/*
 * Serializable record of one news item, passed whole between screens as an intent extra. It
 * carries identifiers, display text, image fields, counters and flags, with no logic beyond
 * getters and setters.
 */
package com.galbemex.topmilitary.beans.data;

import java.io.Serializable;

/**
 * Being Serializable lets the bean go into an Intent through putExtra(String, Serializable), which
 * requires every field to be serializable as well.
 */
public class NewsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * There are three separate int identifiers: id, topicId and aid. A bean built from a push has
	 * only topicId set, so reading id or aid on it gives 0.
	 */
	private int id;
	private String type;
	private String image;
	private String url;
	private String title;
	private String part;
	/**
	 * favorite, isall and pics are Strings, so any check on them compares text rather than a
	 * boolean.
	 */
	private String favorite;
	private String time;
	private String isall;
	private String pics;
	private String description;
	/**
	 * This field is public, unlike the others, so it can be read or written directly as well as
	 * through getTopicId and setTopicId.
	 */
	public int topicId;
	private int viewCount;
	private int commentCount;
	private String author;
	/**
	 * readed and the post counters and flags below are plain ints that read 0 until set.
	 */
	private int readed;
	private int page;
	private int aid;
	private String pubdate;
	private String category;
	private String comments;
	private int goodpost;
	private int badpost;
	private int isgoodpost;
	private int isbadpost;
	private String content;
	private String imageType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPart() {
		return part;
	}

	public void setPart(String part) {
		this.part = part;
	}

	public String getFavorite() {
		return favorite;
	}

	public void setFavorite(String favorite) {
		this.favorite = favorite;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsall() {
		return isall;
	}

	public void setIsall(String isall) {
		this.isall = isall;
	}

	public String getPics() {
		return pics;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getTopicId() {
		return topicId;
	}

	public void setTopicId(int topicId) {
		this.topicId = topicId;
	}

	public int getViewCount() {
		return viewCount;
	}

	public void setViewCount(int viewCount) {
		this.viewCount = viewCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public int getReaded() {
		return readed;
	}

	public void setReaded(int readed) {
		this.readed = readed;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getAid() {
		return aid;
	}

	public void setAid(int aid) {
		this.aid = aid;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public int getGoodpost() {
		return goodpost;
	}

	public void setGoodpost(int goodpost) {
		this.goodpost = goodpost;
	}

	public int getBadpost() {
		return badpost;
	}

	public void setBadpost(int badpost) {
		this.badpost = badpost;
	}

	public int getIsgoodpost() {
		return isgoodpost;
	}

	public void setIsgoodpost(int isgoodpost) {
		this.isgoodpost = isgoodpost;
	}

	public int getIsbadpost() {
		return isbadpost;
	}

	public void setIsbadpost(int isbadpost) {
		this.isbadpost = isbadpost;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}
}
