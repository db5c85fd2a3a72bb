/*
 * Counts ready, done and failed control events from the low-level BLE bus, then drives three
 * firmware runs in order. The first run deletes the band file and expects one failed event and the
 * begin service stopped. The second uploads a 96-byte band image. The third uploads a 128-byte bao
 * image with five pages set to be lost. After each upload the pages the device recorded are
 * compared one by one with the image.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.squareup.otto.Subscribe;
import com.valnobex.android.BleEventAdapter.BleLowLevelBus;
import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;
import com.welsavik.health.event.DiscoveryServiceEvent;
import com.welsavik.health.util.BleUtils;

import host.DeviceStandIn;
import host.ServiceHost;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Firmware uploads to the band and to the bao, page by page to the last, past pages lost on
 * the way; without a firmware file the update ends as failed.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareTest extends DeviceTestBase {
	/**
	 * Bumped only by onControl and never reset, so they carry over from one run to the next.
	 */
	private int ready, done, failed;

	@Subscribe
	public void onControl(DiscoveryServiceEvent event) {
		if (event.getType() == 1007) {
			ready++;
		} else if (event.getType() == 1013) {
			done++;
		} else if (event.getType() == 1020) {
			failed++;
		}
	}

	/** As the update screen would: tell the device, then upload once it is ready. */
	private void update(Class<? extends android.app.Service> notify, Class<? extends android.app.Service> upload, int count) {
		start(notify);
		// Because the counters carry over, the band run waits for 1 and the bao run for 2; the
		// upload service starts only after the device is ready.
		Await.until(() -> ready == count);
		app.stopService(new android.content.Intent(app, notify));
		start(upload);
		Await.until(() -> done == count, 30000);
		app.stopService(new android.content.Intent(app, upload));
	}

	private static byte[] firmware(String path, int length) throws Exception {
		byte[] image = new byte[length];
		for (int i = 0; i < length; i++) {
			// The pattern changes from byte to byte, so a page stored at the wrong offset fails
			// the comparison.
			image[i] = (byte) (i * 7 + 3);
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(image);
		}
		return image;
	}

	private static void assertUploaded(DeviceStandIn device, byte[] image) {
		// The head is the first 16 bytes, and page 0 repeats them; 96 bytes make six pages and 128
		// make eight.
		assertArrayEquals(Arrays.copyOf(image, 16), device.firmwareHead);
		assertEquals(image.length / 16, device.firmware.size());
		for (int page = 0; page < image.length / 16; page++) {
			assertArrayEquals(Arrays.copyOfRange(image, page * 16, page * 16 + 16), device.firmware.get(page));
		}
	}

	@Test
	public void bandThenBaoFirmwareUploadToTheLastPage() throws Exception {
		BleLowLevelBus.getInstance().register(this);
		// With no firmware file the begin service is expected to raise one failed event and stop
		// itself.
		new File(BleUtils.bandFirmwarePath).delete();
		start(ServiceUpdateBandBLEBegin.class);
		Await.until(() -> failed == 1 && ServiceHost.running(ServiceUpdateBandBLEBegin.class) == null);

		byte[] bandImage = firmware(BleUtils.bandFirmwarePath, 96);
		update(ServiceUpdateBandBLE.class, ServiceUpdateBandBLEBegin.class, 1);
		assertUploaded(band, bandImage);

		byte[] baoImage = firmware(BleUtils.baoFirmwarePath, 128);
		// Five pages go missing on the way, yet all eight must still arrive in order.
		bao.lostPages = 5;
		update(ServiceUpdateBaoBLE.class, ServiceUpdateBaoBLEBegin.class, 2);
		assertUploaded(bao, baoImage);
	}
}
