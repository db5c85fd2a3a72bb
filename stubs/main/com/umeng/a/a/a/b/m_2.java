/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a.b;

/** A struct header. */
public class m_2 {
	public final String a;

	public m_2(String name) {
		a = name;
	}
}
