/*
 * Holds one sidebar link read from its JSON object; optString with a null default keeps a missing
 * key as null instead of "".
 */
package com.velvevex.model;

import org.json.JSONObject;

/**
 * 侧边栏链接：{"title": "..", "image": "..", "url": ".."}
 */
public class LinkItem {

	private String title;
	private String imageUrl;
	private String url;

	/**
	 * json must not be null.
	 */
	public LinkItem(JSONObject json) {
		title = json.optString("title", null);
		imageUrl = json.optString("image", null);
		url = json.optString("url", null);
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUrl() {
		return url;
	}
}
