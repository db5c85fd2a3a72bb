package valbeno.message;

/** The ComponentValuePair message type, declared only as far as the OrBuilder interfaces name it. */
public abstract class CloudMessages$ComponentValuePair implements CloudMessages$ComponentValuePairOrBuilder {
}
