/*
 * Splits a byte array into 16-byte chunks, reading only the first chunkSize bytes, so setChunkSize
 * must come before split. The last chunk is zero-filled past the data.
 */
package com.welsavik.health.util;

import java.util.ArrayList;

public class ByteChunker {

	private int chunkSize = 0;// 块大小
	private byte[] source = null;
	private byte[] head = null;
	private ArrayList<byte[]> chunks = null;// 块

	public ByteChunker() {
	}

	public ArrayList<byte[]> getChunks() {
		return chunks;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public void setChunks(ArrayList<byte[]> chunks) {
		this.chunks = chunks;
	}

	public void split(byte[] bytes) {
		source = bytes;
		ArrayList<byte[]> list = new ArrayList<byte[]>();
		// An empty array returns before setChunks, so the previous chunk list stays in place.
		if (bytes.length == 0)
			return;

		int count = 0;
		byte[] buff = null;
		int index = 0;

		// Example: chunkSize 40 gives chunks of 16, 16, and 8 data bytes followed by 8 zeros;
		// chunkSize 0 gives an empty list.
		while (index < chunkSize) {
			buff = new byte[16];
			count = 0;
			while (count < buff.length && index != chunkSize) {
				buff[count] = bytes[index];
				count++;
				index++;
			}
			list.add(buff);
		}

		this.setChunks(list);
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public byte[] getHead() {
		// Copies the first 16 source bytes each time it is called; a source shorter than 16
		// throws.
		if (source != null) {
			head = new byte[16];
			for (int i = 0; i < 16; i++) {
				head[i] = source[i];
			}
		}

		return head;
	}
}
