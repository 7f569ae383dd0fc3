/*
 * One click handler for the picker page that routes by view: the folder label toggles the folder
 * list, a checkbox adds or removes its tagged path up to maxPick, and any other view opens the
 * camera.
 */
package com.velvevex.photopick;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

//图片选择页中文件夹按钮、网格勾选框和相机格的点击监听
class PhotoPickClickListener implements View.OnClickListener {
	final PhotoPickActivity activity;

	PhotoPickClickListener(PhotoPickActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		if (v == activity.selectedFolderText) {
			if (activity.folderLayout.getVisibility() == View.VISIBLE) {
				activity.hideFolderList();
			} else {
				activity.showFolderList();
			}
		} else if (v instanceof CheckBox) {
			String path = (String) v.getTag();
			// The CheckBox has already toggled when onClick runs, so isChecked is the new state.
			if (((CheckBox) v).isChecked()) {
				// For example, with a maximum of 3 and 3 picked, a fourth tick is undone.
				if (activity.pickData.size() >= activity.maxPick) {
					((CheckBox) v).setChecked(false);
					String tips = String.format("最多只能选择%d张", activity.maxPick);
					Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
					return;
				}
				activity.pickData.add(path);
			} else {
				activity.pickData.remove(path);
			}
			activity.updatePickCount();
		} else {
			activity.openCamera();
		}
	}
}
