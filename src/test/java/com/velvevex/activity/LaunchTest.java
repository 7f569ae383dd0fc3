/*
 * Drives the app from the splash screen to the main screen under Robolectric. A stub server serves
 * a fresh temp copy of its data for each test, so a test may overwrite a response. main() saves a
 * config with given top tabs and one drawer link before building MainActivity, and the tabs
 * asserted follow that config. Timed behaviour, namely the splash delay, the drawer slide and the
 * back-twice window, is driven by advancing the paused main looper in fixed steps and asserting
 * between them.
 */
package com.velvevex.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import com.tencent.android.tpush.XGPushClickedResult;
import com.velvevex.AppTestSupport;
import com.velvevex.config.ConfigStore;
import com.velvevex.ehuobang.R;
import com.velvevex.model.AppConfig;
import com.velvevex.stubserver.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import static android.os.Looper.getMainLooper;
import static android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH;
import static com.velvevex.AppTestSupport.idleUntil;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** From the launch to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * One url serves as the drawer link, the push payload and the expected extras; assertions
	 * concatenate it with a class name or title.
	 */
	private static final String P = "https://m.shop.example/p.html";
	private File data;
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		// The assignment keeps the temp folder in data so failedRequestFallsBack can overwrite the
		// config response inside it.
		server = AppTestSupport.startServer(data = Files.createTempDirectory("stub").toFile());
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** MainActivity over a config of these tabs and one link. */
	private static MainActivity main(String url, String... tabs) throws Exception {
		JSONArray t = new JSONArray();
		for (String s : tabs)
			t.put(new JSONObject().put("title", s));
		// Every config built here carries exactly one drawer link, which the drawer test reaches
		// as the first row.
		ConfigStore.saveConfig(RuntimeEnvironment.getApplication(), new AppConfig(new JSONObject().put("tabs", t)
				.put("links", new JSONArray().put(new JSONObject().put("title", "订单").put("url", P)))));
		// With a non-null url MainActivity opens it at once, as pushUrlAndBackTwice shows; null
		// starts the plain main screen.
		MainActivity m = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("url", url)).setup().get();
		shadowOf(getMainLooper()).idle();
		return m;
	}

	/** Runs the drawer's slide as frames do (computeScroll): is it open then? */
	private static boolean drawerOpen(MainActivity m) {
		DrawerLayout d = (DrawerLayout) m.findViewById(R.id.main_drawer_layout);
		// Twenty rounds of 50 ms give the slide 1 s of looper time; computeScroll is called by
		// hand to advance the drawer's scroller, since no frames run.
		for (int i = 0; i < 20; i++) {
			shadowOf(getMainLooper()).idleFor(50, MILLISECONDS);
			d.computeScroll();
		}
		// Child 1 of the DrawerLayout is taken as the drawer panel.
		return d.isDrawerOpen(d.getChildAt(1));
	}

	private static String titles(MainActivity m, int group) {
		RadioGroup g = (RadioGroup) m.findViewById(group);
		String s = "";
		// Hidden buttons are skipped, so six configured tabs yield only the five visible titles,
		// each followed by a comma.
		for (int i = 0; i < g.getChildCount(); i++)
			if (g.getChildAt(i).getVisibility() == View.VISIBLE)
				s += ((TextView) g.getChildAt(i)).getText() + ",";
		return s;
	}

	/** Push logged; config saved; main 1.2 s later with the push's url. */
	@Test
	public void launchOpensMain() throws Exception {
		// The push registration must already be logged before any activity is built; entry 0 is
		// the first log line under that tag.
		assertTrue(ShadowLog.getLogsForTag("TPush").get(0).msg.startsWith("注册成功"));
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra(XGPushClickedResult.EXTRA_CUSTOM_CONTENT, "{\"url\":\"" + P + "\"}"))
				.setup().pause().resume().get();
		// The config arrives from the stub server off the main thread, so the looper is pumped
		// until it is saved; the stub's config has three tabs.
		assertTrue(idleUntil(() -> ConfigStore.loadConfig(s) != null));
		assertEquals(3, ConfigStore.loadConfig(s).getTabs().size());
		// The wait is split so that nothing has started after 1100 ms, yet the start follows
		// within another 100 ms.
		shadowOf(getMainLooper()).idleFor(1100, MILLISECONDS);
		assertNull(shadowOf(s).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(100, MILLISECONDS);
		Intent i = shadowOf(s).getNextStartedActivity();
		assertEquals(MainActivity.class.getName() + P, i.getComponent().getClassName() + i.getStringExtra("url"));
		assertTrue(s.isFinishing());
	}

	/** A failed request ({"code":0}, no JSON) uses the saved config, else closes. */
	@Test
	public void failedRequestFallsBack() throws Exception {
		File config = new File(data, "m.shop.example/app/api/config/android.php");
		// A body with code 0 is a failing answer; with no saved config yet, the splash toasts and
		// finishes.
		AppTestSupport.write(data, "m.shop.example/app/api/config/android.php", "{\"code\":0}");
		SplashActivity s = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(idleUntil(s::isFinishing));
		assertEquals("读取本地配置文件失败", getTextOfLatestToast());
		// An empty config is saved to fall back on, and the response file is deleted so the next
		// request fails again.
		ConfigStore.saveConfig(s, new AppConfig(new JSONObject()));
		config.delete();
		SplashActivity fallback = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertTrue(idleUntil(() -> shadowOf(fallback).getNextStartedActivity() != null));
	}

	/** Top tabs from the config (none, one, several, five at most); bottom titles. */
	@Test
	public void tabsFollowConfig() throws Exception {
		assertEquals("商城,", titles(main(null), R.id.rg_actionbar));
		assertEquals("特卖,", titles(main(null, "特卖"), R.id.rg_actionbar));
		// Six tabs are configured, but only five show.
		MainActivity m = main(null, "a", "b", "c", "d", "e", "f");
		assertEquals("a,b,c,d,e,", titles(m, R.id.rg_actionbar));
		assertEquals("首页,加入,购物车,我的,", titles(m, R.id.rg_navigation));
	}

	/** Toggle opens/closes; a link opens its page; search; empty search; clear icon. */
	@Test
	public void drawer() throws Exception {
		MainActivity m = main(null);
		m.toggleButton.performClick();
		assertTrue(drawerOpen(m));
		((RecyclerView) m.findViewById(R.id.drawer_recyclerview)).getChildAt(0).performClick();
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals("订单" + P, i.getStringExtra("title") + i.getStringExtra("url"));
		m.toggleButton.performClick();
		assertFalse(drawerOpen(m));
		EditText e = (EditText) m.findViewById(R.id.drawer_search);
		// An empty search box only toasts and starts nothing.
		e.onEditorAction(IME_ACTION_SEARCH);
		assertEquals("请输入关键字", getTextOfLatestToast());
		e.setText("鞋");
		e.onEditorAction(IME_ACTION_SEARCH);
		// The search starts an ehb uri whose url parameter carries the keyword percent-encoded as
		// UTF-8, with share 0.
		Uri u = shadowOf(m).getNextStartedActivity().getData();
		assertEquals("ehb 搜索结果 https://m.shop.example/products/search.html?key=%E9%9E%8B 0", u.getScheme() + " "
				+ u.getQueryParameter("title") + " " + u.getQueryParameter("url") + " " + u.getQueryParameter("share"));
		// The ACTION_UP lands just left of the right padding, inside the clear icon's area, and
		// empties the field.
		e.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, e.getWidth() - e.getPaddingRight() - 1, 5, 0));
		assertEquals("", e.getText().toString());
	}

	/** A push's url opens; back closes the drawer, else asks; twice in 2 s exits. */
	@Test
	public void pushUrlAndBackTwice() throws Exception {
		MainActivity m = main(P);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(SecondaryActivity.class.getName() + P, i.getComponent().getClassName() + i.getStringExtra("url"));
		m.toggleButton.performClick();
		// The result is ignored; this only opens the drawer so that the next back press closes it.
		drawerOpen(m);
		m.onBackPressed();
		assertFalse(drawerOpen(m));
		assertNull(getTextOfLatestToast());
		m.onBackPressed();
		assertEquals("再按一次退出应用", getTextOfLatestToast());
		// After 2 s the first press has expired, so the third press only asks again; the fourth
		// press, within 2 s of the third, finishes.
		shadowOf(getMainLooper()).idleFor(2000, MILLISECONDS);
		m.onBackPressed();
		assertFalse(m.isFinishing());
		m.onBackPressed();
		assertTrue(m.isFinishing());
	}
}
