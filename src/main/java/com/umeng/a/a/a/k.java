package com.umeng.a.a.a;

import com.umeng.a.a.a.c.a;
import com.umeng.a.a.a.c.b;
import com.umeng.a.a.a.c.c;
import com.umeng.a.a.a.c.d;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for unions that hold one set field and its value. Reads and writes go through the scheme
 * registered for the protocol's scheme class.
 */
public abstract class k<T extends k<?, ?>, F extends i> implements c_2<T, F> {

    // scheme factories keyed by the scheme class a protocol reports
    private static final Map<Class<? extends a>, b> c = new HashMap<Class<? extends a>, b>();
    static
    {
        c.put(c.class, new n());
        c.put(d.class, new p());
    }
    
    protected F b_3 = null;
    
    protected Object a = null;
    
    protected k()
    {
        
    }
    
    protected abstract com.umeng.a.a.a.b.e a(F field);
    
    protected abstract com.umeng.a.a.a.b.m_2 c();
    
    public F a()
    {
        return b_3;
    }

    protected abstract F a(short tagId);
    
    protected abstract Object a(com.umeng.a.a.a.b.h iprot, com.umeng.a.a.a.b.e field) throws h;
    
    public Object b()
    {
        return a;
    }
    
    @Override
    public void a(com.umeng.a.a.a.b.h reader) throws h
    {
        // The scheme is looked up by the reader's scheme class. A class missing from the map
        // yields null and fails here.
        c.get(reader.y()).a().a(reader, this);
    }

    protected abstract Object a(com.umeng.a.a.a.b.h reader, short tagId) throws h;
    
    protected abstract void d(com.umeng.a.a.a.b.h reader) throws h;
    
    @Override
    public void b(com.umeng.a.a.a.b.h writer) throws h
    {
        c.get(writer.y()).a().b(writer, this);
    }
    
    protected abstract void c(com.umeng.a.a.a.b.h writer) throws h;
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getClass().getSimpleName());
        sb.append(" ");

        // An unset union prints only its class name, so a class named Foo gives "<Foo >".
        if (a() != null)
        {
            Object v = b();
            sb.append(a(a()).a);
            sb.append(":");
            if (v instanceof ByteBuffer)
            {
                // ByteBuffer values are appended through d_2 instead of toString.
                d_2.a((ByteBuffer) v, sb);
            }
            else
            {
                sb.append(v.toString());
            }
        }
        sb.append(">");
        return sb.toString();
    }
}
