package valbeno.message;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageV3.FieldAccessorTable;

public final class CloudMessages {

    static Descriptor internal_static_CloudMessage_descriptor;
    static FieldAccessorTable internal_static_CloudMessage_fieldAccessorTable;
    static Descriptor internal_static_ComponentValuePair_descriptor;
    static FieldAccessorTable internal_static_ComponentValuePair_fieldAccessorTable;
    static Descriptor internal_static_DishRecommendation_descriptor;
    static FieldAccessorTable internal_static_DishRecommendation_fieldAccessorTable;
    static Descriptor internal_static_Dish_descriptor;
    static FieldAccessorTable internal_static_Dish_fieldAccessorTable;
    static FileDescriptor descriptor;

    static {
        String[] descriptorData = {"", ""};
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new FileDescriptor[0], new InternalDescriptorAssigner() {

            public ExtensionRegistry assignDescriptors(FileDescriptor fileDescriptor) {
                descriptor = fileDescriptor;
                internal_static_CloudMessage_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(0);
                internal_static_CloudMessage_fieldAccessorTable = new FieldAccessorTable(internal_static_CloudMessage_descriptor, new String[]{"Version", "CloudMessageType", "Timestamp", "DishRecommendation"});
                internal_static_DishRecommendation_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(1);
                internal_static_DishRecommendation_fieldAccessorTable = new FieldAccessorTable(internal_static_DishRecommendation_descriptor, new String[]{"Breakfast", "SnackMorning", "Lunch", "SnackAfternoon", "Supper"});
                internal_static_Dish_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(2);
                internal_static_Dish_fieldAccessorTable = new FieldAccessorTable(internal_static_Dish_descriptor, new String[]{"DishName", "Value", "Components"});
                internal_static_ComponentValuePair_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(3);
                internal_static_ComponentValuePair_fieldAccessorTable = new FieldAccessorTable(internal_static_ComponentValuePair_descriptor, new String[]{"ComponentName", "Value"});
                return null;
            }

        });
    }

    private CloudMessages() {
    }

    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(ExtensionRegistry extensionregistry) {
    }

}
