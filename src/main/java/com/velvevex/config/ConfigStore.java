/*
 * Saves the config's JSON as UTF-8 text in the private file config.json and rebuilds an AppConfig
 * from it. loadConfig gives null when the file is missing or cannot be parsed. create wraps
 * loadConfig and never returns null.
 */
package com.velvevex.config;

import android.content.Context;

import com.velvevex.model.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把服务端配置（AppConfig 的 data）保存在应用 files 目录下的 config.json
 */
public class ConfigStore {

	private static final String FILE_NAME = "config.json";

	public static boolean saveConfig(Context context, AppConfig config) {
		try {
			// MODE_PRIVATE replaces any earlier content instead of appending.
			FileOutputStream out = context.openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
			out.write(config.getData().toString().getBytes("UTF-8"));
			out.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * @return 保存的配置，没有或无法读取时返回 null
	 */
	public static AppConfig loadConfig(Context context) {
		File file = new File(context.getFilesDir(), FILE_NAME);
		try {
			// The buffer is sized from the file length; a missing file has length 0, and
			// FileInputStream then throws FileNotFoundException, giving null.
			byte[] buf = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(buf);
			in.close();
			// Text that is not a JSON object gives null, the same as a missing file.
			return new AppConfig(new JSONObject(new String(buf, "UTF-8")));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * @return 保存的配置，没有时为空配置（不返回 null）
	 */
	public static AppConfig create(Context context) {
		AppConfig config = loadConfig(context);
		// With an empty object, optJSONArray finds no tabs or links, so the fallback config has
		// two empty lists.
		return config != null ? config : new AppConfig(new JSONObject());
	}
}
