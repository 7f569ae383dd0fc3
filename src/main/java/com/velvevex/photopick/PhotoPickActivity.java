/*
 * Lets the user pick up to a given number of device images, grouped by folder, and returns their
 * paths to the caller. A LoaderManager query per folder index fills the grid adapter, and the
 * query with id 0 also fills the folder list. Picks live in pickData, which the grid adapter reads
 * and the click listener edits. The preview page can replace the picks and either have them
 * returned at once or send them back for more picking, while a camera shot returns only the new
 * photo.
 */
package com.velvevex.photopick;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velvevex.activity.BaseActivity;
import com.velvevex.ehuobang.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择：按文件夹列出相册图片（第0个文件夹为所有图片），勾选后预览确认，返回所选图片路径
 */
public class PhotoPickActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * The picker allows one image when the caller does not set this extra.
	 */
	public static final String EXTRA_MAX = "EXTRA_MAX";
	public static final String EXTRA_RESULT = "EXTRA_RESULT";

	static final int REQUEST_PREVIEW = 20;
	static final int REQUEST_CAMERA = 21;

	/**
	 * Column 0 is the file path, read by both this page and the preview page.
	 */
	static final String[] IMAGE_PROJECTION = {MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

	int maxPick;
	/**
	 * Index into the folder list, also used as the loader id; 0 is the all-images folder.
	 */
	int currentFolder = 0;
	/**
	 * Paths in the order they were ticked; this list is also what gets returned on confirm.
	 */
	ArrayList<String> pickData = new ArrayList<String>();

	PhotoFolderAdapter folderAdapter;
	PhotoGridAdapter gridAdapter;
	TextView selectedFolderText;
	View folderLayout;
	Button confirmButton;
	File cameraFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_pick_activity);

		maxPick = getIntent().getIntExtra(EXTRA_MAX, 1);

		PhotoPickClickListener clickListener = new PhotoPickClickListener(this);

		folderAdapter = new PhotoFolderAdapter(this);
		ListView folderList = (ListView) findViewById(R.id.photo_pick_folder_list);
		folderList.setAdapter(folderAdapter);
		folderList.setOnItemClickListener(new FolderSelectListener(this));
		folderLayout = findViewById(R.id.photo_pick_folder_layout);

		gridAdapter = new PhotoGridAdapter(this, clickListener);
		GridView grid = (GridView) findViewById(R.id.photo_pick_grid);
		grid.setAdapter(gridAdapter);
		grid.setOnItemClickListener(new PhotoItemOpenListener(this));

		selectedFolderText = (TextView) findViewById(R.id.photo_pick_folder);
		selectedFolderText.setText(folderAdapter.getSelectedName());
		selectedFolderText.setOnClickListener(clickListener);

		confirmButton = (Button) findViewById(R.id.photo_pick_confirm);
		confirmButton.setOnClickListener(new PhotoConfirmClickListener(this));
		// This needs confirmButton, so it must follow the lookup above.
		updatePickCount();

		// Started last because the loader callbacks use folderAdapter and gridAdapter; the loader
		// id is the folder index.
		getLoaderManager().initLoader(currentFolder, null, this);
	}

	/**
	 * 相机格只在"所有图片"中显示，占网格第一个位置
	 */
	boolean hasCameraItem() {
		return currentFolder == 0;
	}

	void updatePickCount() {
		// For example, 2 picks with a maximum of 9 fill 2 and 9 into the photo_pick_preview
		// string.
		confirmButton.setText(getString(R.string.photo_pick_preview, pickData.size(), maxPick));
	}

	void showFolderList() {
		folderLayout.setVisibility(View.VISIBLE);
		// The list is made visible first and then slides up from one own-height below into place
		// over 200 ms.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		animation.setDuration(200);
		folderLayout.startAnimation(animation);
	}

	void hideFolderList() {
		// The reverse slide; visibility is not changed here, so the layout still reads as visible
		// while it slides out.
		Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 1);
		animation.setDuration(200);
		animation.setAnimationListener(new HideAnimationListener(this));
		folderLayout.startAnimation(animation);
	}

	/**
	 * 拍照，照片存到外部缓存目录
	 */
	void openCamera() {
		// The timestamp gives each shot its own file, and the field keeps it because the result
		// only arrives in onActivityResult.
		cameraFile = new File(getExternalCacheDir(), "photo_pick_" + System.currentTimeMillis() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the image to this file, so the result Intent itself is not read.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	void returnResult(ArrayList<String> paths) {
		Intent data = new Intent();
		data.putStringArrayListExtra(EXTRA_RESULT, paths);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful shot returns just the new photo and ignores any ticked images; a cancelled
		// shot matches neither branch and does nothing.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			ArrayList<String> paths = new ArrayList<String>();
			paths.add(cameraFile.getAbsolutePath());
			returnResult(paths);
		} else if (requestCode == REQUEST_PREVIEW && data != null) {
			// 预览页返回勾选结果，确认时直接返回
			pickData.clear();
			// The preview page always puts PICK_DATA in its result, even on back, so edits made
			// there survive a cancel.
			pickData.addAll(data.getStringArrayListExtra(PhotoPickDetailActivity.PICK_DATA));
			if (resultCode == RESULT_OK) {
				returnResult(pickData);
				return;
			}
			// Reached only when the preview was left without confirming, so the checkboxes and
			// count are redrawn from the replaced list.
			gridAdapter.notifyDataSetChanged();
			updatePickCount();
		}
	}

	/**
	 * 按文件夹名查询图片，"所有图片"查全部，按添加时间倒序
	 */
	static CursorLoader createImageLoader(Context context, String folderName) {
		// Null selection means no filter, that is all external images.
		String selection = null;
		String[] selectionArgs = null;
		// A folder named like the all-images label is treated as all images; any other name
		// filters on bucket display name, passed as a bound argument.
		if (!context.getString(R.string.photo_pick_all).equals(folderName)) {
			selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?";
			selectionArgs = new String[]{folderName};
		}
		// Newest first, so the grid and the preview share one order.
		return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				IMAGE_PROJECTION, selection, selectionArgs,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// The loader id is the folder index, turned into a folder name by the folder adapter.
		return createImageLoader(this, folderAdapter.getName(id));
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		ArrayList<String> paths = new ArrayList<String>();
		if (cursor != null) {
			// A loader can deliver the same cursor again after it has been walked, so it is
			// rewound before reading.
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				paths.add(cursor.getString(0));
			}
			// Only the all-images query sees every bucket, so only it rebuilds the folder list;
			// the loader owns the cursor, so it is not closed here.
			if (loader.getId() == 0) {
				folderAdapter.setFolders(cursor);
			}
		}
		gridAdapter.setPaths(paths);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// The cursor is about to become invalid, so the grid is emptied.
		gridAdapter.setPaths(new ArrayList<String>());
	}
}
