/*
 * Reads and writes a union in Thrift's standard struct encoding: one field header, its value, then
 * the stop marker. The TUnion hooks do the per-field work, while this class frames the struct and
 * keeps setField and value consistent with each other.
 */
package com.umeng.a.a.a;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.scheme.StandardScheme;

class TUnionStandardScheme extends StandardScheme<TUnion>
{

    @Override
    public void read(TProtocol reader, TUnion struct) throws TException
    {
        // The previous field and value are cleared first, so a read that yields no value leaves
        // the union unset.
        struct.setField = null;
        struct.value = null;
        reader.readStructBegin();
        
        TField field = reader.readFieldBegin();
        // The subclass hook decides from the header's id and type what to read, and its result
        // becomes the value before the field is resolved.
        struct.value = struct.standardSchemeReadValue(reader, field);
        if (struct.value != null)
        {
            // The field is set only when a value was read, and is looked up by the header's id.
            struct.setField = struct.enumForId(field.id);
        }
        
        reader.readFieldEnd();
        reader.readFieldBegin();// reads the trailing field header after the single union value
        // Only one field is read; the header after it, normally the stop, is consumed without
        // being checked.
        reader.readStructEnd();
    }

    @Override
    public void write(TProtocol oprot, TUnion struct) throws TException
    {
        // Writing needs both a set field and a value.
        if (struct.getSetField() == null || struct.getFieldValue() == null)
        {
            // A freshly built union with no field set fails here before anything is written to the
            // protocol.
            throw new TProtocolException("Cannot write a TUnion with no set value!");
        }

        oprot.writeStructBegin(struct.getStructDesc());
        oprot.writeFieldBegin(struct.getFieldDesc(struct.setField));
        struct.standardSchemeWriteValue(oprot);
        oprot.writeFieldEnd();
        // The stop marker closes the struct after its single field, matching the extra header the
        // reader consumes.
        oprot.writeFieldStop();
        oprot.writeStructEnd();

    }
}
