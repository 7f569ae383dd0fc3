/*
 * Runs the startup path end to end under Robolectric against a local stub server. The test follows
 * the splash screen until it starts another activity, then builds that activity itself, since
 * Robolectric records starts instead of performing them. It prints the main screen's title,
 * visible tabs, bottom navigation and drawer links and draws the decor view to a PNG. Nothing is
 * asserted, so only an exception fails the run.
 */
package com.velvevex.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velvevex.activity.MainActivity;
import com.velvevex.activity.SplashActivity;
import com.velvevex.ehuobang.R;
import com.velvevex.stubserver.StubServer;
import com.tencent.android.tpush.XGPushClickedResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, in Robolectric (its host here): EHuoApplication, then the
 * launcher SplashActivity (a push click when -Dpush.url is given), which fetches its config from
 * the stub server and opens MainActivity. Prints what the main screen shows and saves it as
 * target/main-screen.png.
 *
 *   mvn test -Dtest=AppStart [-Dpush.url=https://m.shop.example/...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The data directory comes from stub.data and defaults to stubs/server/data under the
		// working directory.
		StubServer server = StubServer.start(new File(System.getProperty("stub.data", "stubs/server/data")));
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN);
			String pushUrl = System.getProperty("push.url");
			if (pushUrl != null)
				launch.putExtra(XGPushClickedResult.EXTRA_CUSTOM_CONTENT, "{\"url\":\"" + pushUrl + "\"}");
			// setup takes the activity through create, start, resume and visible.
			ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
			System.out.println("启动: SplashActivity, 请求配置 /app/api/config/android.php");
			Intent next = null;
			// At most 200 rounds, about 10 s of real time for the config request and 20 s of
			// looper time; the loop stops early once an activity is started or the splash is
			// finishing.
			for (int i = 0; i < 200 && next == null && !splash.get().isFinishing(); i++) {
				Thread.sleep(50);
				// Advances the main looper's clock so delayed tasks posted by the splash run.
				shadowOf(Looper.getMainLooper()).idleFor(100, java.util.concurrent.TimeUnit.MILLISECONDS);
				next = shadowOf(splash.get()).getNextStartedActivity();
			}
			// The splash closed without opening anything, so the test prints that and ends without
			// failing.
			if (next == null) {
				System.out.println("SplashActivity 已关闭, 没有打开主界面");
				return;
			}
			// Built from the captured intent so it sees the same extras.
			MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
			// Runs tasks posted during setup before the views are read.
			shadowOf(Looper.getMainLooper()).idle();
			printScreen(main, next);
			// The main screen may open another page at startup, for example for a push url.
			Intent opened = shadowOf(main).getNextStartedActivity();
			if (opened != null)
				System.out.println("打开: " + opened.getComponent().getShortClassName() + " " + opened.getExtras());
			saveScreen(main.getWindow().getDecorView(), new File("target/main-screen.png"));
		} finally {
			// The server is closed even if a step throws.
			server.close();
		}
	}

	private static void printScreen(MainActivity main, Intent intent) {
		System.out.println("主界面: MainActivity" + (intent.hasExtra("url") ? " (推送 url: " + intent.getStringExtra("url") + ")" : ""));
		System.out.println("标题: " + ((TextView) main.findViewById(R.id.actionbar_title)).getText());
		StringBuilder tabs = new StringBuilder();
		RadioGroup top = (RadioGroup) main.findViewById(R.id.rg_actionbar);
		for (int i = 0; i < top.getChildCount(); i++) {
			RadioButton rb = (RadioButton) top.getChildAt(i);
			// Hidden top tabs are skipped.
			if (rb.getVisibility() == View.VISIBLE)
				tabs.append(" [").append(rb.getText()).append(']');
		}
		System.out.println("顶部标签:" + tabs);
		StringBuilder bottom = new StringBuilder();
		RadioGroup nav = (RadioGroup) main.findViewById(R.id.rg_navigation);
		for (int i = 0; i < nav.getChildCount(); i++)
			bottom.append(" [").append(((RadioButton) nav.getChildAt(i)).getText()).append(']');
		System.out.println("底部导航:" + bottom);
		RecyclerView links = (RecyclerView) main.findViewById(R.id.drawer_recyclerview);
		// RecyclerView adds child views only during layout, so it is measured at 600 px wide, up
		// to 2000 px tall, and laid out by hand.
		links.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
		links.layout(0, 0, 600, 2000);
		StringBuilder drawer = new StringBuilder();
		for (int i = 0; i < links.getChildCount(); i++)
			drawer.append(" [").append(((TextView) links.getChildAt(i).findViewById(R.id.recyclerview_item_text)).getText()).append(']');
		System.out.println("侧栏链接:" + drawer);
	}

	private static void saveScreen(View root, File file) throws Exception {
		// createBitmap rejects a zero size, so a view without layout still gives a 1x1 image.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		// Native graphics mode makes this draw real pixels.
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("截图: " + file.getAbsolutePath());
	}
}
