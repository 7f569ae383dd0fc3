/*
 * Splash screen that requests the Android config from the server and saves it, then opens the main
 * activity after a short delay. If the request fails, it falls back to a saved config; if neither
 * works, it shows a toast and closes. onResume builds the intent for the main screen and adds any
 * URL carried by a clicked push notification. SplashStartRunnable later starts that intent.
 */
package com.velvevex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;

import com.velvevex.model.AppConfig;
import com.velvevex.config.ConfigStore;
import com.velvevex.ehuobang.EHuoApplication;
import com.velvevex.ehuobang.R;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

	Intent launchIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The endpoint path also serves as the request token, and onResponse compares it to pick
		// the handling branch.
		requestData("/app/api/config/android.php",
				"/app/api/config/android.php");
	}

	@Override
	public void onResponse(int statusCode, JSONObject json, String token) {

		super.onResponse(statusCode, json, token);

		int status = json == null ? 0 : json.optInt("code");

		// A code of 1 means success; any other code, or no JSON, takes the fallback branch and uses the locally
		// saved config if there is one.
		if (status == 1) {

			if (token.equals("/app/api/config/android.php")) {
				
				// The response's data object is parsed and saved first. If the save fails, the
				// splash closes without opening the main screen.
				if (ConfigStore.saveConfig(activity,
						new AppConfig(json.optJSONObject("data")))) {
					goToMain();
				} else {
					EHuoApplication.showToast(activity, "保存数据文件失败");
					finish();
				}
			}
		} else {
			EHuoApplication.showToast(activity, "请求网络数据失败 " + statusCode);

			AppConfig savedConfig = ConfigStore
					.loadConfig(activity);
			if (savedConfig != null) {
				goToMain();
			} else {
				EHuoApplication.showToast(activity, "读取本地配置文件失败");
				finish();
			}
		}
	}

	private void goToMain() {

		// Posts SplashStartRunnable to run 1200 ms later on this thread's looper. That runnable
		// reads launchIntent, which onResume prepares.
		new Handler().postDelayed(new SplashStartRunnable(this), 1200);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_splash, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();

		String url = readPushUrl();

		// The intent is rebuilt on every resume, so it holds the latest push-click URL when the
		// delayed start reads it.
		launchIntent = new Intent(activity, MainActivity.class);

		if (url != null)
			launchIntent.putExtra("url", url);
	}

	private String readPushUrl() {
		// 读取推送点击结果中附带的url
		XGPushClickedResult clickedResult = XGPushManager
				.onActivityStarted(activity);

		String url = null;

		// The push library's start hook returns the clicked notification's result. Its custom
		// content is parsed as JSON, and malformed JSON is logged and leaves url null.
		if (clickedResult != null) {
			String customContent = clickedResult.getCustomContent();
			if (customContent != null) {

				try {
					JSONObject json = new JSONObject(customContent);

					url = json.optString("url");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		return url;
	}
}
