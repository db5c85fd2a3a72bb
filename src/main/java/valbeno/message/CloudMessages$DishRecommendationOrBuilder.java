package valbeno.message;

import com.google.protobuf.MessageOrBuilder;

import java.util.List;

public interface CloudMessages$DishRecommendationOrBuilder extends MessageOrBuilder {

    List<CloudMessages$Dish> getBreakfastList();

    CloudMessages$Dish getBreakfast(int index);

    int getBreakfastCount();

    List<? extends CloudMessages$DishOrBuilder> getBreakfastOrBuilderList();

    CloudMessages$DishOrBuilder getBreakfastOrBuilder(int index);

    boolean hasSnackMorning();

    CloudMessages$Dish getSnackMorning();

    CloudMessages$DishOrBuilder getSnackMorningOrBuilder();

    List<CloudMessages$Dish> getLunchList();

    CloudMessages$Dish getLunch(int index);

    int getLunchCount();

    List<? extends CloudMessages$DishOrBuilder> getLunchOrBuilderList();

    CloudMessages$DishOrBuilder getLunchOrBuilder(int index);

    boolean hasSnackAfternoon();

    CloudMessages$Dish getSnackAfternoon();

    CloudMessages$DishOrBuilder getSnackAfternoonOrBuilder();

    List<CloudMessages$Dish> getSupperList();

    CloudMessages$Dish getSupper(int index);

    int getSupperCount();

    List<? extends CloudMessages$DishOrBuilder> getSupperOrBuilderList();

    CloudMessages$DishOrBuilder getSupperOrBuilder(int index);
}
