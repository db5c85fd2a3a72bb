/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a;

import com.umeng.a.a.a.c.a;
import com.umeng.a.a.a.c.b;

/** Creates the scheme for the tuple protocol, which this stand-in reads and writes as the standard one. */
class p implements b {
	@Override
	public a a() {
		return new m_2();
	}
}
