/*
 * Opens the detail activity to preview the picked photos and waits for its result under
 * REQUEST_PREVIEW, passing the folder name, the pick list and the pick limit.
 */
package com.velvevex.photopick;

import android.content.Intent;
import android.view.View;

class PhotoConfirmClickListener implements View.OnClickListener {
	final PhotoPickActivity activity;
	
	PhotoConfirmClickListener(PhotoPickActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		
		if(activity.pickData.size()!=0){
			Intent i = new Intent(activity, PhotoPickDetailActivity.class);
	        i.putExtra(PhotoPickDetailActivity.FOLDER_NAME, activity.folderAdapter.getSelectedName());
	        i.putExtra(PhotoPickDetailActivity.PICK_DATA, activity.pickData);
	        // The same picked list is also sent as ALL_DATA; when nothing is picked, the tap opens
	        // nothing.
	        i.putExtra(PhotoPickDetailActivity.ALL_DATA, activity.pickData);
	        i.putExtra(PhotoPickActivity.EXTRA_MAX, activity.maxPick);
	        
	        activity.startActivityForResult(i, PhotoPickActivity.REQUEST_PREVIEW);
		}

	}
}
