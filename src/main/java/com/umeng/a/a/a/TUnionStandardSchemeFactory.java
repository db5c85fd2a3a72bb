/*
 * Registered in TUnion's static scheme map under StandardScheme, so every union read or write in
 * that scheme calls getScheme.
 */
package com.umeng.a.a.a;

import org.apache.thrift.scheme.SchemeFactory;

/**
 * Creates the {@link TUnionStandardScheme} for {@link TUnion} unions.
 */
class TUnionStandardSchemeFactory implements SchemeFactory
{
    /**
     * A new scheme is created on every call.
     */
    public TUnionStandardScheme getScheme()
    {
        return new TUnionStandardScheme();
    }

}
