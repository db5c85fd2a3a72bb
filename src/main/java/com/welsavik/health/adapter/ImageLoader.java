/*
 * Shares one cache map between the calling thread and two download threads, locking on the map for
 * every access, and hands finished bitmaps back through a handler on the main looper.
 */
package com.welsavik.health.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 列表图标：已下载的直接返回；否则后台下载，完成后放到 tag 仍是该地址的 ImageView 上。
 */
class ImageLoader {
	private final Map<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());

	ImageLoader(Context context) {
	}

	/**
	 * Returns the cached bitmap at once, or null after queueing a download; the caller has to set
	 * the view's tag to url for the later result to be applied.
	 */
	Bitmap loadBitmap(final ImageView view, final String url) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return cache.get(url);
			}
		}
		// Only finished downloads are cached, so the same url requested twice before the first
		// finishes is fetched twice.
		executor.execute(new Runnable() {
			public void run() {
				Bitmap bitmap = null;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap loaded = bitmap;
				synchronized (cache) {
					cache.put(url, loaded);
				}
				handler.post(new Runnable() {
					public void run() {
						// The tag check drops a result when the view was reused for another url
						// while the download ran.
						if (loaded != null && url.equals(view.getTag())) {
							view.setImageBitmap(loaded);
						}
					}
				});
			}
		});
		return null;
	}
}
