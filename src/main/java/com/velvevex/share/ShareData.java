/*
 * Immutable holder of one share payload, with title, image URL, description and link, that
 * ShareHelper reads for each share target.
 */
package com.velvevex.share;

/**
 * 网页设置的分享内容
 */
public class ShareData {

	private String title;
	private String imageUrl;
	private String desc;
	private String url;

	public ShareData(String title, String imageUrl, String desc, String url) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.desc = desc;
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getDesc() {
		return desc;
	}

	public String getUrl() {
		return url;
	}
}
