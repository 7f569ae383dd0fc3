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
	        i.putExtra("FOLDER_NAME", activity.folderAdapter.getSelectedName());
	        i.putExtra("PICK_DATA", activity.pickData);
	        i.putExtra("ALL_DATA", activity.pickData);
	        i.putExtra("EXTRA_MAX", activity.maxPick);
	        
	        activity.startActivityForResult(i, 20);
		}

	}
}
