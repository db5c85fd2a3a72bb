package valbeno.message;

import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.ProtocolMessageEnum;

public enum CloudMessages$CloudMessageType implements ProtocolMessageEnum {
    DISH_RECOMMENDATION(0, 0),
    REPORT_SLEEP(1, 1),
    REPORT_DAY(2, 2),
    REPORT_WEEK(3, 3),
    REPORT_MONTH(4, 4),
    HAPPINESS(5, 5),
    APP_NEW_VERSION(6, 6);
    public static final int APP_NEW_VERSION_VALUE = 6;
    public static final int DISH_RECOMMENDATION_VALUE = 0;
    public static final int HAPPINESS_VALUE = 5;
    public static final int REPORT_DAY_VALUE = 2;
    public static final int REPORT_MONTH_VALUE = 4;
    public static final int REPORT_SLEEP_VALUE = 1;
    public static final int REPORT_WEEK_VALUE = 3;
    private static EnumLiteMap<CloudMessages$CloudMessageType> internalValueMap;
    private static final CloudMessages$CloudMessageType VALUES[];
    private final int index;
    private final int value;

    static {
        internalValueMap = new EnumLiteMap<CloudMessages$CloudMessageType>() {

            public CloudMessages$CloudMessageType findValueByNumber(int number) {
                return valueOf(number);
            }

        };
        VALUES = values();
    }

    private CloudMessages$CloudMessageType(int index, int value) {
        this.index = index;
        this.value = value;
    }

    public static final EnumDescriptor getDescriptor() {
        return (EnumDescriptor) CloudMessages.getDescriptor().getEnumTypes().get(0);
    }

    public static EnumLiteMap<CloudMessages$CloudMessageType> internalGetValueMap() {
        return internalValueMap;
    }

    public static CloudMessages$CloudMessageType valueOf(int i) {
        CloudMessages$CloudMessageType type = null;
        switch (i) {
            case 0:
                type = DISH_RECOMMENDATION;
                break;
            case 1:
                type = REPORT_SLEEP;
                break;
            case 2:
                type = REPORT_DAY;
                break;
            case 3:
                type = REPORT_WEEK;
                break;
            case 4:
                type = REPORT_MONTH;
                break;
            case 5:
                type = HAPPINESS;
                break;
            case 6:
                type = APP_NEW_VERSION;
                break;
        }
        return type;
    }

    public static CloudMessages$CloudMessageType valueOf(EnumValueDescriptor enumvaluedescriptor) {
        if (enumvaluedescriptor.getType() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        } else {
            return VALUES[enumvaluedescriptor.getIndex()];
        }
    }

    public final EnumDescriptor getDescriptorForType() {
        return getDescriptor();
    }

    public final int getNumber() {
        return value;
    }

    public final EnumValueDescriptor getValueDescriptor() {
        return (EnumValueDescriptor) getDescriptor().getValues().get(index);
    }

}
