/*
 * Exercises the settings screen: its rows, cache clearing, logging out, and the update check
 * against an update XML served by a stub server from a per-test temp copy, with external storage
 * marked mounted. serve() rewrites that XML with a chosen versionCode and minimum, so one test can
 * walk through newer, forced, up-to-date and unreachable answers. check() clicks the update row,
 * waits for the progress dialog to close and returns the text of the dialog that follows. press()
 * clicks a button on the latest dialog and drains the looper.
 */
package com.velvevex.activity;

import android.app.*;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.*;

import com.velvevex.AppTestSupport;
import com.velvevex.ehuobang.R;
import com.velvevex.stubserver.StubServer;
import com.velvevex.update.PrefsUtils;
import com.velvevex.update.StorageUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static com.velvevex.AppTestSupport.idleUntil;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	private File data;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = AppTestSupport.startServer(data = Files.createTempDirectory("stub").toFile());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.close();
	}

	private static SettingActivity settings() {
		return Robolectric.buildActivity(SettingActivity.class).setup().get();
	}

	/**
	 * code becomes the offered versionCode and min the minVersionCode; the apk url exists on the
	 * stub only after a test writes it.
	 */
	private void serve(int code, int min) throws Exception {
		AppTestSupport.write(data, "m.shop.example/app/update/android.xml", "<update><versionCode>" + code
				+ "</versionCode><versionName>2.0</versionName><apkUrl>https://m.shop.example/a.apk</apkUrl>"
				+ "<updateMessage>新版本</updateMessage><minVersionCode>" + min + "</minVersionCode></update>");
	}

	/** Checks for updates from the settings row: the answer's message (a stale silent check may answer first). */
	private static String check(SettingActivity s) throws Exception {
		s.findViewById(R.id.setting_upgrade).performClick();
		ProgressDialog p = (ProgressDialog) getLatestDialog();
		assertEquals("正在检测，请稍候...", shadowOf(p).getMessage());
		// The same condition is awaited twice, allowing up to 20 s before the check counts as
		// failed.
		assertTrue(idleUntil(() -> !p.isShowing()) || idleUntil(() -> !p.isShowing()));
		// Once the progress dialog closes, the latest dialog holds the answer text in
		// android.R.id.message.
		return ((TextView) getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	private static void press(int button) {
		((AlertDialog) getLatestDialog()).getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	/** Version; about, feedback; clear cache ("清理中" 1 s); log out only when logged in. */
	@Test
	public void settingsRows() throws Exception {
		SettingActivity s = settings();
		assertEquals("版本:1.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
		// With no uid pref set, the logout row is hidden.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.setting_logout).getVisibility());
		s.findViewById(R.id.setting_about).performClick();
		assertTrue(shadowOf(s).getNextStartedActivity().getDataString().endsWith("about.html&title=关于&share=0"));
		s.findViewById(R.id.setting_feedback).performClick();
		assertTrue(shadowOf(s).getNextStartedActivity().getDataString().endsWith("message.html&title=反馈&share=0"));
		// Cleaning is expected to remove the IMG_ file from the cache and the snapshot file, and
		// to keep a.jpg.
		File img = new File(s.getCacheDir(), "IMG_1.jpg"), other = new File(s.getCacheDir(), "a.jpg"), snap = new File(StorageUtils.SNAP_DIR, "s.jpg");
		snap.getParentFile().mkdirs();
		assertTrue(img.createNewFile() && other.createNewFile() && snap.createNewFile());
		s.findViewById(R.id.setting_clear_cache).performClick();
		ProgressDialog d = (ProgressDialog) getLatestDialog();
		assertEquals("清理中", shadowOf(d).getMessage());
		// The files are already gone while the cleaning dialog shows; it closes after 1 s of
		// looper time.
		assertFalse(img.exists() || snap.exists());
		assertTrue(other.exists());
		shadowOf(getMainLooper()).idleFor(1, SECONDS);
		assertFalse(d.isShowing());
		// A uid pref and a newly built screen make logout available; logging out clears uid, then
		// after 1 s the screen finishes with RESULT_OK.
		PrefsUtils.setPref(s, "uid", "7");
		s = settings();
		s.findViewById(R.id.setting_logout).performClick();
		assertNull(PrefsUtils.getPref(s, "uid"));
		shadowOf(getMainLooper()).idleFor(1, SECONDS);
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		assertTrue(s.isFinishing());
	}

	/** Newer version: dialog; a failed download closes with a message; download with progress, apk written, install asked. */
	@Test
	public void newerVersionDownloadsAndInstalls() throws Exception {
		// versionCode 2 with minimum 1 is an ordinary, optional update.
		serve(2, 1);
		assertEquals("新版本", check(settings()));
		// The first download fails because the apk is not served yet, so the download dialog
		// closes with the storage toast.
		press(BUTTON_POSITIVE);
		Dialog d = getLatestDialog();
		assertTrue(idleUntil(() -> !d.isShowing()));
		assertEquals("无法下载安装文件，请检查SD卡是否挂载", ShadowToast.getTextOfLatestToast());
		AppTestSupport.write(data, "m.shop.example/a.apk", "APK");
		SettingActivity s = settings();
		assertEquals("新版本", check(s));
		press(BUTTON_POSITIVE);
		ProgressBar bar = (ProgressBar) getLatestDialog().findViewById(R.id.update_progress);
		Intent[] i = new Intent[1];
		// The one-element array lets the lambda hand the started intent out of the wait.
		assertTrue(idleUntil(() -> (i[0] = shadowOf(s).getNextStartedActivity()) != null));
		assertTrue(bar.getProgress() > 0);
		assertEquals(Intent.ACTION_VIEW + "application/vnd.android.package-archive", i[0].getAction() + i[0].getType());
		// The installed file must hold exactly the three bytes the stub served.
		assertEquals("APK", new String(Files.readAllBytes(new File(i[0].getData().getPath()).toPath())));
	}

	/** Forced (below the minimum): "later" exits; up to date; no answer. */
	@Test
	public void forcedUpToDateAndNoAnswer() throws Exception {
		// Minimum 2 makes the update forced, so declining it finishes the settings screen.
		serve(3, 2);
		SettingActivity s = settings();
		check(s);
		press(BUTTON_NEGATIVE);
		assertTrue(s.isFinishing());
		serve(1, 1);
		// serve(1, 1) answers up to date, so version code 1 counts as current and 2 as newer.
		assertEquals("您当前已经是最新版本", check(settings()));
		// With the server closed, the request fails and the no-info message is shown.
		server.close();
		assertEquals("无法获取版本更新信息", check(settings()));
	}
}
