package valbeno.message;

import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ByteString;

public interface CloudMessages$ComponentValuePairOrBuilder extends MessageOrBuilder {

    boolean hasComponentName();

    String getComponentName();

    ByteString getComponentNameBytes();

    boolean hasValue();

    int getValue();
}
