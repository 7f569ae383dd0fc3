/*
 * Full-screen pager for reviewing and changing picks before confirming them. onCreate builds the
 * page list either from the ALL_DATA extra or by running the picker's own folder query on the
 * spot, then opens the PHOTO_BEGIN page. pickedPaths is a working copy of the caller's picks that
 * addPicked and removePicked edit. The back key and a photo tap hand it back with RESULT_CANCELED
 * through finishPick.
 */
package com.velvevex.photopick;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velvevex.activity.BaseActivity;
import com.velvevex.adapter.SimplePagerAdapter;
import com.velvevex.ehuobang.R;
import com.velvevex.view.ViewPagerFixed;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片预览：ALL_DATA 为要翻看的图片，没有时翻看 FOLDER_NAME 文件夹的全部图片，从 PHOTO_BEGIN 开始；
 * 勾选结果以 PICK_DATA 返回，点完成时结果为 RESULT_OK
 */
public class PhotoPickDetailActivity extends BaseActivity {

	static final String FOLDER_NAME = "FOLDER_NAME";
	static final String PICK_DATA = "PICK_DATA";
	static final String ALL_DATA = "ALL_DATA";
	static final String PHOTO_BEGIN = "PHOTO_BEGIN";

	ViewPagerFixed viewPager;
	ArrayList<String> allPaths;
	ArrayList<String> pickedPaths;
	int maxPick;

	TextView indicator;
	CheckBox checkBox;
	Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pick_detail);

		Intent intent = getIntent();
		maxPick = intent.getIntExtra(PhotoPickActivity.EXTRA_MAX, 1);
		// The list is copied so changes reach the caller only through the result, and PICK_DATA
		// has to be set by the caller.
		pickedPaths = new ArrayList<String>(intent.getStringArrayListExtra(PICK_DATA));
		allPaths = intent.getStringArrayListExtra(ALL_DATA);
		// Without ALL_DATA the picker's query for FOLDER_NAME runs on this thread, giving the same
		// newest-first order as the grid.
		if (allPaths == null) {
			allPaths = new ArrayList<String>();
			Cursor cursor = PhotoPickActivity.createImageLoader(this,
					intent.getStringExtra(FOLDER_NAME)).loadInBackground();
			if (cursor != null) {
				// A fresh cursor starts before the first row, and column 0 is the file path.
				while (cursor.moveToNext()) {
					allPaths.add(cursor.getString(0));
				}
				cursor.close();
			}
		}

		// One file URI per path in the same order, so a page index is also an allPaths index.
		String[] urls = new String[allPaths.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "file://" + allPaths.get(i);
		}

		indicator = (TextView) findViewById(R.id.photo_pick_indicator);
		checkBox = (CheckBox) findViewById(R.id.photo_pick_check);
		checkBox.setOnClickListener(new PhotoCheckClickListener(this));
		confirmButton = (Button) findViewById(R.id.photo_pick_done);
		confirmButton.setOnClickListener(new DetailConfirmClickListener(this));

		viewPager = (ViewPagerFixed) findViewById(R.id.photo_pick_pager);
		viewPager.setAdapter(new SimplePagerAdapter(urls, new PhotoTapListener()));
		viewPager.addOnPageChangeListener(new DetailPageChangeListener(this));

		// This must be a valid index into allPaths; it defaults to the first page.
		int begin = intent.getIntExtra(PHOTO_BEGIN, 0);
		viewPager.setCurrentItem(begin);
		updateDisplay(begin);
		updatePickCount();
	}

	String getImagePath(int index) {
		return allPaths.get(index);
	}

	/**
	 * 显示页码和当前图片的勾选状态，例如5张中的第3张显示"3/5"。
	 * The SDK's hidden Context.updateDisplay(int displayId) is public, so this must be too; it
	 * overrides that one, which Android calls only when the activity moves to another display.
	 */
	public void updateDisplay(int index) {
		indicator.setText((index + 1) + "/" + allPaths.size());
		checkBox.setChecked(pickedPaths.contains(getImagePath(index)));
	}

	void addPicked(String path) {
		// Ticking the same image twice leaves a single entry.
		if (!pickedPaths.contains(path)) {
			pickedPaths.add(path);
		}
	}

	void removePicked(String path) {
		pickedPaths.remove(path);
	}

	/**
	 * 没有勾选时不能完成
	 */
	void updatePickCount() {
		confirmButton.setText(getString(R.string.photo_pick_done, pickedPaths.size(), maxPick));
		// For example, 0 picks of 9 leave the button disabled.
		confirmButton.setEnabled(pickedPaths.size() > 0);
	}

	void finishPick(int resultCode) {
		Intent data = new Intent();
		// The list is returned even on cancel, so the picker page can adopt the edits.
		data.putStringArrayListExtra(PICK_DATA, pickedPaths);
		setResult(resultCode, data);
		finish();
	}

	/**
	 * 返回时也带回勾选结果
	 */
	@Override
	public void onBackPressed() {
		finishPick(RESULT_CANCELED);
	}

	/**
	 * 单击图片关闭预览，与返回键相同
	 */
	class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {

		@Override
		public void onPhotoTap(View view, float x, float y) {
			onBackPressed();
		}
	}
}
