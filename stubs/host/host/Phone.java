/*
 * Plays the phone's part that Robolectric leaves to its user: starts the app's launcher activity,
 * and starts each activity the app asks for (explicit, or resolved through the manifest's intent
 * filters) as Android would; shows what a screen holds.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public final class Phone {
	private Phone() {
	}

	/** The activity the launcher icon starts, started, and then every screen it leads to. */
	public static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		return follow(start(main));
	}

	/** Starts the activity the intent names or resolves to. */
	public static Activity start(Intent intent) {
		Application app = RuntimeEnvironment.getApplication();
		String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
		if (name == null) {
			ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
			if (info == null) {
				throw new IllegalStateException("no activity for " + intent);
			}
			name = info.activityInfo.name;
		}
		try {
			Class<? extends Activity> type = app.getClassLoader().loadClass(name).asSubclass(Activity.class);
			// The new activity is created, started and resumed without pausing or stopping the one
			// that asked for it, unlike Android.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			ShadowLooper.idleMainLooper();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Starts, in turn, each activity asked for since; returns the last one, or current if none. */
	public static Activity follow(Activity current) {
		Application app = RuntimeEnvironment.getApplication();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null;) {
			// Intents for other apps, and implicit intents that nothing in this app resolves, are
			// dropped silently. Android would hand them to other apps or, with no match, throw
			// ActivityNotFoundException from startActivity.
			if (next.getComponent() != null && !next.getComponent().getPackageName().equals(app.getPackageName())) {
				continue;
			}
			if (next.getComponent() == null && app.getPackageManager().resolveActivity(next, 0) == null) {
				continue;
			}
			current = start(next);
		}
		return current;
	}

	/**
	 * The camera app answering the activity's capture request: the picture goes to the request's
	 * output file, and the activity gets RESULT_OK.
	 */
	public static void cameraApp(Activity requester) throws IOException {
		Intent capture = shadowOf(requester).getNextStartedActivityForResult().intent;
		shadowOf(requester.getApplication()).getNextStartedActivity();
		try (java.io.OutputStream out = requester.getContentResolver().openOutputStream(
				(android.net.Uri) capture.getParcelableExtra("output"))) {
			out.write(CameraStandIn.scene(640, 480));
		}
		shadowOf(requester).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The gallery answering the activity's pick request with a picture it holds. */
	public static void galleryApp(Activity requester, String picture) {
		Intent pick = shadowOf(requester).getNextStartedActivityForResult().intent;
		shadowOf(requester.getApplication()).getNextStartedActivity();
		android.content.ContentValues image = new android.content.ContentValues();
		image.put(android.provider.MediaStore.Images.ImageColumns.DATA, picture);
		android.net.Uri uri = requester.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		shadowOf(requester).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** The texts of the screen's visible views, one a line. */
	public static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity activity, String path) throws IOException {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
