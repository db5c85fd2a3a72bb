package valbeno.message;

import com.google.a.db;
import com.google.a.dc;
import com.google.a.er;
import com.google.a.fh;

public enum CloudMessages$CloudMessageType implements fh {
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
    private static er<CloudMessages$CloudMessageType> internalValueMap;
    private static final CloudMessages$CloudMessageType VALUES[];
    private final int index;
    private final int value;

    static {
        internalValueMap = new er<CloudMessages$CloudMessageType>() {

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

    public static final db getDescriptor() {
        return (db) CloudMessages.getDescriptor().e().get(0);
    }

    public static er<CloudMessages$CloudMessageType> internalGetValueMap() {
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

    public static CloudMessages$CloudMessageType valueOf(dc enumvaluedescriptor) {
        if (enumvaluedescriptor.f() != getDescriptor()) {
            throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
        } else {
            return VALUES[enumvaluedescriptor.a()];
        }
    }

    public final db getDescriptorForType() {
        return getDescriptor();
    }

    public final int getNumber() {
        return value;
    }

    public final dc getValueDescriptor() {
        return (dc) getDescriptor().e().get(index);
    }

}
