/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a.b;

/** A field header: name and id. */
public class e {
	public final String a;
	public final short c;

	public e(String name, short id) {
		a = name;
		c = id;
	}
}
