/*
 * Full-screen photo viewer. It reads a two-element URL list from the intent, pages through the
 * photos in a view pager and shows an index indicator. The page listener keeps currentIndex in
 * step with the shown page, and the save button's listener reads it to download that photo.
 * Tapping a photo closes the viewer with a zoom-out transition.
 */
package com.velvevex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velvevex.adapter.SimplePagerAdapter;
import com.velvevex.ehuobang.R;
import com.velvevex.view.ViewPagerFixed;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ViewPhotosActivity extends BaseActivity implements Handler.Callback {

	private ViewPagerFixed viewPager;
	private Handler handler;

	private TextView indicator;
	private ImageButton downButton;
	String photoUrls[];
	int currentIndex;

	@Override
	public void onCreate(Bundle state) {
		super.onCreate(state);

		overridePendingTransition(R.anim.zoom_in_enter, R.anim.zoom_in_exit);

		handler = new Handler(this);
		setContentView(R.layout.activity_viewphotos);

		viewPager = (ViewPagerFixed) findViewById(R.id.photo_viewpager);
		viewPager.addOnPageChangeListener(new PhotoPageListener());

		indicator = (TextView) findViewById(R.id.photo_indicator);

		downButton = (ImageButton) findViewById(R.id.photo_down);

		downButton.setOnClickListener(new PhotoDownloadListener(this));

		ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");

		// Element 0 is the tapped photo's URL and element 1 is the comma-joined list of all
		// photos. If either is null, no adapter is set and the pager stays empty.
		String curPhotoUrl = urls.get(0);
		String totalPhotoUrls = urls.get(1);

		if (totalPhotoUrls == null || curPhotoUrl == null) {
			return;
		}

		// URLs are compared after trimming, so splitting "a.jpg, b.jpg" gives " b.jpg", which
		// still matches "b.jpg" at index 1. If nothing matches, the pager stays on page 0 and the
		// indicator stays unset until a page changes.
		photoUrls = totalPhotoUrls.split(",");
		viewPager.setAdapter(new SimplePagerAdapter(photoUrls,
				new PhotoTapListener()));

		// jump to the image user tapped
		for (int i = 0; i < photoUrls.length; ++i) {
			if (photoUrls[i].trim().equals(curPhotoUrl.trim())) {
				viewPager.setCurrentItem(i);
				updateIndicator(i);
				break;
			}
		}

	}

	@Override
	public boolean handleMessage(Message msg) {

		return false;
	}

	private void updateIndicator(int index) {

		// Shows a one-based position, for example index 2 of 5 URLs gives "3/5", and records the
		// index for the download button.
		String indicatorText = (index + 1) + "/" + photoUrls.length;

		indicator.setText(indicatorText);

		currentIndex = index;
	}

	class PhotoPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			updateIndicator(position);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The transition is applied after super.onBackPressed, so closing uses the zoom-out
		// animation instead of the default.
		overridePendingTransition(R.anim.zoom_out_enter,
				R.anim.zoom_out_exit);
	}

	public class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {

			onBackPressed();
		}

	}
}
