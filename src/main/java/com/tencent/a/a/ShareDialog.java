/*
 * Bottom-anchored, full-width dialog listing six share targets in a grid; constructing it also
 * shows it. Each grid item carries a type code, and ShareItemClickListener reports the tapped
 * item's code to the OnShareSelectedListener given to the constructor, then dismisses the dialog.
 */
package com.tencent.a.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.velvevex.adapter.ShareDialogAdapter;
import com.velvevex.ehuobang.R;
import com.velvevex.model.ShareItem;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog implements View.OnClickListener {

	public OnShareSelectedListener listener;
	
	List shareItems = new ArrayList();
	
	public ShareDialog(Context context,OnShareSelectedListener listener) {
		super(context,R.style.SlideDialogStyle);
		this.listener = listener;
		setupWindow();
	}
	
	private void setupWindow()
	{
		 Window dialogWindow = getWindow();
		 // The no-title feature must be requested before setContentView, as Android rejects
		 // feature requests once content is set.
		 dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
	     this.setContentView(R.layout.dialog_share);

	     // Runs after setContentView because it looks up the grid in that layout.
	     setupShareItems();
	     
	     dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
	     WindowManager.LayoutParams lp = dialogWindow.getAttributes();
	     lp.windowAnimations = R.style.SlideDialogAnimation; //设置窗口弹出动画
	     lp.width = WindowManager.LayoutParams.MATCH_PARENT ;
	     lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
	     lp.gravity = Gravity.BOTTOM;
	     dialogWindow.setAttributes(lp);
	     // The constructor ends by showing the dialog, so callers need not call show().
	     this.show();
		
	}
	
	private void setupShareItems() {
		
		// Grid order differs from the type codes: positions 0 to 5 carry 1, 2, 5, 3, 4, 6, so
		// tapping the third cell reports 5.
		shareItems.add(new ShareItem(R.mipmap.icon_wechatmoments, cn.sharesdk.R.string.wechatmoments, 1));
		shareItems.add(new ShareItem(R.mipmap.icon_wechat, cn.sharesdk.R.string.wechat, 2));
		shareItems.add(new ShareItem(R.mipmap.icon_sinaweibo, cn.sharesdk.R.string.sinaweibo, 5));
		shareItems.add(new ShareItem(R.mipmap.icon_qq, cn.sharesdk.R.string.qq, 3));
		shareItems.add(new ShareItem(R.mipmap.icon_qzone, cn.sharesdk.R.string.qzone, 4));
		shareItems.add(new ShareItem(R.mipmap.icon_copylinks, R.string.copy_links, 6));
		
		GridView gridView = (GridView) findViewById(R.id.share_gridview);
		gridView.setAdapter(new ShareDialogAdapter(getContext(), shareItems));
		gridView.setSelector(R.drawable.dialog_item_selector);
		gridView.setOnItemClickListener(new ShareItemClickListener(this));
	}

	@Override
	public void onClick(View v) {

	}
	
	public interface OnShareSelectedListener{
		public void onShareSelected(int shareType);
	}
}
