package com.velvevex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvevex.ehuobang.R;
import com.velvevex.update.AppUtils;
import com.velvevex.web.JSObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecondaryActivityTest {

	private static final String PAGE = "https://m.shop.example/products/search.html?key=a";
	private SecondaryActivity s;

	private void start(Intent i) {
		s = Robolectric.buildActivity(SecondaryActivity.class, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String url() {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((WebView) s.findViewById(R.id.web_view)).getLastLoadedUrl();
	}

	private int icon() {
		// Compares icons by the resource id the drawable was created from, so an icon swap shows
		// as a different id.
		return shadowOf(((ImageButton) s.findViewById(R.id.actionbar_collect)).getDrawable()).getCreatedFromResId();
	}

	/** An ehb://post uri gives the title and page; share=0 hides the share button; back closes. */
	@Test
	public void fromPostUri() {
		Activity h = Robolectric.setupActivity(Activity.class);
		// openUrl on a plain host activity turns the uri into a started intent, which start() then
		// feeds to SecondaryActivity.
		AppUtils.openUrl(h, "ehb://post?title=搜索结果&url=" + PAGE + "&share=0");
		start(shadowOf(h).getNextStartedActivity());
		assertEquals("搜索结果", ((TextView) s.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(PAGE, url());
		// share=0 hides the button with INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, s.findViewById(R.id.actionbar_share).getVisibility());
		s.findViewById(R.id.actionbar_back).performClick();
		assertTrue(s.isFinishing());
	}

	/** Extras give title and page; collect calls WebCollection(state); the page's SetCollection switches the icon. */
	@Test
	public void fromExtrasAndCollect() {
		start(new Intent(RuntimeEnvironment.getApplication(), SecondaryActivity.class)
				.putExtra("url", PAGE).putExtra("title", "T").putExtra("share", "1"));
		assertEquals("T", ((TextView) s.findViewById(R.id.actionbar_title)).getText().toString());
		assertEquals(PAGE, url());
		assertEquals(View.VISIBLE, s.findViewById(R.id.actionbar_share).getVisibility());
		JSObject js = (JSObject) shadowOf((WebView) s.findViewById(R.id.web_view)).getJavascriptInterface("android");
		// After SetCollection(0, 0) the button shows icon_collect and a click loads
		// WebCollection(0); after SetCollection(1, 1) the icon is icon_collect_p and the click
		// passes 1.
		js.SetCollection(0, 0);
		// Called only to drain the looper so that the bridge's view change is applied before the
		// checks.
		url();
		assertEquals(View.VISIBLE, s.findViewById(R.id.actionbar_collect).getVisibility());
		assertEquals(R.mipmap.icon_collect, icon());
		s.findViewById(R.id.actionbar_collect).performClick();
		assertEquals("javascript:WebCollection(0)", url());
		js.SetCollection(1, 1);
		url();
		assertEquals(R.mipmap.icon_collect_p, icon());
		s.findViewById(R.id.actionbar_collect).performClick();
		assertEquals("javascript:WebCollection(1)", url());
	}

	/** A share value that is no number keeps the share button. */
	@Test
	public void shareNotANumber() {
		// A non-numeric share value still leaves the button visible instead of failing.
		start(new Intent(RuntimeEnvironment.getApplication(), SecondaryActivity.class).putExtra("url", PAGE).putExtra("share", "yes"));
		assertEquals(View.VISIBLE, s.findViewById(R.id.actionbar_share).getVisibility());
	}
}
