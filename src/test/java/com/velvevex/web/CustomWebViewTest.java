package com.velvevex.web;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.*;

import com.velvevex.AppTestSupport;
import com.velvevex.activity.SecondaryActivity;
import com.velvevex.activity.ViewPhotosActivity;
import com.velvevex.ehuobang.R;
import com.velvevex.stubserver.StubServer;
import com.velvevex.update.StorageUtils;
import com.tencent.a.a.MidInfo;
import com.tencent.mid.store.d;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.util.*;

import uk.co.senab.photoview.PhotoView;

import static android.os.Looper.getMainLooper;
import static com.velvevex.AppTestSupport.idleUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The web view's own behaviours, and the photo viewer that a page opens. */
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {

	private static final String A = "https://m.shop.example/a.html", U = "https://m.shop.example/p.jpg";
	private StubServer server;
	private SecondaryActivity a;
	private CustomWebView wv;

	@Before
	public void setUp() throws Exception {
		File data = Files.createTempDirectory("stub").toFile();
		server = AppTestSupport.startServer(data);
		AppTestSupport.write(data, "m.shop.example/p.jpg", "JPG");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		a = Robolectric.buildActivity(SecondaryActivity.class, new Intent().putExtra("url", A)).setup().get();
		shadowOf(getMainLooper()).idle();
		wv = (CustomWebView) a.findViewById(R.id.web_view);
	}

	@After
	public void tearDown() {
		server.close();
	}

	private static boolean toasted(String prefix) throws Exception {
		return idleUntil(() -> String.valueOf(getTextOfLatestToast()).startsWith(prefix));
	}

	/** User agent with a stored mid; progress; 5 s timeout toast; error mask, tap reloads. */
	@Test
	public void userAgentProgressTimeoutAndErrorMask() throws Exception {
		MidInfo mid = new MidInfo();
		mid.b("mid42");
		new d(a).a(mid);
		String ua = new CustomWebView(a).getSettings().getUserAgentString();
		assertTrue(ua, ua.matches(".*;ehb-android;\\{extendID:mid42\\};\\{imei:.*\\};\\{app_version:1\\};"));
		ShadowWebView sw = shadowOf(wv);
		WebViewClient c = sw.getWebViewClient();
		c.onPageStarted(wv, A, null);
		ProgressBar bar = (ProgressBar) a.findViewById(R.id.web_progressbar);
		sw.getWebChromeClient().onProgressChanged(wv, 5);
		assertEquals(5, bar.getProgress());
		assertTrue(toasted("网络不是很好呢"));
		c.onPageFinished(wv, A);
		assertEquals(View.GONE, ((View) bar.getParent()).getVisibility());
		c.onReceivedError(wv, -2, "", A);
		assertEquals(View.VISIBLE, wv.maskView.getVisibility());
		wv.maskView.performClick();
		assertEquals(1, sw.getReloadInvocations());
		assertEquals(View.GONE, wv.maskView.getVisibility());
	}

	/** Long-press an image (as the provider calls it), save: in pictures, gallery told. */
	@Test
	public void longPressSavesImage() throws Exception {
		shadowOf(wv).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, U));
		assertTrue(shadowOf(wv).getOnLongClickListener().onLongClick(wv));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(toasted("图片已保存到"));
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		File f = new File(scan.getData().getPath());
		assertEquals(new File(StorageUtils.SNAP_DIR), f.getParentFile());
		assertEquals("JPG", new String(Files.readAllBytes(f.toPath())));
	}

	/** A download goes to the system viewer; so does a followed link (AppWebViewClient's first, hidden prefix takes every url). */
	@Test
	public void downloadsAndLinksGoToTheViewer() {
		shadowOf(wv).getDownloadListener().onDownloadStart(U, "", "", "image/jpeg", 3);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + U, i.getAction() + i.getDataString());
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, A));
		i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + A, i.getAction() + i.getDataString());
	}

	/** Pages over the urls, "i/n"; save (a missing picture fails); tap closes. */
	@Test
	public void photoViewer() throws Exception {
		String x = "https://m.shop.example/x.jpg";
		ArrayList<String> urls = new ArrayList<>(Arrays.asList(U, x + "," + U + "," + x));
		ViewPhotosActivity v = Robolectric.buildActivity(ViewPhotosActivity.class, new Intent().putStringArrayListExtra("urls", urls)).setup().get();
		TextView n = (TextView) v.findViewById(R.id.photo_indicator);
		assertEquals("2/3", n.getText().toString());
		ViewPager p = (ViewPager) v.findViewById(R.id.photo_viewpager);
		p.setCurrentItem(2);
		assertEquals("3/3", n.getText().toString());
		v.findViewById(R.id.photo_down).performClick();
		assertTrue(toasted("图片保存失败"));
		PhotoView page = (PhotoView) p.getChildAt(0);
		page.getOnPhotoTapListener().onPhotoTap(page, 0.5f, 0.5f);
		assertTrue(v.isFinishing());
	}
}
