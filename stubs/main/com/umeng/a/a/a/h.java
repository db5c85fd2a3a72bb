/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a;

/** A Thrift failure. */
public class h extends Exception {
	public h(String message) {
		super(message);
	}
}
