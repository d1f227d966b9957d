package com.dalvitec.military.provider;

/**
 * The provider's URIs: each table, one of its rows, and its live-folder view, with the UriMatcher
 * code and path of each.
 */
public enum UriType {
	COUNTRY(1, "a01"), COUNTRY_ID(2, "a01/#"), LIVE_FOLDER_COUNTRY(3, "live_folders/a01"),
	WEAPON_TYPE(4, "a02"), WEAPON_TYPE_ID(5, "a02/#"), LIVE_FOLDER_WEAPON_TYPE(6, "live_folders/a02"),
	WEAPON(7, "a03"), WEAPON_ID(8, "a03/#"), LIVE_FOLDER_WEAPON(9, "live_folders/a03"),
	WEAPON_DETAILS(10, "a04"), WEAPON_DETAILS_ID(11, "a04/#"), LIVE_FOLDER_WEAPON_DETAILS(12, "live_folders/a04");

	private final int code;
	private final String path;

	UriType(int code, String path) {
		this.code = code;
		this.path = path;
	}

	public int getCode() {
		return code;
	}

	public String getPath() {
		return path;
	}
}
