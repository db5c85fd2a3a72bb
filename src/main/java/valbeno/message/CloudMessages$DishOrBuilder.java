package valbeno.message;

import com.google.a.ff;
import com.google.a.g;

import java.util.List;

public interface CloudMessages$DishOrBuilder extends ff {

    boolean hasDishName();

    String getDishName();

    g getDishNameBytes();

    boolean hasValue();

    int getValue();

    List<CloudMessages$ComponentValuePair> getComponentsList();

    CloudMessages$ComponentValuePair getComponents(int index);

    int getComponentsCount();

    List<? extends CloudMessages$ComponentValuePairOrBuilder> getComponentsOrBuilderList();

    CloudMessages$ComponentValuePairOrBuilder getComponentsOrBuilder(int index);
}
