package valbeno.message;

/** The Dish message type, declared only as far as the OrBuilder interfaces name it. */
public abstract class CloudMessages$Dish implements CloudMessages$DishOrBuilder {
}
