/*
 * Registers, stores a measurement through ShareResultTest.measured, opens the camera screen and
 * checks that the camera is set to JPEG. Capture must show the OK button and a background. OK must
 * hand OnekeyShare the saved photo path, whose file is non-empty, and text containing 25.0. Then,
 * with CameraStandIn.inUse set, a new camera screen is finishing after pause.
 */
package com.welsavik.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.welsavik.health.activity.ActivityMyCamera;
import com.welsavik.health.util.CommonUtil;

import cn.sharesdk.onekeyshare.OnekeyShare;

import host.CameraStandIn;
import host.Phone;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The app's own camera, set up for the photo: a photo with the measurement over it, saved and shared. */
@RunWith(RobolectricTestRunner.class)
public class CameraTest extends AppTestBase {

	@Test
	public void takeAPhotoWithTheMeasurementAndShareIt() {
		registered("13812345678", "secret1");
		ShareResultTest.measured(app);
		Activity camera = Phone.start(new Intent(app, ActivityMyCamera.class));
		// Read by reflection from the activity's mCamera field.
		Camera lens = ReflectionHelpers.getField(camera, "mCamera");
		assertEquals(android.graphics.PixelFormat.JPEG, lens.getParameters().getPictureFormat());
		tap(camera, R.id.camera_capture);
		assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_ok).getVisibility());
		assertNotNull(camera.findViewById(R.id.linearlayout_camera).getBackground());
		tap(camera, R.id.camera_ok);
		// The last recorded share is the one this tap made.
		OnekeyShare share = OnekeyShare.SHARED.get(OnekeyShare.SHARED.size() - 1);
		assertEquals(CommonUtil.envDirectory + CommonUtil.envDataFileName, share.imagePath);
		assertTrue(new File(share.imagePath).length() > 0);
		assertTrue(share.text.contains("25.0"));

		// While another app holds the camera, the screen closes.
		CameraStandIn.inUse = true;
		try {
			assertTrue(Robolectric.buildActivity(ActivityMyCamera.class).setup().pause().get().isFinishing());
		} finally {
			// Reset in finally because the flag is static and would carry into later tests.
			CameraStandIn.inUse = false;
		}
	}
}
