/*
 * Starts the band unbind service and waits for the band to be unbound, checking that its unbind
 * command (op 0x03) carries the user's id as the 16 bytes after the op. It then unbinds the bao
 * the same way and checks that the band stays unbound.
 */
package com.welsavik.health.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;

import com.welsavik.health.Await;
import com.welsavik.health.DeviceTestBase;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import valbeno.message.MessageUtil;

/** Unbind the band, then the environment monitor, with the user's id. */
@RunWith(RobolectricTestRunner.class)
public class UnbindTest extends DeviceTestBase {

	@Test
	public void unbindBandThenBao() {
		start(ServiceForBandUnbind.class);
		Await.until(() -> !band.bound);
		byte[] unbind = band.commands.stream().filter(c -> c[1] == 0x03).findFirst().get();
		assertArrayEquals(MessageUtil.fromHex(UID), Arrays.copyOfRange(unbind, 2, 18));
		app.stopService(new android.content.Intent(app, ServiceForBandUnbind.class));
		start(ServiceForBaoUnbind.class);
		Await.until(() -> !bao.bound);
		assertFalse(band.bound);
	}
}
