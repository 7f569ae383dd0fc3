/*
 * Tests the web fragment inside MainActivity: tab switches load urls, and the JSObject bridge
 * methods the page calls open screens, share, copy text and navigate. setUp saves the data object
 * of the stub's config file as the app config before building MainActivity, so urls come from it
 * with no server running. Helpers drain the main looper before reading the WebView's last url,
 * started intents or the clipboard. The controller is kept so that a test can pause and resume the
 * activity.
 */
package com.velvevex.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.tencent.a.a.ShareDialog;
import com.velvevex.AppTestSupport;
import com.velvevex.activity.MainActivity;
import com.velvevex.activity.SecondaryActivity;
import com.velvevex.activity.SettingActivity;
import com.velvevex.activity.ViewPhotosActivity;
import com.velvevex.config.ConfigStore;
import com.velvevex.ehuobang.R;
import com.velvevex.model.AppConfig;
import com.velvevex.photopick.PhotoPickActivity;
import com.velvevex.update.PrefsUtils;
import com.velvevex.web.JSObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

	private static final String HOME = "https://m.shop.example/";
	private ActivityController<MainActivity> c;
	private MainActivity a;

	@Before
	public void setUp() throws Exception {
		// The file is read straight from disk; only its data member is a config.
		String cfg = new String(Files.readAllBytes(Paths.get("stubs/server/data/m.shop.example/app/api/config/android.php")), "UTF-8");
		ConfigStore.saveConfig(RuntimeEnvironment.getApplication(), new AppConfig(new JSONObject(cfg).getJSONObject("data")));
		c = Robolectric.buildActivity(MainActivity.class).setup();
		a = c.get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static WebView web(Activity act) {
		return (WebView) act.findViewById(R.id.web_view);
	}

	private static JSObject js(Activity act) {
		return (JSObject) shadowOf(web(act)).getJavascriptInterface("android");
	}

	private String url() {
		idle();
		return shadowOf(web(a)).getLastLoadedUrl();
	}

	private void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	private Intent next(Class<?> cls) {
		idle();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private String clip() {
		idle();
		return ((ClipboardManager) a.getSystemService(Activity.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static void noWeChat() {
		idle();
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("该操作需要先安装微信哦 :)", shadowOf(d).getMessage().toString());
		d.dismiss();
	}

	/** Each top tab loads its url in the home page, kept when home is shown again; bottom tabs show theirs; cart asks a logged-out user to log in. */
	@Test
	public void tabs() {
		assertEquals(HOME + "home/index.html", url());
		click(R.id.action_rb_presale);
		assertEquals(HOME + "home/presell.html", url());
		click(R.id.action_rb_3);
		assertEquals(HOME + "home/new.html", url());
		click(R.id.navigation_rb_join);
		assertEquals(a.getString(R.string.join), ((TextView) a.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(HOME + "live/index.html", url());
		// With no uid, the cart tab loads open_web_login(2, 1) into the page and the bottom
		// selection stays on join.
		click(R.id.navigation_rb_cart);
		assertEquals("javascript:open_web_login(2, 1)", url());
		assertTrue(((RadioButton) a.findViewById(R.id.navigation_rb_join)).isChecked());
		// setUserID stores the uid as the string pref "42", after which the cart tab loads its
		// page.
		js(a).setUserID(42);
		idle();
		assertEquals("42", PrefsUtils.getPref(a, "uid"));
		click(R.id.navigation_rb_cart);
		assertEquals(HOME + "buy/cart.html", url());
		// Home shows the last chosen top tab's page again, not the index.
		click(R.id.navigation_rb_home);
		assertEquals(HOME + "home/new.html", url());
	}

	/** The page's newopen, openpic, selectpic(s), appShare and setmyapp open their screens with its data. */
	@Test
	public void bridgeOpensScreens() {
		JSObject js = js(a);
		js.newopen(HOME + "a.html", "A", 0);
		Intent i = next(SecondaryActivity.class);
		assertEquals(HOME + "a.html", i.getStringExtra("url"));
		assertEquals("A", i.getStringExtra("title"));
		// The int share argument 0 arrives as the string extra "0".
		assertEquals("0", i.getStringExtra("share"));
		js.openpic("u1", "u2");
		assertEquals(Arrays.asList("u1", "u2"), next(ViewPhotosActivity.class).getStringArrayListExtra("urls"));
		js.selectpic(1, 1, HOME + "up", "f");
		// The picker's EXTRA_MAX takes selectpic's limit of 1 and selectpics' count of 3.
		assertEquals(1, next(PhotoPickActivity.class).getIntExtra(PhotoPickActivity.EXTRA_MAX, 0));
		js.selectpics(HOME + "up", "f", 3);
		assertEquals(3, next(PhotoPickActivity.class).getIntExtra(PhotoPickActivity.EXTRA_MAX, 0));
		js.appShare();
		idle();
		// With no share data set yet, appShare starts nothing.
		assertNull(shadowOf(a).getNextStartedActivity());
		js.setShareData_wx("W", HOME + "w", "d", "");
		js.setShareData_web("T", HOME + "t", "d", "undefined");
		js.appShare();
		idle();
		// The started intent wraps the share intent in EXTRA_INTENT, and its text is the web share
		// title, a space, then the url.
		i = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("T " + HOME + "t", i.getStringExtra(Intent.EXTRA_TEXT));
		js.setmyapp();
		i = next(SettingActivity.class);
		// Returning RESULT_OK from the settings screen reloads the page exactly once.
		shadowOf(a).receiveResult(i, Activity.RESULT_OK, null);
		idle();
		assertEquals(1, shadowOf(web(a)).getReloadInvocations());
	}

	/** The page's copytxt copies and tells; shares and shareInvite reach their targets and the share dialog. */
	@Test
	public void bridgeShares() throws Exception {
		JSObject js = js(a);
		js.copytxt(" hi ");
		idle();
		// copytxt trims the text before copying it.
		assertEquals("hi", clip());
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		js.shareqqfriend("T", HOME + "t", "d", "");
		idle();
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		js.shareweixin("T", HOME + "t", "d", "");
		noWeChat();
		js.shareInvite("T", HOME + "t", "d", "");
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
		// The image list is comma separated; of the file url and "x", one stream ends up in the
		// intent, and the text also goes to the clipboard.
		js.shareMultipleToMoments("txt", "file://" + new File("src/main/res/mipmap-xhdpi/icon_qq.png").getAbsolutePath() + ",x");
		assertEquals("txt", clip());
		// The timeline intent starts only after the images are prepared, so the looper is polled
		// until it appears.
		assertTrue(AppTestSupport.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null));
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", i.getComponent().getClassName());
		assertEquals("txt", i.getStringExtra("Kdescription"));
		assertEquals(1, i.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
	}

	/** The page's gotomenu switches the bottom tab; refreshPrePage reloads the page below; closeWnd closes. */
	@Test
	public void bridgeNavigates() {
		js(a).gotomenu(3);
		idle();
		assertTrue(((RadioButton) a.findViewById(R.id.navigation_rb_my)).isChecked());
		// gotomenu(3) checks the my tab and loads its page.
		assertEquals(HOME + "my/index.html", url());
		js(a).newopen(HOME + "a.html", "A", 1);
		// The started intent builds a real SecondaryActivity, so that its own bridge can be
		// called.
		Activity s = Robolectric.buildActivity(SecondaryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		idle();
		js(s).refreshPrePage();
		js(s).closeWnd();
		idle();
		assertTrue(s.isFinishing());
		c.pause().resume();
		idle();
		// The reload caused by refreshPrePage shows only after MainActivity is paused and resumed.
		assertEquals(1, shadowOf(web(a)).getReloadInvocations());
	}
}
