/*
 * Adapter for the share dialog's list that shows each ShareItem's icon resource and text. It
 * reuses row views through a holder stored in the view's tag, so findViewById runs only when a row
 * is first inflated.
 */
package com.velvevex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvevex.model.ShareItem;
import com.velvevex.ehuobang.R;

import java.util.List;

//分享弹窗中的适配器
public class ShareDialogAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The list is kept as passed rather than copied, and it must hold only ShareItem objects.
	 */
	private List items;
	private Context context;

	public ShareDialogAdapter(Context context, List data) {
		this.context = context;
		this.items = data;

		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// 得到数据的长度
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// 得到数据
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change if items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShareItemViewHolder holder = null;

		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder attached. Otherwise the holder comes back from the tag.
		if (convertView == null) {
			holder = new ShareItemViewHolder();
			convertView = inflater.inflate(R.layout.dialog_share_item, null);

			holder.icon = (ImageView) convertView
					.findViewById(R.id.share_item_icon);
			holder.text = (TextView) convertView
					.findViewById(R.id.share_item_text);

			convertView.setTag(holder);
		} else {
			holder = (ShareItemViewHolder) convertView.getTag();
		}

		holder.icon.setImageResource(((ShareItem) items.get(position)).iconRes);
		holder.text.setText(((ShareItem) items.get(position)).text);

		return convertView;
	}

	// 缓存分享项的图标和文字控件
	class ShareItemViewHolder {
		ImageView icon;
		TextView text;
	}

}
