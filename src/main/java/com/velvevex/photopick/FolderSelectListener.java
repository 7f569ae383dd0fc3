/*
 * Handles a tap in the folder list: it marks the folder selected, shows its name, hides the list,
 * then starts the activity's loader whose id is the folder position.
 */
package com.velvevex.photopick;

import android.view.View;
import android.widget.AdapterView;

class FolderSelectListener implements AdapterView.OnItemClickListener {
	final PhotoPickActivity activity;
	
	FolderSelectListener(PhotoPickActivity a) {
		activity = a;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.folderAdapter.setSelected((int)id);
		String name = activity.folderAdapter.getSelectedName();
		activity.selectedFolderText.setText(name);

        activity.hideFolderList();

        // Loader ids equal folder positions, so switching folders destroys the old loader first;
        // tapping the same folder just reuses its loader through initLoader.
        if(activity.currentFolder!=position){
        	activity.getLoaderManager().destroyLoader(activity.currentFolder);
        	activity.currentFolder = position;
        }
		activity.getLoaderManager().initLoader(activity.currentFolder, null, activity);
	}
}
