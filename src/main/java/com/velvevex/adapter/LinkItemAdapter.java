/*
 * RecyclerView adapter that shows link items as an icon and a title. Each holder binds one
 * LinkItem, loads its image with the shared image loader, and on click opens SecondaryActivity
 * with the item's title and URL. The constructor copies the given list's elements into the
 * adapter's own Vector, so later additions to the caller's list are not shown.
 */
package com.velvevex.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvevex.model.LinkItem;
import com.velvevex.activity.SecondaryActivity;
import com.velvevex.ehuobang.R;

import java.util.Vector;

public class LinkItemAdapter extends
		RecyclerView.Adapter<LinkItemAdapter.LinkItemViewHolder> {

	private Context context;
	private Vector items = new Vector();

	public LinkItemAdapter(Vector list) {
		items.addAll(list);
	}

	public class LinkItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public ImageView icon;
		public TextView title;
		public LinkItem item;

		/**
		 * Each holder builds its own display options, showing the default icon while loading, for
		 * an empty URI and on failure, with memory and disk caching.
		 */
		public ImageLoader imageLoader = ImageLoader.getInstance();
		public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.icon_recyclerview_def)
				// 加载显示的图片
				.showImageForEmptyUri(R.mipmap.icon_recyclerview_def)
				.showImageOnFail(R.mipmap.icon_recyclerview_def)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.build();

		public LinkItemViewHolder(View v) {
			super(v);
			icon = (ImageView) v.findViewById(R.id.recyclerview_item_icon);
			title = (TextView) v.findViewById(R.id.recyclerview_item_text);
			v.setOnClickListener(this);
		}

		public void bind(LinkItem item) {
			this.item = item;
			title.setText(item.getTitle());
			imageLoader.displayImage(item.getImageUrl(), icon, displayOptions);
		}

		@Override
		public void onClick(View v) {
			// Runs the title's click handling first, then navigates only if a LinkItem has been
			// bound.
			title.performClick();

			if (item == null)
				return;

			// The context comes from onCreateViewHolder, which sets it before any holder exists to
			// be clicked.
			Intent intent = new Intent(context, SecondaryActivity.class);
			intent.putExtra("title", item.getTitle());
			intent.putExtra("url", item.getUrl());

			context.startActivity(intent);
		}
	}


	// Create new views
	@Override
	public LinkItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		context = parent.getContext();
		// create a new view
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.recyclerview_item, parent, false);

		return new LinkItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(LinkItemViewHolder holder, int position) {

		// Items are stored untyped, so each one is cast to LinkItem, and a non-LinkItem entry
		// throws ClassCastException here.
		holder.bind((LinkItem) items.get(position));
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

}
