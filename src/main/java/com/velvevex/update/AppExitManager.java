/*
 * Process-wide list of open activities, so the app can close them all at once. Activities add and
 * remove themselves, and exit finishes each one before emptying the list.
 */
package com.velvevex.update;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的页面，退出时逐个关闭
 */
public class AppExitManager {

	private static AppExitManager instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Created lazily, and synchronized so two first calls get the same instance.
	 */
	public static synchronized AppExitManager getInstance() {
		if (instance == null) {
			instance = new AppExitManager();
		}
		return instance;
	}

	public void register(Activity activity) {
		activities.add(activity);
	}

	public void unregister(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * 关闭所有已登记的页面
	 */
	public void exit(Context context) {
		// It loops over a copy, so changes to the list during the finish calls cannot disturb the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public void exitApp(Context context) {
		exit(context);
	}
}
