/*
 * Stand-in for the phone's SMS store (content://sms): the app server's SMS gateway inserts each
 * text into content://sms/inbox; queries give the unread texts the selection asks for, newest
 * first. A run installs it with Robolectric.setupContentProvider(SmsInbox.class, "sms").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class SmsInbox extends ContentProvider {
	public static final Uri INBOX = Uri.parse("content://sms/inbox");
	private final List<Object[]> rows = new ArrayList<Object[]>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		long id = rows.size() + 1;
		// Every text is stored unread with the current time, and any read or date value given is
		// ignored.
		rows.add(new Object[] { id, values.getAsString("address"), values.getAsString("body"), 0,
				System.currentTimeMillis() });
		Uri row = Uri.withAppendedPath(INBOX, String.valueOf(id));
		getContext().getContentResolver().notifyChange(row, null);
		return row;
	}

	/** Unread texts (selection "read=?" with "0"), or all of them, newest first. */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] columns = { "_id", "address", "body", "read", "date" };
		MatrixCursor cursor = new MatrixCursor(projection == null ? columns : projection);
		boolean unreadOnly = selection != null && selection.contains("read") && "0".equals(selectionArgs[0]);
		for (int i = rows.size() - 1; i >= 0; i--) {
			Object[] row = rows.get(i);
			if (unreadOnly && !Integer.valueOf(0).equals(row[3])) {
				continue;
			}
			MatrixCursor.RowBuilder builder = cursor.newRow();
			for (String column : cursor.getColumnNames()) {
				builder.add(row[java.util.Arrays.asList(columns).indexOf(column)]);
			}
		}
		return cursor;
	}

	/**
	 * update and delete change nothing and return 0, so no text is ever marked read or removed.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
