/*
 * Stand-in for SuperAwesome's SAInterface: the listener of the stand-in ad service.
 */
package tv.superawesome.sdk.publisher;

public interface SAInterface {
    void onEvent(int placementId, SAEvent event);
}
