package com.umeng.a.a.a;

import com.umeng.a.a.a.c.a;
import com.umeng.a.a.a.c.b;

/**
 * Creates the {@link m_2} scheme for {@link k} unions.
 */
class n implements b
{
    @Override
    public a a()
    {
        return b();
    }

    /**
     * A new scheme is created on every call.
     */
    public m_2 b()
    {
        return new m_2();
    }

}
