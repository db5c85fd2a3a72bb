/*
 * After a measurement reaches its share button, opens the share popup twice. The first time it
 * takes a photo through the camera app and shares it from the picture screen; the share must carry
 * a non-empty image under the app's directory and the set latitude. The second time it picks the
 * app's stored data picture from the gallery, chooses a place from a three-entry list and shares
 * again. Location values are system properties set before the menu starts. A media content
 * provider and a local web server stay up for the whole test.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welsavik.health.activity.ActivityShowCameraPicture;
import com.welsavik.health.util.CommonUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

import host.Phone;
import host.WebServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** After measuring, share a photo from the camera app, then a picked picture with a nearby place. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureShareTest extends MeasureTestBase {

	/**
	 * The location properties are set before anything starts, so every step of the flow sees the
	 * same coordinates; the latitude comes back in the photo's share.
	 */
	private Activity measured() {
		System.setProperty("location.latitude", "31.2304");
		System.setProperty("location.longitude", "121.4737");
		System.setProperty("location.address", "Renmin Ave, Shanghai");
		Activity menu = menu("13812345678", "secret1");
		boundTo();
		menu.findViewById(R.id.start_measure).performClick();
		Activity measure = Phone.start(nextScreen());
		// Only the share button's visibility is awaited, up to 60000 ms, since that is all the
		// later steps need.
		Await.until(() -> measure.findViewById(R.id.id_share_measure).getVisibility() == View.VISIBLE, 60000);
		return measure;
	}

	/**
	 * Each call taps share again and reads the newest popup, so an entry always comes from a
	 * freshly opened popup.
	 */
	private View popupEntry(Activity measure, int id) {
		measure.findViewById(R.id.id_share_measure).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	/**
	 * Shares pile up in OnekeyShare.SHARED, so the last entry belongs to the share tap just made.
	 */
	private OnekeyShare shareShown(Activity picture) {
		tapText(picture, "Share");
		return OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
	}

	@Test
	public void photoFromTheCameraThenAPickedPictureWithANearbyPlace() throws Exception {
		// The media provider is registered under the authority "media" before any picture is taken
		// or picked.
		Robolectric.setupContentProvider(host.MediaStoreStandIn.class, "media");
		WebServer web = new WebServer().start();
		try {
			Activity measure = measured();
			popupEntry(measure, R.id.share_take_photo_textview).performClick();
			Phone.cameraApp(measure);
			Activity photo = Phone.start(nextScreen());
			assertEquals(ActivityShowCameraPicture.class, photo.getClass());
			OnekeyShare shot = shareShown(photo);
			// The camera photo must land in CommonUtil.envDirectory with some content, not an
			// empty file.
			assertTrue(shot.imagePath.startsWith(CommonUtil.envDirectory));
			assertTrue(new File(shot.imagePath).length() > 0);
			assertEquals(31.2304f, shot.latitude, 0.0001f);

			popupEntry(measure, R.id.share_select_photo_textview).performClick();
			// The gallery hands back the data file the app itself wrote, so the picked picture
			// exists on disk.
			Phone.galleryApp(measure, CommonUtil.envDirectory + CommonUtil.envDataFileName);
			Activity picked = Phone.start(nextScreen());
			TextView place = (TextView) picked.findViewById(R.id.location_textview);
			// The tap is repeated inside the wait because the place list may not be ready at
			// first. The wait ends once a showing dialog holds the list view.
			Await.until(() -> {
				place.performClick();
				Dialog latest = ShadowDialog.getLatestDialog();
				return latest != null && latest.isShowing() && latest.findViewById(R.id.loaction_list_view) != null;
			});
			ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.loaction_list_view);
			assertEquals(3, places.getAdapter().getCount());
			// Position 1 chooses the second of the three places, whose name then replaces the
			// location text.
			places.performItemClick(null, 1, 1);
			assertEquals("Shanghai Museum", place.getText().toString());
			OnekeyShare share = shareShown(picked);
			assertTrue(new File(share.imagePath).length() > 0);
		} finally {
			web.stop();
		}
	}
}
