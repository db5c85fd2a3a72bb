/*
 * Declares the protocol-buffer types for cloud messages. A static initializer builds the file
 * descriptor and, in its callback, stores the descriptor and reflection accessor table for four
 * message types, which the nested types then reach through getDescriptor(). The CloudMessageType
 * enum maps wire numbers to constants and constants back to descriptor values. The OrBuilder
 * interfaces give read access to a message carrying a version, a type, a timestamp and a dish
 * recommendation, down to dishes and their component-value pairs. Every descriptor lookup here
 * depends on the static initializer having run first.
 */
package valbeno.message;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumDescriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;
import com.google.protobuf.Internal.EnumLiteMap;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;

import java.util.List;

public final class CloudMessages {

    /**
     * These package-visible statics are filled only inside the assignDescriptors callback below,
     * so they stay null until the static initializer has finished.
     */
    static Descriptor internal_static_CloudMessage_descriptor;
    static FieldAccessorTable internal_static_CloudMessage_fieldAccessorTable;
    static Descriptor internal_static_ComponentValuePair_descriptor;
    static FieldAccessorTable internal_static_ComponentValuePair_fieldAccessorTable;
    static Descriptor internal_static_DishRecommendation_descriptor;
    static FieldAccessorTable internal_static_DishRecommendation_fieldAccessorTable;
    static Descriptor internal_static_Dish_descriptor;
    static FieldAccessorTable internal_static_Dish_fieldAccessorTable;
    /**
     * The built file descriptor, returned by getDescriptor(); the enum and message descriptor
     * lookups all derive from it.
     */
    static FileDescriptor descriptor;

    static {
        String[] descriptorData = {"", ""};
        // No dependency files are passed, so the file descriptor is built from descriptorData
        // alone, and the callback receives the result.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0], new InternalDescriptorAssigner() {

            public ExtensionRegistry assignDescriptors(FileDescriptor fileDescriptor) {
                // This must be stored first, because the following lines reach the message types
                // through getDescriptor(), which reads this field.
                descriptor = fileDescriptor;
                // Message types are taken by position: 0 is CloudMessage, 1 DishRecommendation, 2
                // Dish and 3 ComponentValuePair. They are assigned in that order, not in the field
                // declaration order above. Each name array lists that message's fields in camel
                // case, in field order, for the accessor table.
                internal_static_CloudMessage_descriptor = getDescriptor().getMessageTypes().get(0);
                internal_static_CloudMessage_fieldAccessorTable = new FieldAccessorTable(internal_static_CloudMessage_descriptor, new String[]{"Version", "CloudMessageType", "Timestamp", "DishRecommendation"});
                internal_static_DishRecommendation_descriptor = getDescriptor().getMessageTypes().get(1);
                internal_static_DishRecommendation_fieldAccessorTable = new FieldAccessorTable(internal_static_DishRecommendation_descriptor, new String[]{"Breakfast", "SnackMorning", "Lunch", "SnackAfternoon", "Supper"});
                internal_static_Dish_descriptor = getDescriptor().getMessageTypes().get(2);
                internal_static_Dish_fieldAccessorTable = new FieldAccessorTable(internal_static_Dish_descriptor, new String[]{"DishName", "Value", "Components"});
                internal_static_ComponentValuePair_descriptor = getDescriptor().getMessageTypes().get(3);
                internal_static_ComponentValuePair_fieldAccessorTable = new FieldAccessorTable(internal_static_ComponentValuePair_descriptor, new String[]{"ComponentName", "Value"});
                // Returning null supplies no extension registry, in line with
                // registerAllExtensions adding nothing.
                return null;
            }

        });
    }

    private CloudMessages() {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * The body is empty, so calling this leaves the registry unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Each constant is built from (index, value). The index is its position among the descriptor's
     * enum values and the value is its wire number; here the two coincide, e.g. HAPPINESS is index
     * 5 and number 5.
     */
    public enum CloudMessageType implements ProtocolMessageEnum {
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
        /**
         * This lookup map is handed to the protobuf runtime and defers to valueOf(int), so an
         * unknown number maps to null.
         */
        private static EnumLiteMap<CloudMessageType> internalValueMap;
        /**
         * Caches values(), which returns a fresh array on each call, for indexing by descriptor
         * position in valueOf(EnumValueDescriptor).
         */
        private static final CloudMessageType VALUES[];
        private final int index;
        private final int value;

        static {
            internalValueMap = new EnumLiteMap<CloudMessageType>() {

                public CloudMessageType findValueByNumber(int number) {
                    return valueOf(number);
                }

            };
            VALUES = values();
        }

        private CloudMessageType(int index, int value) {
            this.index = index;
            this.value = value;
        }

        public static final EnumDescriptor getDescriptor() {
            // The enum is taken as the first enum type of the file descriptor, so this depends on
            // CloudMessages having set that descriptor.
            return CloudMessages.getDescriptor().getEnumTypes().get(0);
        }

        public static EnumLiteMap<CloudMessageType> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Maps a wire number to its constant. Any number outside 0 to 6, such as 7 or -1, matches
         * no case and returns null rather than throwing.
         */
        public static CloudMessageType valueOf(int i) {
            CloudMessageType type = null;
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

        public static CloudMessageType valueOf(EnumValueDescriptor descriptor) {
            // Descriptors are compared by identity, so a value descriptor belonging to another
            // enum is rejected.
            if (descriptor.getType() != getDescriptor()) {
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            } else {
                // The descriptor index equals the ordinal here, because the constants are declared
                // in index order.
                return VALUES[descriptor.getIndex()];
            }
        }

        public final EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        public final int getNumber() {
            // Returns the wire number (value), not the descriptor index.
            return value;
        }

        public final EnumValueDescriptor getValueDescriptor() {
            // Looks up by index, so REPORT_DAY gives the value descriptor at position 2.
            return getDescriptor().getValues().get(index);
        }

    }

    /**
     * Each singular field pairs a has-method with a getter, so callers can tell an unset field
     * from one that holds its default.
     */
    public interface CloudMessageOrBuilder extends MessageOrBuilder {

        boolean hasVersion();

        int getVersion();

        boolean hasCloudMessageType();

        CloudMessageType getCloudMessageType();

        boolean hasTimestamp();

        long getTimestamp();

        boolean hasDishRecommendation();

        DishRecommendation getDishRecommendation();

        DishRecommendationOrBuilder getDishRecommendationOrBuilder();
    }

    /**
     * Breakfast, Lunch and Supper are repeated, read as a list, by index or by count. SnackMorning
     * and SnackAfternoon are single dishes with a has-method.
     */
    public interface DishRecommendationOrBuilder extends MessageOrBuilder {

        List<Dish> getBreakfastList();

        Dish getBreakfast(int index);

        int getBreakfastCount();

        List<? extends DishOrBuilder> getBreakfastOrBuilderList();

        DishOrBuilder getBreakfastOrBuilder(int index);

        boolean hasSnackMorning();

        Dish getSnackMorning();

        DishOrBuilder getSnackMorningOrBuilder();

        List<Dish> getLunchList();

        Dish getLunch(int index);

        int getLunchCount();

        List<? extends DishOrBuilder> getLunchOrBuilderList();

        DishOrBuilder getLunchOrBuilder(int index);

        boolean hasSnackAfternoon();

        Dish getSnackAfternoon();

        DishOrBuilder getSnackAfternoonOrBuilder();

        List<Dish> getSupperList();

        Dish getSupper(int index);

        int getSupperCount();

        List<? extends DishOrBuilder> getSupperOrBuilderList();

        DishOrBuilder getSupperOrBuilder(int index);
    }

    /** The DishRecommendation message type, declared only as far as the OrBuilder interfaces name it. */
    public static abstract class DishRecommendation implements DishRecommendationOrBuilder {
    }

    /**
     * The dish name is offered both as a String and as raw ByteString. Components is a repeated
     * list of component-value pairs, read like the meal lists above.
     */
    public interface DishOrBuilder extends MessageOrBuilder {

        boolean hasDishName();

        String getDishName();

        ByteString getDishNameBytes();

        boolean hasValue();

        int getValue();

        List<ComponentValuePair> getComponentsList();

        ComponentValuePair getComponents(int index);

        int getComponentsCount();

        List<? extends ComponentValuePairOrBuilder> getComponentsOrBuilderList();

        ComponentValuePairOrBuilder getComponentsOrBuilder(int index);
    }

    /** The Dish message type, declared only as far as the OrBuilder interfaces name it. */
    public static abstract class Dish implements DishOrBuilder {
    }

    /**
     * Both fields are singular, each with a has-method, and the name is again offered as String or
     * ByteString.
     */
    public interface ComponentValuePairOrBuilder extends MessageOrBuilder {

        boolean hasComponentName();

        String getComponentName();

        ByteString getComponentNameBytes();

        boolean hasValue();

        int getValue();
    }

    /** The ComponentValuePair message type, declared only as far as the OrBuilder interfaces name it. */
    public static abstract class ComponentValuePair implements ComponentValuePairOrBuilder {
    }
}
