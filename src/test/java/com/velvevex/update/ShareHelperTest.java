package com.velvevex.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;

import com.tencent.a.a.ShareDialog;
import com.velvevex.activity.MainActivity;
import com.velvevex.activity.SecondaryActivity;
import com.velvevex.ehuobang.R;
import com.velvevex.web.JSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareHelperTest {

	private MainActivity m;

	@Before
	public void setUp() {
		m = Robolectric.setupActivity(MainActivity.class);
		idle();
	}

	/** The share button of the main and the secondary page; each target of the dialog. */
	@Test
	public void share() {
		js(m).setShareData_wx("wx", "https://m.shop.example/wx", "d", "");
		js(m).setShareData_web("web", "https://m.shop.example/web", "d", "");
		idle();
		String noWeChat = "该操作需要先安装微信哦 :)", ok = "分享成功";
		String[] want = {noWeChat, noWeChat, ok, ok, ok, "已复制到剪贴板"};
		for (int i = 0; i < 6; i++) {
			ShadowToast.reset();
			pick(m, i);
			Dialog d = ShadowDialog.getLatestDialog();
			assertEquals(want[i], d instanceof ShareDialog ? ShadowToast.getTextOfLatestToast() : shadowOf((AlertDialog) d).getMessage());
		}
		assertEquals("https://m.shop.example/web", clip());
		Activity s = Robolectric.buildActivity(SecondaryActivity.class, new Intent().putExtra("url", "https://m.shop.example/a")).setup().get();
		idle();
		js(s).setShareData_web("a", "https://m.shop.example/a", "d", "");
		idle();
		pick(s, 5);
		assertEquals("https://m.shop.example/a", clip());
	}

	/** The page's QQ log-in answers with the account that ShareSDK gives. */
	@Test
	public void qqLogin() {
		m.getSharedPreferences("sharesdk_QQ", Context.MODE_PRIVATE).edit().putString("nickname", "q").commit();
		js(m).qqlogin();
		idle();
		assertEquals("javascript:qqloginResult({\"nickname\":\"q\"})", shadowOf(web(m)).getLastLoadedUrl());
	}

	private static void pick(Activity a, int i) {
		a.findViewById(R.id.actionbar_share).performClick();
		idle();
		GridView g = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_gridview);
		g.performItemClick(null, i, i);
		idle();
	}

	private String clip() {
		return ((ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
	}

	private static WebView web(Activity a) {
		return (WebView) a.findViewById(R.id.web_view);
	}

	private static JSObject js(Activity a) {
		return (JSObject) shadowOf(web(a)).getJavascriptInterface("android");
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
