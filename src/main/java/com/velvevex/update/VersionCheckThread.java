/*
 * Fetches and parses the remote version info off the main thread and posts one message to the
 * given handler.
 */
package com.velvevex.update;

import android.os.Handler;
import android.os.Message;

import com.velvevex.model.VersionInfo;

import java.io.IOException;
import java.io.InputStream;

class VersionCheckThread extends Thread {
	final AppUpdater updater;
	final Handler resultHandler;
	
	VersionCheckThread(AppUpdater updater, Handler resultHandler) {
		this.updater = updater;
		this.resultHandler = resultHandler;
	}

	@Override
	public void run() {
		int retryTime = 3;
		Message msg = new Message();
		// Each attempt waits 3 s first; with retryTime 3 there are up to four attempts. If all of
		// them fail, msg.what stays 0, which the handler treats as a failure.
		do {
			try {
				Thread.sleep(3000);
				InputStream is = updater.openUpdateStream();
				VersionInfo versionInfo = VersionInfo.parse(is);
				msg.what = 1;
				msg.obj = versionInfo;
				break;
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		} while (retryTime-- > 0);
		resultHandler.sendMessage(msg);
	}
}
