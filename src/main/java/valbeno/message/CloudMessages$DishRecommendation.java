package valbeno.message;

/** The DishRecommendation message type, declared only as far as the OrBuilder interfaces name it. */
public abstract class CloudMessages$DishRecommendation implements CloudMessages$DishRecommendationOrBuilder {
}
