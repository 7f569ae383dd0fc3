/*
 * Checks the payment bridge of the main web page. wxpay with no WeChat installed shows an alert,
 * and alipay runs in the test environment and reports failure to the page. WeChat's pay answer,
 * handed to WXPayEntryActivity, toasts and closes. Every result reaches the page as a
 * javascript:payResult(code) url on the main WebView, read back as its last loaded url.
 * resultCodes feeds PayResultHandler messages directly, so Alipay's result strings can be checked
 * without the SDK.
 */
package com.velvevex.ehuobang.pay;

import android.webkit.WebView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velvevex.AppTestSupport;
import com.velvevex.activity.MainActivity;
import com.velvevex.ehuobang.R;
import com.velvevex.ehuobang.wxapi.WXPayEntryActivity;
import com.velvevex.web.JSObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private MainActivity m;
	private WebView w;

	@Before
	public void setUp() {
		// No stub server runs in these tests; the activity is built without extras.
		m = Robolectric.setupActivity(MainActivity.class);
		w = (WebView) m.findViewById(R.id.web_view);
		idle();
	}

	/** The page's WeChat pay (no WeChat) and Alipay; WeChat's pay answer back to the page. */
	@Test
	public void pay() throws Exception {
		JSObject js = (JSObject) shadowOf(w).getJavascriptInterface("android");
		js.wxpay("{\"appId\":\"a\",\"prepayId\":\"p\"}");
		idle();
		assertEquals("该操作需要先安装微信哦 :)", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		js.alipay("out_trade_no=\"1\"&total_fee=\"0.01\"");
		// Alipay answers asynchronously, so the looper is pumped until payResult is loaded; that
		// result must not be 9000, and the toast reports failure.
		assertTrue(AppTestSupport.idleUntil(() -> url().startsWith("javascript:payResult(")));
		assertNotEquals("javascript:payResult(9000)", url());
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		// The WeChat answer lands in the same WebView, so code 0 gives payResult(0).
		assertEquals("支付成功", answer(0));
		assertEquals("javascript:payResult(0)", url());
	}

	/** Alipay's codes 9000 / 8000 (fields in any order); WeChat's pay failure. */
	@Test
	public void resultCodes() {
		PayResultHandler h = new PayResultHandler(m, w);
		// Each row holds the raw result string, the expected toast and the expected code; the
		// second row puts resultStatus last to show that field order does not matter.
		String[][] c = {{"resultStatus={9000};memo={};result={partner=\"1\"&success=\"true\"}", "支付成功", "9000"},
				{"memo={};result={};resultStatus={8000}", "支付结果确认中", "8000"}};
		for (String[] x : c) {
			// Message what 1 carries the raw Alipay string as obj.
			h.obtainMessage(1, x[0]).sendToTarget();
			idle();
			assertEquals(x[1], ShadowToast.getTextOfLatestToast());
			assertEquals("javascript:payResult(" + x[2] + ")", url());
		}
		// A WeChat error code is shown in the toast after "code=" and passed to the page
		// unchanged.
		assertEquals("支付失败 code= -2", answer(-2));
		assertEquals("javascript:payResult(-2)", url());
	}

	/** WeChat's pay answer, as its SDK gives it: the toast; closes. */
	private static String answer(int code) {
		WXPayEntryActivity a = Robolectric.setupActivity(WXPayEntryActivity.class);
		PayResp r = new PayResp();
		r.errCode = code;
		a.onResp(r);
		idle();
		assertTrue(a.isFinishing());
		// The answer is delivered without any broadcast.
		assertTrue(shadowOf(a.getApplication()).getBroadcastIntents().isEmpty());
		return ShadowToast.getTextOfLatestToast();
	}

	private String url() {
		return shadowOf(w).getLastLoadedUrl();
	}

	private static void idle() {
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}
}
