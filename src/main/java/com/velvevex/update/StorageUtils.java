/*
 * Fixed file locations on external storage and a recursive delete.
 */
package com.velvevex.update;

import android.os.Environment;

import java.io.File;

public class StorageUtils {

	public static final String APP_FOLDER_NAME = "shop";
	// 保存的图片
	public static final String SNAP_DIR = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_PICTURES).getPath() + "/" + APP_FOLDER_NAME + "/";
	// 下载的安装包
	public static final String UPDATE_DIR = Environment.getExternalStorageDirectory().getPath()
			+ "/" + APP_FOLDER_NAME + "/update/";

	/**
	 * 删除目录及其中全部文件
	 */
	public static void deleteDirectory(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		// Returns null for a plain file, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Children go first because a directory must be empty to delete; failures are ignored.
		file.delete();
	}

	public static boolean isGifPath(String path) {
		// For example, "A.GIF" matches.
		return path.toLowerCase().endsWith(".gif");
	}
}
