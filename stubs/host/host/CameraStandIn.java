/*
 * Stand-in for the phone camera's sensor, which Robolectric's camera lacks: a picture taken is a
 * JPEG of what the lens sees (a plain scene), handed to the app's callbacks as the camera does.
 * As a phone's camera, it hands out a copy of its settings, which only setParameters changes, and
 * can't be opened while another app holds it. Installed through robolectric.properties.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@Implements(Camera.class)
public class CameraStandIn extends ShadowCamera {
	/** Another app holds the camera. */
	public static boolean inUse;

	@RealObject
	private Camera camera;

	@Implementation
	protected static Camera open() {
		if (inUse) {
			throw new RuntimeException("Fail to connect to camera service");
		}
		return ShadowCamera.open();
	}

	@Override
	@Implementation
	protected Camera.Parameters getParameters() {
		Camera.Parameters copy = ReflectionHelpers.callConstructor(Camera.Parameters.class,
				ReflectionHelpers.ClassParameter.from(Camera.class, camera));
		copy.unflatten(super.getParameters().flatten());
		return copy;
	}

	/** A JPEG of the scene in front of the lens. */
	public static byte[] scene(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.rgb(0x64, 0xb5, 0xf6));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		return jpeg.toByteArray();
	}

	@Override
	@Implementation
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		// Unlike Android's Camera, which also calls the raw callback and delivers callbacks later
		// on the camera's looper, this stub ignores raw and calls shutter and jpeg before
		// takePicture returns.
		if (shutter != null) {
			shutter.onShutter();
		}
		if (jpeg != null) {
			jpeg.onPictureTaken(scene(320, 240), camera);
		}
	}
}
