/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a;

import com.umeng.a.a.a.b.h;

/** A Thrift struct or union: read from and written to a protocol. */
public interface c_2<T extends c_2<?, ?>, F extends i> {
	void a(h reader) throws com.umeng.a.a.a.h;

	void b(h writer) throws com.umeng.a.a.a.h;
}
