package valbeno.message;

import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ByteString;

import java.util.List;

public interface CloudMessages$DishOrBuilder extends MessageOrBuilder {

    boolean hasDishName();

    String getDishName();

    ByteString getDishNameBytes();

    boolean hasValue();

    int getValue();

    List<CloudMessages$ComponentValuePair> getComponentsList();

    CloudMessages$ComponentValuePair getComponents(int index);

    int getComponentsCount();

    List<? extends CloudMessages$ComponentValuePairOrBuilder> getComponentsOrBuilderList();

    CloudMessages$ComponentValuePairOrBuilder getComponentsOrBuilder(int index);
}
