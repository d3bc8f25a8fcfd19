/*
 * Stand-in for SuperAwesome's SAEvent: the events the stand-in ad service sends to an SAInterface.
 */
package tv.superawesome.sdk.publisher;

public enum SAEvent {
    adLoaded,
    adEmpty,
    adFailedToLoad,
    adFailedToShow,
    adClosed
}
