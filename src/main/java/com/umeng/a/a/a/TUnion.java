/*
 * Abstract base for Thrift unions: a subclass supplies field descriptors, the id-to-enum lookup
 * and the per-field value reads and writes, while this class keeps the chosen field and its value,
 * hands read and write to the scheme matching the protocol, and prints itself. The scheme classes
 * in this package write setField and value directly during a read.
 */
package com.umeng.a.a.a;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.TFieldIdEnum;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for unions that hold one set field and its value. Reads and writes go through the scheme
 * registered for the protocol's scheme class.
 */
public abstract class TUnion<T extends TUnion<?, ?>, F extends TFieldIdEnum> implements TBase<T, F> {

    // scheme factories keyed by the scheme class a protocol reports
    private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<Class<? extends IScheme>, SchemeFactory>();
    /**
     * Only these two scheme classes are registered; a protocol reporting any other scheme class
     * finds no entry.
     */
    static
    {
        schemes.put(StandardScheme.class, new TUnionStandardSchemeFactory());
        schemes.put(TupleScheme.class, new TUnionTupleSchemeFactory());
    }
    
    /**
     * Null means no field is chosen; after a standard read setField is null exactly when value is
     * null, and write rejects a union where either is null.
     */
    protected F setField = null;
    
    protected Object value = null;
    
    protected TUnion()
    {
        
    }
    
    protected abstract TField getFieldDesc(F field);
    
    protected abstract TStruct getStructDesc();
    
    public F getSetField()
    {
        return setField;
    }

    /**
     * The standard scheme uses this to map the id from the field header to this union's enum
     * constant.
     */
    protected abstract F enumForId(short tagId);
    
    /**
     * Gets the whole field header; a null result leaves the union with no field set.
     */
    protected abstract Object standardSchemeReadValue(TProtocol iprot, TField field) throws TException;
    
    public Object getFieldValue()
    {
        return value;
    }
    
    @Override
    public void read(TProtocol reader) throws TException
    {
        // The scheme is looked up by the reader's scheme class. A class missing from the map
        // yields null and fails here.
        schemes.get(reader.getScheme()).getScheme().read(reader, this);
    }

    protected abstract Object tupleSchemeReadValue(TProtocol reader, short tagId) throws TException;
    
    protected abstract void tupleSchemeWriteValue(TProtocol writer) throws TException;
    
    @Override
    public void write(TProtocol writer) throws TException
    {
        // Same lookup as read, so an unregistered scheme class fails here as well.
        schemes.get(writer.getScheme()).getScheme().write(writer, this);
    }
    
    protected abstract void standardSchemeWriteValue(TProtocol writer) throws TException;
    
    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(getClass().getSimpleName());
        sb.append(" ");

        // An unset union prints only its class name, so a class named Foo gives "<Foo >".
        if (getSetField() != null)
        {
            Object v = getFieldValue();
            // The name comes from the subclass descriptor, so class Foo with field name holding x
            // prints <Foo name:x>.
            sb.append(getFieldDesc(getSetField()).name);
            sb.append(":");
            if (v instanceof ByteBuffer)
            {
                // ByteBuffer values are appended through TBaseHelper instead of toString.
                TBaseHelper.toString((ByteBuffer) v, sb);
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
