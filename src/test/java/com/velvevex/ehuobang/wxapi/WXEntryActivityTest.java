/*
 * Tests WXEntryActivity's handling of WeChat log-in and share answers. A stub server serves
 * WeChat's token and user-info endpoints from a TemporaryFolder copy. answer() builds the activity
 * and passes it a response via onResp, as the SDK would. A successful log-in makes network calls,
 * so the tests poll until the activity finishes, and its result reaches the main page's WebView as
 * javascript:wxloginResult with a JSON object.
 */
package com.velvevex.ehuobang.wxapi;

import android.webkit.WebView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.velvevex.AppTestSupport;
import com.velvevex.activity.MainActivity;
import com.velvevex.ehuobang.R;
import com.velvevex.stubserver.StubServer;
import com.velvevex.web.JSObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private StubServer server;
	private WebView w;

	@Before
	public void setUp() throws Exception {
		// The TemporaryFolder rule removes this copy after each test.
		server = AppTestSupport.startServer(tmp.getRoot());
		// Only the WebView is kept, because it receives wxloginResult.
		w = (WebView) Robolectric.setupActivity(MainActivity.class).findViewById(R.id.web_view);
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** The page's log-in (no WeChat); WeChat's ok → token → user info → the page's wxloginResult. */
	@Test
	public void login() throws Exception {
		((JSObject) shadowOf(w).getJavascriptInterface("android")).wxlogin();
		idle();
		assertEquals("该操作需要先安装微信哦 :)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		WXEntryActivity a = answer(auth(0));
		assertTrue(AppTestSupport.idleUntil(() -> a.isFinishing()));
		assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().isEmpty());
		String u = shadowOf(w).getLastLoadedUrl();
		assertTrue(u, u.startsWith("javascript:wxloginResult({"));
		// 25 is the length of "javascript:wxloginResult(", and the final ")" is dropped, which
		// leaves the JSON object.
		JSONObject j = new JSONObject(u.substring(25, u.length() - 1));
		// These fields combine the stub's token answer and its user-info answer.
		assertEquals("测试用户 stub_unionid stub_access_token stub_openid https://m.shop.example/images/head.png",
				j.get("nickname") + " " + j.get("unionid") + " " + j.get("access_token") + " " + j.get("openid") + " " + j.get("headimg"));
	}

	/** Log-in cancelled or denied: toast and close; WeChat's error answer to the token request. */
	@Test
	public void loginAnswers() throws Exception {
		// Both -2 and -4 give the cancel toast and close the activity.
		for (int c : new int[] {-2, -4}) {
			assertTrue(answer(auth(c)).isFinishing());
			assertEquals("微信登陆已被取消", ShadowToast.getTextOfLatestToast());
		}
		// With an errcode as the token answer, the raw body becomes the toast and nothing is
		// loaded into the page.
		AppTestSupport.write(tmp.getRoot(), "api.weixin.qq.com/sns/oauth2/access_token", "{\"errcode\":40029}");
		WXEntryActivity a = answer(auth(0));
		assertTrue(AppTestSupport.idleUntil(() -> a.isFinishing()));
		assertEquals("{\"errcode\":40029}", ShadowToast.getTextOfLatestToast());
		// String.valueOf turns a null last url into "null", so the check does not throw.
		assertFalse(String.valueOf(shadowOf(w).getLastLoadedUrl()).startsWith("javascript:wx"));
	}

	/** Share answers: ok and cancelled toast; each closes. */
	@Test
	public void shareAnswers() {
		// Code -3 shows no toast; reset before each round makes the null comparison meaningful.
		String[] want = {"分享成功", "已取消操作", null};
		int[] codes = {0, -2, -3};
		for (int i = 0; i < 3; i++) {
			ShadowToast.reset();
			SendMessageToWX.Resp r = new SendMessageToWX.Resp();
			r.errCode = codes[i];
			assertTrue(answer(r).isFinishing());
			assertEquals(want[i], ShadowToast.getTextOfLatestToast());
		}
	}

	private static SendAuth.Resp auth(int code) {
		SendAuth.Resp r = new SendAuth.Resp();
		r.errCode = code;
		// Every auth answer carries the same code for the token request to exchange.
		r.code = "code1";
		return r;
	}

	/** The answer, as the WeChat SDK gives it. */
	private static WXEntryActivity answer(BaseResp r) {
		WXEntryActivity a = Robolectric.setupActivity(WXEntryActivity.class);
		a.onResp(r);
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
