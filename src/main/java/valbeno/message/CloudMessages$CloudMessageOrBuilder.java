package valbeno.message;

import com.google.a.ff;

public interface CloudMessages$CloudMessageOrBuilder extends ff {

    boolean hasVersion();

    int getVersion();

    boolean hasCloudMessageType();

    CloudMessages$CloudMessageType getCloudMessageType();

    boolean hasTimestamp();

    long getTimestamp();

    boolean hasDishRecommendation();

    CloudMessages$DishRecommendation getDishRecommendation();

    CloudMessages$DishRecommendationOrBuilder getDishRecommendationOrBuilder();
}
