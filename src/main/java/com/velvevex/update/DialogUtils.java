/*
 * Static dialog helpers: one slot for a progress dialog and one for a loading dialog, each closed
 * by its own dismiss method, plus a one-button alert.
 */
package com.velvevex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

	private static ProgressDialog progressDialog;
	private static ProgressDialog loadingDialog;

	public static void showProgress(Context context, String title, String message) {
		// Showing again replaces the slot, so dismissDialog can no longer reach a dialog that was
		// still open.
		progressDialog = ProgressDialog.show(context, title, message);
	}

	public static void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// The slot is cleared so a second call does nothing.
			progressDialog = null;
		}
	}

	public static void showLoading(Activity activity, String title, String message) {
		loadingDialog = ProgressDialog.show(activity, title, message);
	}

	public static void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public static void showDialog(Context context, String title, String message) {
		// With a null listener the button simply closes the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("确定", null).show();
	}
}
