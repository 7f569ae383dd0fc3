/*
 * Groups the gallery's photos into folders for a list. Entry 0 is the "all photos" entry, and the
 * rest follow folder names in cursor order. names, covers and counts are parallel lists indexed by
 * position, which addFolder keeps the same length. setFolders rebuilds them from a cursor of
 * (path, folder name). getView shows "name(count)", marks the selected entry and loads the cover
 * image.
 */
package com.velvevex.photopick;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvevex.ehuobang.R;

import java.util.ArrayList;

/**
 * 图片文件夹列表：第0个为"所有图片"，其余按图片所在文件夹名分组
 */
class PhotoFolderAdapter extends BaseAdapter {

	final Context context;
	/**
	 * The three lists must always grow and shrink together; only addFolder and clear in setFolders
	 * change their size.
	 */
	ArrayList<String> names = new ArrayList<String>();
	ArrayList<String> covers = new ArrayList<String>();
	ArrayList<Integer> counts = new ArrayList<Integer>();
	/**
	 * Not reset by setFolders, so it keeps pointing at the same index after a rebuild.
	 */
	int selected = 0;

	ImageLoader imageLoader = ImageLoader.getInstance();

	PhotoFolderAdapter(Context context) {
		this.context = context;
		addFolder(context.getString(R.string.photo_pick_all));
	}

	private int addFolder(String name) {
		names.add(name);
		covers.add(null);
		counts.add(0);
		return names.size() - 1;
	}

	private void addPhoto(int folder, String path) {
		// The first photo added to a folder, in cursor order, becomes its cover.
		if (covers.get(folder) == null) {
			covers.set(folder, path);
		}
		counts.set(folder, counts.get(folder) + 1);
	}

	/**
	 * 由所有图片的查询结果（路径，文件夹名）分组
	 */
	void setFolders(Cursor cursor) {
		names.clear();
		covers.clear();
		counts.clear();
		addFolder(context.getString(R.string.photo_pick_all));

		// Rewinds first, so a cursor that was already read is still read from its first row.
		cursor.moveToPosition(-1);
		while (cursor.moveToNext()) {
			String path = cursor.getString(0);
			String name = cursor.getString(1);
			// Both -1 and 0 make a new entry, so a folder named like the "all" label still gets
			// its own entry. Example: rows (a.jpg, Camera), (b.jpg, Camera), (c.jpg, Shots) give
			// All(3) with cover a.jpg, Camera(2) with cover a.jpg, and Shots(1) with cover c.jpg.
			int folder = names.lastIndexOf(name);
			if (folder <= 0) {
				folder = addFolder(name);
			}
			// Every photo also counts toward entry 0.
			addPhoto(0, path);
			addPhoto(folder, path);
		}
		notifyDataSetChanged();
	}

	void setSelected(int position) {
		selected = position;
		notifyDataSetChanged();
	}

	String getName(int position) {
		return names.get(position);
	}

	String getSelectedName() {
		return names.get(selected);
	}

	@Override
	public int getCount() {
		return names.size();
	}

	@Override
	public Object getItem(int position) {
		return names.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.photo_pick_folder_item, parent, false);
		}
		ImageView cover = (ImageView) convertView.findViewById(R.id.photo_pick_folder_cover);
		TextView name = (TextView) convertView.findViewById(R.id.photo_pick_folder_name);
		View mark = convertView.findViewById(R.id.photo_pick_folder_mark);

		name.setText(names.get(position) + "(" + counts.get(position) + ")");
		mark.setVisibility(position == selected ? View.VISIBLE : View.INVISIBLE);
		imageLoader.displayImage("file://" + covers.get(position), cover, PhotoGridAdapter.displayOptions);
		return convertView;
	}
}
