// Stand-in for ShareSDK's Platform (QQ, QZone, SinaWeibo): it reports each share or log-in as
// done to its listener, on the caller's thread. A share answers with the params shared; a log-in
// answers with the account stored for the platform (shared preferences "sharesdk_" + name,
// which a run fills; empty when none is stored).
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;
	public static final int ACTION_SHARE = 9;

	private final Context context;
	private final String name;
	private PlatformActionListener listener;

	Platform(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void share(ShareParams params) {
		listener.onComplete(this, ACTION_SHARE, params.toMap());
	}

	/**
	 * account null: the user who logs in.
	 */
	public void showUser(String account) {
		HashMap<String, Object> res = new HashMap<String, Object>(
				context.getSharedPreferences("sharesdk_" + name, Context.MODE_PRIVATE).getAll());
		listener.onComplete(this, ACTION_USER_INFOR, res);
	}

	public static class ShareParams {

		private final HashMap<String, Object> params = new HashMap<String, Object>();

		public void setTitle(String title) {
			params.put("title", title);
		}

		public void setText(String text) {
			params.put("text", text);
		}

		public void setImageUrl(String imageUrl) {
			params.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			params.put("url", url);
		}

		public HashMap<String, Object> toMap() {
			return params;
		}
	}
}
