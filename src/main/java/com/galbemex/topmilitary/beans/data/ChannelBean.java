/*
 * Serializable record of one channel's index, name, type, url and dbname, with plain getters and
 * setters.
 */
package com.galbemex.topmilitary.beans.data;

import java.io.Serializable;

public class ChannelBean implements Serializable {

	/**
	 * A fixed serialVersionUID lets serialized copies deserialize across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * This stays 0 when it is never set, as for channels built by hand.
	 */
	private int index;
	private String name;
	private String type;
	private String url;
	private String dbname;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDbname() {
		return dbname;
	}

	public void setDbname(String dbname) {
		this.dbname = dbname;
	}
}
