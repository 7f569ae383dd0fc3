/*
 * A base fragment that builds a ShareHelper for its host activity on attach. showShareDialog
 * passes the call to it, so only call it after the fragment is attached.
 */
package com.velvevex.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.velvevex.update.ShareHelper;

public class BaseFragment extends Fragment {

	public ShareHelper share;
	public BaseFragment()
	{
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		share = new ShareHelper(activity);
	}
	
	public void showShareDialog() {
		share.showShareDialog();
	}

}
