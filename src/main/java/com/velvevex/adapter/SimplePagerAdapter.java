/*
 * Pager adapter that creates one image page per URL. GIF paths get a GifImageView loaded with a
 * GIF loading listener, and other paths get a zoomable PhotoView. Taps on either kind reach the
 * same photo-tap listener, with GIFs routed through PagerImageClickListener. The page view itself
 * is the key object, so isViewFromObject compares by identity and destroyItem removes it.
 */
package com.velvevex.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velvevex.ehuobang.R;
import com.velvevex.update.StorageUtils;

import pl.droidsonroids.gif.GifImageView;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SimplePagerAdapter extends PagerAdapter {

	private String[] urls;
	ImageLoader imageLoader = ImageLoader.getInstance();
	PhotoViewAttacher.OnPhotoTapListener tapListener;

	public SimplePagerAdapter(String[] urls,
			PhotoViewAttacher.OnPhotoTapListener tapListener) {
		this.urls = urls;
		this.tapListener = tapListener;
	}

	@Override
	public int getCount() {
		return urls.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return createPageView(container, position);
	}

	/**
	 * These options are shared by all pages: a default image while loading, and a not-found image
	 * for empty URIs or failures, cached in memory and on disk.
	 */
	public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.mipmap.ic_default_image)
			// 加载显示的图片
			.showImageForEmptyUri(R.mipmap.image_not_exist)
			.showImageOnFail(R.mipmap.image_not_exist).cacheInMemory(true)
			.cacheOnDisk(true).considerExifParams(true).build();

	public View createPageView(ViewGroup container, int position) {
		ImageView image;

		// Whether a page is a GIF is decided from the URL string alone via StorageUtils.
		if (StorageUtils.isGifPath(urls[position])) {
			GifImageView gifView = new GifImageView(container.getContext());
			image = gifView;

			image.setOnClickListener(new PagerImageClickListener(this));

			// The GIF view is passed to GifLoadingListener together with the adapter, along with
			// the shared display options.
			imageLoader.displayImage(urls[position], image, displayOptions,
					new GifLoadingListener(this, gifView));

		} else {
			PhotoView photoView = new PhotoView(container.getContext());
			image = photoView;

			photoView.setOnPhotoTapListener(tapListener);
			imageLoader.displayImage(urls[position], image, displayOptions);
		}

		// Pages fill the container. The returned view is the key that isViewFromObject and
		// destroyItem later receive.
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
