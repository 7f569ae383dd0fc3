/*
 * Feeds the picker's GridView with one checkbox cell per image path, led by a camera cell when the
 * activity reports one. The camera cell shifts every image position by one, so each mapping from a
 * position to a path subtracts cameraOffset. Checkbox states are read from the activity's pickData
 * on every bind, and the shared click listener edits that list, so a notifyDataSetChanged is
 * enough to show new picks.
 */
package com.velvevex.photopick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvevex.ehuobang.R;

import java.util.ArrayList;

/**
 * 图片网格：有相机格时它占第一个位置，其余为图片和勾选框
 */
class PhotoGridAdapter extends BaseAdapter {

	final PhotoPickActivity activity;
	final View.OnClickListener clickListener;
	/**
	 * setPaths stores the list it is given, so the caller should hand over a list it no longer
	 * changes.
	 */
	ArrayList<String> paths = new ArrayList<String>();

	ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Shared by all instances: it shows a placeholder while loading, shows the "not exist" image
	 * for an empty or failed URI, caches in memory and honours EXIF rotation.
	 */
	static final DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_image)
			.showImageForEmptyUri(R.mipmap.image_not_exist)
			.showImageOnFail(R.mipmap.image_not_exist).cacheInMemory(true)
			.considerExifParams(true).build();

	PhotoGridAdapter(PhotoPickActivity activity, View.OnClickListener clickListener) {
		this.activity = activity;
		this.clickListener = clickListener;
	}

	void setPaths(ArrayList<String> list) {
		paths = list;
		notifyDataSetChanged();
	}

	/**
	 * Returns 1 only while the activity shows the all-images folder, otherwise 0.
	 */
	int cameraOffset() {
		return activity.hasCameraItem() ? 1 : 0;
	}

	@Override
	public int getCount() {
		// For example, 10 images in the all-images folder give 11 cells.
		return paths.size() + cameraOffset();
	}

	@Override
	public Object getItem(int position) {
		// With the camera cell, position 3 maps to paths index 2; position 0 has no path, so
		// getView checks the type before calling this.
		return paths.get(position - cameraOffset());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Type 0 is an image cell and type 1 the camera cell; separate types stop GridView from
		// recycling a camera view into an image position.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position < cameraOffset() ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == 1) {
			if (convertView == null) {
				convertView = LayoutInflater.from(activity).inflate(R.layout.photo_pick_camera_item, parent, false);
				// The listener is set only on inflation, and recycled camera views keep it.
				convertView.setOnClickListener(clickListener);
			}
			return convertView;
		}

		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.photo_pick_grid_item, parent, false);
		}
		String path = (String) getItem(position);
		ImageView image = (ImageView) convertView.findViewById(R.id.photo_pick_item_image);
		CheckBox check = (CheckBox) convertView.findViewById(R.id.photo_pick_item_check);
		// The click listener reads the path back from this tag.
		check.setTag(path);
		// A recycled cell still carries the previous cell's check state, so the state is reset on
		// every bind.
		check.setChecked(activity.pickData.contains(path));
		check.setOnClickListener(clickListener);
		// The prefix turns the local path into a URI that the image loader reads from disk.
		imageLoader.displayImage("file://" + path, image, displayOptions);
		return convertView;
	}
}
