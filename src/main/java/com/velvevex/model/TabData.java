/*
 * Reads title and url from one tab's JSON object; a missing key stays null, because optString is
 * given null as its default.
 */
package com.velvevex.model;

import org.json.JSONObject;

/**
 * 首页顶部标签：{"title": "..", "url": ".."}，缺少的值为 null
 */
public class TabData {

	private String title;
	private String url;

	public TabData(JSONObject json) {
		title = json.optString("title", null);
		url = json.optString("url", null);
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}
}
