package valbeno.message;

import com.google.protobuf.MessageOrBuilder;

public interface CloudMessages$CloudMessageOrBuilder extends MessageOrBuilder {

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
