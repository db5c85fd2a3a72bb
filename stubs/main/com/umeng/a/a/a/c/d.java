/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a.c;

import com.umeng.a.a.a.c_2;

/** The scheme of the tuple protocol. */
public abstract class d<S extends c_2> implements a<S> {
}
