/*
 * Plain stand-in for part of the Thrift runtime bundled in Umeng's analytics SDK (not served by any
 * registry under these names), holding only the members that k, m_2 and n use.
 */
package com.umeng.a.a.a.b;

/** A protocol: reads and writes struct and field headers. */
public abstract class h {
	/** the scheme class that reads and writes structs on this protocol */
	public abstract Class<? extends com.umeng.a.a.a.c.a> y();

	/** reads a struct's start */
	public abstract m_2 f() throws com.umeng.a.a.a.h;

	/** reads a field header */
	public abstract e h() throws com.umeng.a.a.a.h;

	/** reads a field's end */
	public abstract void i() throws com.umeng.a.a.a.h;

	/** reads a struct's end */
	public abstract void g() throws com.umeng.a.a.a.h;

	/** writes a struct's start */
	public abstract void a(m_2 struct) throws com.umeng.a.a.a.h;

	/** writes a field header */
	public abstract void a(e field) throws com.umeng.a.a.a.h;

	/** writes a field's end */
	public abstract void b() throws com.umeng.a.a.a.h;

	/** writes the stop field */
	public abstract void c() throws com.umeng.a.a.a.h;

	/** writes a struct's end */
	public abstract void a() throws com.umeng.a.a.a.h;
}
