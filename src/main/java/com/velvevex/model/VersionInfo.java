/*
 * Reads the update file with an XML pull parser and fills in five fields from the tags of the same
 * names. Tags are matched at any depth and unknown tags are skipped. A missing number stays 0 and
 * a missing string stays null. A repeated tag keeps its last value.
 */
package com.velvevex.model;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 更新文件（url_update_file）的内容，根元素名不限：
 * <pre>
 * &lt;update&gt;
 *     &lt;versionCode&gt;2&lt;/versionCode&gt;
 *     &lt;versionName&gt;1.1&lt;/versionName&gt;
 *     &lt;apkUrl&gt;https://../app.apk&lt;/apkUrl&gt;
 *     &lt;updateMessage&gt;..&lt;/updateMessage&gt;
 *     &lt;minVersionCode&gt;1&lt;/minVersionCode&gt;
 * &lt;/update&gt;
 * </pre>
 * 低于 minVersionCode 的版本必须更新。
 */
public class VersionInfo {

	private int versionCode;
	private String versionName;
	private String apkUrl;
	private String updateMessage;
	private int minVersionCode;

	/**
	 * @return 流为 null 时返回 null；内容无法解析时抛出 IOException
	 */
	public static VersionInfo parse(InputStream is) throws IOException {
		// A null stream gives null and is not closed.
		if (is == null) {
			return null;
		}
		VersionInfo info = new VersionInfo();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(is, "UTF-8");
			// Walks every event up to END_DOCUMENT and acts only on start tags.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String name = parser.getName();
				if (name.equals("versionCode")) {
					// nextText reads the element's text and trim allows whitespace around it; a
					// value like "1.1" throws NumberFormatException.
					info.versionCode = Integer.parseInt(parser.nextText().trim());
				} else if (name.equals("versionName")) {
					info.versionName = parser.nextText().trim();
				} else if (name.equals("apkUrl")) {
					info.apkUrl = parser.nextText().trim();
				} else if (name.equals("updateMessage")) {
					info.updateMessage = parser.nextText().trim();
				} else if (name.equals("minVersionCode")) {
					info.minVersionCode = Integer.parseInt(parser.nextText().trim());
				}
			}
		} catch (XmlPullParserException | NumberFormatException e) {
			// Parse and number errors become IOException, so callers handle a single exception
			// type.
			throw new IOException(e);
		} finally {
			// Closes the stream on success and on error.
			is.close();
		}
		return info;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getApkUrl() {
		return apkUrl;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public int getMinVersionCode() {
		return minVersionCode;
	}
}
