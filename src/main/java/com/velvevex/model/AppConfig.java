package com.velvevex.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Vector;

/**
 * 服务端配置（/app/api/config/android.php 返回的 data）：
 * <pre>
 * {"tabs":  [{"title": "..", "url": ".."}],
 *  "links": [{"title": "..", "image": "..", "url": ".."}]}
 * </pre>
 * tabs 为首页顶部标签，links 为侧边栏链接。
 */
public class AppConfig {

	private JSONObject data;
	private Vector tabs = new Vector();
	private Vector links = new Vector();

	public AppConfig(JSONObject data) {
		// The object is kept as given, so getData() returns exactly what was passed in.
		this.data = data;
		// A missing or non-array "tabs" or "links" gives an empty list. Entries keep their array
		// order.
		JSONArray array = data.optJSONArray("tabs");
		for (int i = 0; array != null && i < array.length(); i++) {
			tabs.add(new TabData(array.optJSONObject(i)));
		}
		array = data.optJSONArray("links");
		for (int i = 0; array != null && i < array.length(); i++) {
			links.add(new LinkItem(array.optJSONObject(i)));
		}
	}

	public JSONObject getData() {
		return data;
	}

	/** TabData 列表 */
	public Vector getTabs() {
		return tabs;
	}

	/** LinkItem 列表 */
	public Vector getLinks() {
		return links;
	}
}
