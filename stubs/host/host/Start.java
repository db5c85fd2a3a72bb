/*
 * The start: runs the app as a user's phone would, under Robolectric (its host), with the app
 * server and the two devices in reach: the launcher activity starts and leads to its screen,
 * whose activity and texts are printed and whose picture is saved to target/start.png.
 */
package host;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(Start.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		AppServer server = new AppServer((phone, text) -> System.out.println("SMS to " + phone + ": " + text)).start();
		Robolectric.setupContentProvider(SmsInbox.class, "sms");
		DeviceStandIn.install(RuntimeEnvironment.getApplication(), new Bao("C0:00:00:00:00:01", "WH000001"),
				new Band("C0:00:00:00:00:02", "WB000001"));
		try {
			Activity screen = Phone.launch();
			System.out.println("Screen: " + screen.getClass().getName());
			System.out.print(Phone.texts(screen.getWindow().getDecorView()));
			Phone.screenshot(screen, "target/start.png");
			System.out.println("Picture: target/start.png");
		} finally {
			server.stop();
		}
	}
}
