package com.velvevex.photopick;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.velvevex.AppTestSupport;
import com.velvevex.activity.SecondaryActivity;
import com.velvevex.ehuobang.R;
import com.velvevex.stubserver.StubServer;
import com.velvevex.web.JSObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class PhotoPickTest {
	static final String URL = "https://m.shop.example/up";
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	File dir;
	StubServer server;
	SecondaryActivity host;
	android.webkit.WebView web;
	JSObject js;
	Intent pick;

	/** MediaStore's images: rows of _data, bucket_display_name, date_added. */
	public static class Media extends ContentProvider {
		SQLiteDatabase db;

		public boolean onCreate() {
			db = SQLiteDatabase.create(null);
			db.execSQL("create table i(_data,bucket_display_name,date_added)");
			return true;
		}

		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			return db.query("i", projection, selection, selectionArgs, null, null, sortOrder);
		}

		public Uri insert(Uri uri, ContentValues values) {
			db.insert("i", null, values);
			return uri;
		}

		/** MediaStore.scanFile, which a camera intent's file output calls. */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public String getType(Uri uri) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void setUp() throws Exception {
		dir = tmp.newFolder();
		server = AppTestSupport.startServer(dir);
		Robolectric.setupContentProvider(Media.class, "media");
		// p0..p2 (p2 the newest): 90x30, red | blue | green | blue | red; a 2:1 crop takes blue to blue
		for (int i = 0; i < 3; i++) {
			int[] px = new int[2700];
			for (int k = 0; k < px.length; k++)
				px[k] = k % 90 < 15 || k % 90 >= 75 ? Color.RED : k % 90 < 30 || k % 90 >= 60 ? Color.BLUE : Color.GREEN;
			Bitmap b = Bitmap.createBitmap(px, 90, 30, Bitmap.Config.ARGB_8888);
			File f = tmp.newFile("p" + i + ".jpg");
			FileOutputStream o = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.JPEG, 100, o);
			o.close();
			ContentValues v = new ContentValues();
			v.put(MediaStore.Images.Media.DATA, f.getPath());
			v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, "d");
			v.put(MediaStore.Images.Media.DATE_ADDED, i);
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
		}
		host = Robolectric.buildActivity(SecondaryActivity.class, new Intent().putExtra("url", "https://m.shop.example/p")).setup().get();
		web = (android.webkit.WebView) host.findViewById(R.id.web_view);
		js = (JSObject) shadowOf(web).getJavascriptInterface("android");
	}

	@After
	public void tearDown() {
		server.close();
	}

	/** The page's selectpic: pick a photo, preview, confirm; its centre crop is uploaded, the answer goes to the page. */
	@Test
	public void selectpicUploadsCrop() throws Exception {
		PhotoPickActivity p = open(() -> js.selectpic(20, 10, URL, "pic"));
		tick(p, 1);
		String answer = confirm(p, "selectpicResult");
		File[] up = new File(dir, "m.shop.example/upload").listFiles();
		assertEquals("javascript:selectpicResult({\"code\":1,\"url\":\"https://m.shop.example/upload/" + up[0].getName() + "\"})", answer);
		assertTrue(up[0].getName().matches("1_IMG.*\\.jpg"));
		assertTrue(new File(p.getCacheDir(), up[0].getName().substring(2)).isFile());
		Bitmap b = BitmapFactory.decodeFile(up[0].getPath());
		assertEquals(20, b.getWidth());
		assertEquals(10, b.getHeight());
		assertTrue(Color.blue(b.getPixel(1, 5)) > 200 && Color.blue(b.getPixel(18, 5)) > 200 && Color.green(b.getPixel(10, 5)) > 200);
	}

	/** The page's selectpics: its limit ("最多只能选择"), the camera cell before photo 0, each pick uploaded. */
	@Test
	public void selectpicsLimitAndCameraCell() throws Exception {
		PhotoPickActivity p = open(() -> js.selectpics(URL, "pics", 2));
		GridView g = (GridView) p.findViewById(R.id.photo_pick_grid);
		tick(p, 1);
		tick(p, 3);
		tick(p, 2);
		assertEquals("最多只能选择2张", ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) g.getChildAt(2).findViewById(R.id.photo_pick_item_check)).isChecked());
		g.performItemClick(g.getChildAt(2), 2, 2);
		PhotoPickDetailActivity d = Robolectric.buildActivity(PhotoPickDetailActivity.class, shadowOf(p).getNextStartedActivityForResult().intent).setup().get();
		assertEquals("2/3", ((TextView) d.findViewById(R.id.photo_pick_indicator)).getText().toString());
		d.findViewById(R.id.photo_pick_check).performClick();
		assertEquals(2, ShadowToast.shownToastCount());
		g.getChildAt(0).performClick();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(p).getNextStartedActivityForResult().intent.getAction());
		assertTrue(confirm(p, "selectpicsResult").startsWith("javascript:selectpicsResult({\"code\":1,"));
		File u = new File(dir, "m.shop.example/upload");
		assertTrue(AppTestSupport.idleUntil(() -> u.list().length == 2));
		String[] up = u.list();
		Arrays.sort(up, (a, b) -> a.substring(2).compareTo(b.substring(2)));
		assertEquals("p0.jpg p2.jpg", up[0].substring(2) + " " + up[1].substring(2));
	}

	private PhotoPickActivity open(Runnable call) throws Exception {
		call.run();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		pick = shadowOf(host).getNextStartedActivity();
		PhotoPickActivity p = Robolectric.buildActivity(PhotoPickActivity.class, pick).setup().get();
		GridView g = (GridView) p.findViewById(R.id.photo_pick_grid);
		assertTrue(AppTestSupport.idleUntil(() -> g.getChildCount() == 4));
		return p;
	}

	private void tick(PhotoPickActivity p, int position) {
		((GridView) p.findViewById(R.id.photo_pick_grid)).getChildAt(position).findViewById(R.id.photo_pick_item_check).performClick();
	}

	/** Confirms the picks through the preview; returns the javascript the upload's answer loads. */
	private String confirm(PhotoPickActivity p, String function) throws Exception {
		p.findViewById(R.id.photo_pick_confirm).performClick();
		IntentForResult r = shadowOf(p).getNextStartedActivityForResult();
		assertEquals(PhotoPickActivity.REQUEST_PREVIEW, r.requestCode);
		PhotoPickDetailActivity d = Robolectric.buildActivity(PhotoPickDetailActivity.class, r.intent).setup().get();
		d.findViewById(R.id.photo_pick_done).performClick();
		shadowOf(p).receiveResult(r.intent, shadowOf(d).getResultCode(), shadowOf(d).getResultIntent());
		shadowOf(host).receiveResult(pick, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertTrue(AppTestSupport.idleUntil(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).startsWith("javascript:" + function)));
		return shadowOf(web).getLastLoadedUrl();
	}
}
