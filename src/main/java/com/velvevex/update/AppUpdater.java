/*
 * Holds all update-flow state in one shared instance and drives the flow. checkUpdate reads the
 * local version and starts VersionCheckThread, whose result UpdateCheckHandler turns into a result
 * dialog or an update dialog. That dialog's buttons either open the progress download dialog,
 * which runs ApkDownloadTask, or start a silent Wi-Fi download. The helper classes read and write
 * the package-private fields directly from worker and main threads, and installApk ends the flow,
 * exiting the app when the update is forced.
 */
package com.velvevex.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvevex.ehuobang.R;
import com.velvevex.model.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppUpdater {
	public static String appName = StorageUtils.APP_FOLDER_NAME;	// 应用名称
	public static String defaultDownloadDir = StorageUtils.UPDATE_DIR;	// 应用默认下载地址
	
	private static AppUpdater instance = null;
	
	String updateMessage = "";	// 更新信息
	String apkUrl = ""; // 更新内容下载地址
	String downloadDir = ""; // 实际下载地址
	String apkPath = ""; // 安装文件完整路径
	String tmpPath = ""; // 临时下载文件路径
	private String localVersionName = "";
	int localVersionCode;
	VersionInfo remoteVersion;
	ProgressDialog checkingDialog;
	private Dialog updateDialog; // 更新对话框
	Dialog downloadDialog; // 下载对话框
	ProgressBar progressBar; // 下载进度条
	TextView progressText;  //下载进度文本框
	int progress; // 文件下载进度值
	private Thread downloadThread;
	boolean forceUpdate = false; // 强制更新
	boolean cancelled;
	String totalSize;
	String downloadedSize;
	Activity activity;
	
	Handler handler = new UpdateProgressHandler(this);
	private Runnable downloadRunnable = new ApkDownloadTask(this);

	/**
	 * Creates the instance on the first call; every call also clears cancelled, so a cancel from
	 * an earlier download cannot stop the next download loop after its first chunk.
	 */
	public static AppUpdater getInstance() {
		if(instance == null) {
			instance = new AppUpdater();
		}
		instance.cancelled = false;
		return instance;
	}

	/**
	 * 检查更新
	 * @param manual true表示用户手动点击检查，显示检测进度和结果；false表示后台静默检查
	 */
	public void checkUpdate(Activity activity, boolean manual) { // 检查更新
		this.activity = activity;
		loadVersionInfo();		
		if(manual) {
			if(checkingDialog == null) {
				checkingDialog = ProgressDialog.show(this.activity, null, "正在检测，请稍候...", true, true);
				checkingDialog.setCancelable(false);
			} else if(checkingDialog.isShowing() || 
					(updateDialog != null && updateDialog.isShowing())) {
				return;
			}
		}
		
		Handler resultHandler = new UpdateCheckHandler(this, manual);

		Thread checkThread = new VersionCheckThread(this, resultHandler);	
		checkThread.start();
	}
	
	final void showCheckResult(int type) {
		if(updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("");
        if(type == 0) {
        	builder.setMessage("您当前已经是最新版本");        	
        } else if(type == 1) {
        	builder.setMessage("无法获取版本更新信息");
        }

        builder.setPositiveButton("", null);
        updateDialog = builder.create();
        updateDialog.show();
	}

	/**
	 * If the lookup fails, the previous values stay; on a first call localVersionCode is then 0,
	 * so any remote code above 0 counts as newer.
	 */
	private void loadVersionInfo() {
		try { // 获取当前软件版本
			PackageInfo localInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
			localVersionName = localInfo.versionName;
			localVersionCode = localInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace(System.err);
		}
	}
	
	final void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("");
		builder.setMessage(updateMessage);
		builder.setPositiveButton("", new UpdateNowClickListener(this));
		builder.setNegativeButton("", new UpdateLaterClickListener(this));
		builder.setCancelable(false);
		updateDialog = builder.create();
		updateDialog.show();
	}
	
	/**
	 * The dialog and its widgets are set up before the thread starts, so progressBar and
	 * progressText exist when the first progress message arrives.
	 */
	final void showDownloadDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // 给下载对话框增加进度条
        LayoutInflater inflater = LayoutInflater.from(activity);
        View v = inflater.inflate(R.layout.update_progress, null);
        progressBar = (ProgressBar) v.findViewById(R.id.update_progress);
        progressText = (TextView) v.findViewById(R.id.update_progress_text);
        builder.setView(v);
        builder.setNegativeButton("", new UpdateDismissClickListener(this));
        builder.setOnCancelListener(new DownloadCancelListener(this));
        downloadDialog = builder.create();
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.show();
        
		startDownloadThread();
	}

	private void startDownloadThread() {
		downloadThread = new Thread(downloadRunnable);
		downloadThread.start();
	}

	/**
	 * 文件下载
	 */
	final void downloadApk() {
		if(NetworkChecker.getInstance(activity).isWifiConnected()) {
			new ApkDownloadThread(this).start();
		}
	}

	/**
	 * 安装APK内容
	 */
	final void installApk() {
		File apkfile = new File(apkPath);
		if (!apkfile.exists()) {
			return;
		}
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
				"application/vnd.android.package-archive");
		activity.startActivity(i);
		// 如果是强制更新，退出应用
		if (forceUpdate) {
			AppExitManager.getInstance().exit(activity);
		}
	}

	/**
	 * Uses a 5-second connect timeout; any status other than 200 returns null instead of a stream.
	 */
	final InputStream openUpdateStream() throws IOException {
		URL url = new URL(activity.getString(R.string.url_update_file));
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod("GET");
		conn.setConnectTimeout(5 * 1000);
		return conn.getResponseCode() == HttpURLConnection.HTTP_OK ? conn.getInputStream() : null;
	}
}
