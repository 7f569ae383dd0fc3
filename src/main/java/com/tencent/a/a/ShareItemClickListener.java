/*
 * Item-click handler for ShareDialog's grid: reads the ShareItem at the clicked position from the
 * dialog's list, passes its type to the dialog's listener, then dismisses the dialog.
 */
package com.tencent.a.a;

import android.view.View;
import android.widget.AdapterView;

import com.velvevex.model.ShareItem;

class ShareItemClickListener implements AdapterView.OnItemClickListener {

	final ShareDialog dialog;
	
	ShareItemClickListener(ShareDialog shareDialog) {
		dialog = shareDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.listener.onShareSelected(((ShareItem)dialog.shareItems.get(position)).type);
		dialog.dismiss();
	}

}
