package com.dalvitec.military.entity;

/**
 * A weapon as the lists show it: row id, name and picture address.
 */
public class WeaponItem {
	private final int mId;
	private String mName;
	private String mImageUrl;

	public WeaponItem(int id) {
		mId = id;
	}

	public int getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	public String getImageUrl() {
		return mImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}
}
