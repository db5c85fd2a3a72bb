/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a.c;

import com.umeng.a.a.a.b.h;
import com.umeng.a.a.a.c_2;

/** Reads and writes one kind of struct on a protocol. */
public interface a<T extends c_2> {
	void a(h reader, T struct) throws com.umeng.a.a.a.h;

	void b(h writer, T struct) throws com.umeng.a.a.a.h;
}
