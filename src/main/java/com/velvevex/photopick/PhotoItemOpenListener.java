/*
 * Opens the detail activity at the tapped grid photo, passing the folder name, the current picks
 * and the limit, and waits for its result under REQUEST_PREVIEW.
 */
package com.velvevex.photopick;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class PhotoItemOpenListener implements AdapterView.OnItemClickListener {
	final PhotoPickActivity activity;
	
	PhotoItemOpenListener(PhotoPickActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent i = new Intent(activity, PhotoPickDetailActivity.class);
        i.putExtra(PhotoPickDetailActivity.FOLDER_NAME, activity.folderAdapter.getSelectedName());
        i.putExtra(PhotoPickDetailActivity.PICK_DATA, activity.pickData);
        i.putExtra(PhotoPickActivity.EXTRA_MAX, activity.maxPick);

        // the camera entry takes the first grid position
        if(activity.hasCameraItem()){
            // With the camera entry at position 0, tapping grid position 3 opens photo index 2;
            // without it, grid positions are used as photo indices unchanged.
            i.putExtra(PhotoPickDetailActivity.PHOTO_BEGIN, position-1);
        }else{
            i.putExtra(PhotoPickDetailActivity.PHOTO_BEGIN, position);
        }

        activity.startActivityForResult(i, PhotoPickActivity.REQUEST_PREVIEW);
	}
}
