/*
 * Checks byte layouts that BleProtocol builds and how it reads replies. Sizes in the record and
 * lost-ECG commands go low byte first. A data chunk takes the next shared sequence number, while a
 * uid packet takes the caller's number. Replies are matched as arrays of two-digit uppercase hex
 * strings, as BleUtils.formatBytes gives them.
 */
package com.welsavik.health.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BleProtocolTest {

	@Test
	public void sizesGoLowByteFirst() {
		// 0x1234 goes out as 34 12, and 300 (0x012C) as 2C 01.
		assertArrayEquals(new byte[] { 0x00, 0x07, 0x34, 0x12 }, BleProtocol.buildRecordCommand(0x1234));
		assertArrayEquals(new byte[] { 0x00, 0x07, 0x1A, 0x00 }, BleProtocol.buildRecordCommand(0x1A));
		assertArrayEquals(new byte[] { 0x00, 0x11, 0x2C, 0x01 }, BleProtocol.buildLostEcgCommand(300));
	}

	@Test
	public void sequencedFramesTakeAFreshSequenceAndDataPacketsTheCallersCount() {
		// Starting at 0xFE, the chunk takes 0xFF and buildUpdateCommand the next value, 0x100,
		// which as a byte is 0x00. The uid packet uses the caller's 7 and leaves the counter at
		// 0x100.
		BleUtils.setSequence(0xFE);
		byte[] page = new byte[16];
		for (int i = 0; i < page.length; i++) {
			page[i] = (byte) i;
		}
		byte[] chunk = BleProtocol.buildDataChunk((byte) 0x01, (byte) 0x02, page);
		// The chunk is four header bytes plus the 16-byte page; the second argument lands in byte
		// 2, the first in byte 3, and byte 19 is the page's last byte, 15.
		assertEquals(20, chunk.length);
		assertEquals((byte) 0xFF, chunk[0]);
		assertEquals(0x0B, chunk[1]);
		assertEquals(0x02, chunk[2]);
		assertEquals(0x01, chunk[3]);
		assertEquals(15, chunk[19]);
		assertEquals(0x00, BleProtocol.buildUpdateCommand()[0]);

		byte[] packet = BleProtocol.buildUidCommand((byte) 7, page);
		assertEquals(7, packet[0]);
		assertEquals(0x01, packet[1]);
		// The page starts at byte 2 here, so its last byte sits at 17.
		assertEquals(15, packet[17]);
		assertEquals(0x100, BleUtils.getSequence());
	}

	@Test
	public void repliesAreReadFromUppercaseHexOfEachByte() {
		String[] reply = BleUtils.formatBytes(new byte[] { 0x05, 0x0A, 0x00 }).split(",");
		assertTrue(BleProtocol.checkBinInfoReply(reply));
		assertFalse(BleProtocol.checkUpdateReply(reply));
		assertFalse(BleProtocol.checkBinInfoReply(BleUtils.formatBytes(new byte[] { 0x05, 0x0A, 0x01 }).split(",")));
		// The same reply passes when the two counts are 3 and 3 and fails for 3 and 4.
		assertTrue(BleProtocol.checkBinFileContentReply(3, 3, "01,0B,00,00,00".split(",")));
		assertFalse(BleProtocol.checkBinFileContentReply(3, 4, "01,0B,00,00,00".split(",")));
		assertTrue(BleProtocol.checkSendTimeReply("01,02,07".split(",")));
	}
}
