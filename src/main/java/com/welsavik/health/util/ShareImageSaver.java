/*
 * Writes a share picture to sharePicture.jpg in CommonUtil.envDirectory as soon as it is
 * constructed. The bundled asset is written first, then the image at the given URL replaces it
 * when the URL names a .jpg or .png and the download decodes. All the work, including the network
 * request, runs on the calling thread.
 */
package com.welsavik.health.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ShareImageSaver {

	private String pictureUrl = "";
	private Context context;
	private String saveDir = CommonUtil.envDirectory;

	public ShareImageSaver(Context context, String pictureUrl) {
		this.context = context;
		this.pictureUrl = pictureUrl;
		saveSharePicture();
	}

	protected InputStream openUrlStream(String url) throws IOException {
		URL httpUrl = new URL(url);
		HttpURLConnection conn = (HttpURLConnection) httpUrl.openConnection();
		// Only the connect timeout is set. A non-200 response returns null,
		// BitmapFactory.decodeStream gives a null bitmap for it, and the default picture stays.
		conn.setConnectTimeout(10000);
		conn.setRequestMethod("GET");
		InputStream inStream = null;
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			inStream = conn.getInputStream();
		}
		return inStream;
	}

	/**
	 * The bundled default is written first, so the file exists even if the download fails; a
	 * download that decodes as a picture then overwrites it. Any exception is only printed.
	 */
	public void saveSharePicture() {
		String imageUrl = this.pictureUrl;
		AssetManager am = this.context.getAssets();
		try {
			InputStream iStr = am.open("DefultSharePicture.png");
			Bitmap bitmap = BitmapFactory.decodeStream(iStr);

			// 先保存默认图片
			saveBitmap(bitmap, "sharePicture.jpg");
			// This is a substring test, so ".jpg" anywhere in the URL, even in a query parameter,
			// qualifies.
			if (imageUrl != null
					&& (imageUrl.contains(".jpg") || imageUrl.contains(".png"))) {
				iStr = this.openUrlStream(imageUrl);
				bitmap = BitmapFactory.decodeStream(iStr);
				if (bitmap != null) {
					saveBitmap(bitmap, "sharePicture.jpg");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void saveBitmap(Bitmap bitmap, String fileName)
			throws IOException {
		File dir = new File(this.saveDir);
		if (!dir.exists()) {
			// mkdir creates only the last directory level; if a parent is missing the directory
			// stays absent and FileOutputStream throws.
			dir.mkdir();
		}
		// The directory and name are joined with no separator, so saveDir must end with one.
		File file = new File(this.saveDir + fileName);
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(file));
		// Always written as JPEG at quality 100, whatever the source format.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
	}
}
