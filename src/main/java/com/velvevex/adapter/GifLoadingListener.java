/*
 * When Universal Image Loader finishes an image, replaces the static bitmap it produced with a
 * GifDrawable decoded from the raw cached file, so the GIF animates.
 */
package com.velvevex.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 图片加载完成后，用磁盘缓存中的原文件显示动态 GIF
 */
class GifLoadingListener extends SimpleImageLoadingListener {
	final SimplePagerAdapter adapter;
	final GifImageView gifView;

	GifLoadingListener(SimplePagerAdapter adapter, GifImageView gifView) {
		this.adapter = adapter;
		this.gifView = gifView;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Looks up the file by URI in the adapter's loader's disk cache; if it is not cached, the
		// static bitmap stays.
		File file = adapter.imageLoader.getDiskCache().get(imageUri);
		if (file == null) {
			return;
		}
		try {
			// A cached file that is not a valid GIF throws IOException, which is only printed, and
			// the bitmap stays.
			gifView.setImageDrawable(new GifDrawable(file));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
