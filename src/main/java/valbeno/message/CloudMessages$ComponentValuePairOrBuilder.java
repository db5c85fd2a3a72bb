package valbeno.message;

import com.google.a.ff;
import com.google.a.g;

public interface CloudMessages$ComponentValuePairOrBuilder extends ff {

    boolean hasComponentName();

    String getComponentName();

    g getComponentNameBytes();

    boolean hasValue();

    int getValue();
}
