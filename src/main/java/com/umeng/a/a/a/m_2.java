package com.umeng.a.a.a;

import com.umeng.a.a.a.c.c;

class m_2 extends c
{

    @Override
    public void a(com.umeng.a.a.a.b.h reader, c_2 in) throws h
    {
        a(reader, (k)in);
    }
    public void a(com.umeng.a.a.a.b.h reader, k struct) throws h
    {
        // The previous field and value are cleared first, so a read that yields no value leaves
        // the union unset.
        struct.b_3 = null;
        struct.a = null;
        reader.f();
        
        com.umeng.a.a.a.b.e field = reader.h();
        struct.a = struct.a(reader, field);
        if (struct.a != null)
        {
            // The field is set only when a value was read, and is looked up by the header's id.
            struct.b_3 = struct.a(field.c);
        }
        
        reader.i();
        reader.h();// reads the trailing field header after the single union value
        reader.g();
    }

    @Override
    public void b(com.umeng.a.a.a.b.h oprot, c_2 struct) throws h
    {
        b(oprot, (k)struct);
    }
    
    public void b(com.umeng.a.a.a.b.h oprot, k struct) throws h
    {
        // Writing needs both a set field and a value.
        if (struct.a() == null || struct.b() == null)
        {
            throw new com.umeng.a.a.a.b.i("Cannot write a TUnion with no set value!");
        }

        oprot.a(struct.c());
        oprot.a(struct.a(struct.b_3));
        struct.c(oprot);
        oprot.b();
        oprot.c();
        oprot.a();

    }
}
