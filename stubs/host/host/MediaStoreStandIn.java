/*
 * Stand-in for the phone's media store (content://media), which the gallery and the camera app
 * keep: images with their file (_data) and orientation; an image inserted without a file gets
 * one, written through openFile; a file given to the camera is scanned into an image. A run
 * installs it with
 * Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
	private final List<ContentValues> images = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		ContentValues image = new ContentValues(values);
		long id = images.size() + 1;
		if (!image.containsKey(MediaStore.Images.ImageColumns.DATA)) {
			image.put(MediaStore.Images.ImageColumns.DATA, new File(getContext().getCacheDir(), "IMG_" + id + ".jpg").getPath());
		}
		if (!image.containsKey(MediaStore.Images.ImageColumns.ORIENTATION)) {
			image.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
		}
		images.add(image);
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	}

	private ContentValues image(Uri uri) throws FileNotFoundException {
		int index = (int) ContentUris.parseId(uri) - 1;
		if (index < 0 || index >= images.size()) {
			throw new FileNotFoundException(uri.toString());
		}
		return images.get(index);
	}

	/**
	 * Gives at most one row, for an item Uri, with only _id, _data and orientation. Projection,
	 * selection and sort order are ignored, unlike MediaStore, which honors them.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] columns = { MediaStore.Images.ImageColumns._ID, MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.ORIENTATION };
		MatrixCursor cursor = new MatrixCursor(columns);
		try {
			ContentValues image = image(uri);
			cursor.addRow(new Object[] { ContentUris.parseId(uri), image.getAsString(columns[1]), image.getAsInteger(columns[2]) });
		} catch (FileNotFoundException | NumberFormatException e) {
			return cursor;
		}
		return cursor;
	}

	@Override
	public synchronized ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(image(uri).getAsString(MediaStore.Images.ImageColumns.DATA));
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	/** The file scan a file Uri turns into: the image for that file, found or added. */
	@Override
	public synchronized Bundle call(String method, String arg, Bundle extras) {
		if (!"scan_file".equals(method)) {
			return null;
		}
		Uri uri = null;
		for (int i = 0; i < images.size() && uri == null; i++) {
			if (arg.equals(images.get(i).getAsString(MediaStore.Images.ImageColumns.DATA))) {
				uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, i + 1);
			}
		}
		if (uri == null) {
			ContentValues image = new ContentValues();
			image.put(MediaStore.Images.ImageColumns.DATA, arg);
			uri = insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		}
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, uri);
		return out;
	}

	/**
	 * update and delete change nothing and return 0, where MediaStore edits or removes the row.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Collection Uris also read as image/jpeg, where MediaStore gives a directory type for them.
	 */
	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}
}
