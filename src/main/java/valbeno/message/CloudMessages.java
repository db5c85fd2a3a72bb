package valbeno.message;

import com.google.a.cv;
import com.google.a.dg;
import com.google.a.dh;
import com.google.a.do_;
import com.google.a.ee;

public final class CloudMessages {

    static cv internal_static_CloudMessage_descriptor;
    static ee internal_static_CloudMessage_fieldAccessorTable;
    static cv internal_static_ComponentValuePair_descriptor;
    static ee internal_static_ComponentValuePair_fieldAccessorTable;
    static cv internal_static_DishRecommendation_descriptor;
    static ee internal_static_DishRecommendation_fieldAccessorTable;
    static cv internal_static_Dish_descriptor;
    static ee internal_static_Dish_fieldAccessorTable;
    static dg descriptor;

    static {
        String[] descriptorData = {"", ""};
        dg.a(descriptorData, new dg[0], new dh() {

            public do_ assignDescriptors(dg fileDescriptor) {
                descriptor = fileDescriptor;
                internal_static_CloudMessage_descriptor = (cv) getDescriptor().d().get(0);
                internal_static_CloudMessage_fieldAccessorTable = new ee(internal_static_CloudMessage_descriptor, new String[]{"Version", "CloudMessageType", "Timestamp", "DishRecommendation"});
                internal_static_DishRecommendation_descriptor = (cv) getDescriptor().d().get(1);
                internal_static_DishRecommendation_fieldAccessorTable = new ee(internal_static_DishRecommendation_descriptor, new String[]{"Breakfast", "SnackMorning", "Lunch", "SnackAfternoon", "Supper"});
                internal_static_Dish_descriptor = (cv) getDescriptor().d().get(2);
                internal_static_Dish_fieldAccessorTable = new ee(internal_static_Dish_descriptor, new String[]{"DishName", "Value", "Components"});
                internal_static_ComponentValuePair_descriptor = (cv) getDescriptor().d().get(3);
                internal_static_ComponentValuePair_fieldAccessorTable = new ee(internal_static_ComponentValuePair_descriptor, new String[]{"ComponentName", "Value"});
                return null;
            }

        });
    }

    private CloudMessages() {
    }

    public static dg getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(do_ extensionregistry) {
    }

}
