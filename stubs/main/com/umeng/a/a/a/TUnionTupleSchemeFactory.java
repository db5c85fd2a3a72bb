/*
 * Stand-in for the tuple scheme factory of TUnion, which libthrift keeps private to its own TUnion;
 * this one reads and writes the tuple protocol as the standard one.
 */
package com.umeng.a.a.a;

import org.apache.thrift.scheme.SchemeFactory;

class TUnionTupleSchemeFactory implements SchemeFactory {
	public TUnionStandardScheme getScheme() {
		return new TUnionStandardScheme();
	}
}
