/*
 * Holds one entry of the share dialog: an icon resource, a text resource and a share type.
 */
package com.velvevex.model;

/**
 * 分享对话框中的一项：图标、文字资源和分享类型
 */
public class ShareItem {

	public int iconRes;
	public int text;
	public int type;

	public ShareItem(int iconRes, int text, int type) {
		this.iconRes = iconRes;
		this.text = text;
		this.type = type;
	}
}
