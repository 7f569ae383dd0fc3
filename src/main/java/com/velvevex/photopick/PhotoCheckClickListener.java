/*
 * Toggles whether the photo on the current detail page is picked, keyed by its file path, then
 * refreshes the activity's pick count.
 */
package com.velvevex.photopick;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

class PhotoCheckClickListener implements View.OnClickListener {
	final PhotoPickDetailActivity activity;
	
	PhotoCheckClickListener(PhotoPickDetailActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		int index = activity.viewPager.getCurrentItem();
		String path = activity.getImagePath(index);
		if(((CheckBox)v).isChecked()){
			// At the limit the tick is undone and a toast shows the maximum; returning early skips
			// the count refresh.
			if(activity.pickedPaths.size()>=activity.maxPick){
				((CheckBox)v).setChecked(false);
				String tips = String.format("最多只能选择%d张", activity.maxPick);
				Toast.makeText(activity, tips, Toast.LENGTH_SHORT).show();
				return;
			}
			activity.addPicked(path);
		}else{
			activity.removePicked(path);
		}
		
		activity.updatePickCount();
	}

}
