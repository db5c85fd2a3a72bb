/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a;

import java.nio.ByteBuffer;

/** Appends binary values to a description as hex bytes. */
public class d_2 {
	public static void a(ByteBuffer buffer, StringBuilder sb) {
		for (int i = buffer.position(); i < buffer.limit(); i++) {
			if (i > buffer.position()) {
				sb.append(" ");
			}
			sb.append(String.format("%02X", buffer.get(i) & 0xFF));
		}
	}
}
