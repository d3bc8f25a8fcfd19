/*
 * Stand-in for SuperAwesome's SAVideoAd: full-screen videos of the stand-in ad service,
 * answering as SAPlacements says.
 */
package tv.superawesome.sdk.publisher;

import android.content.Context;

public class SAVideoAd {
    private static final SAPlacements placements = new SAPlacements(true);

    public static void setListener(SAInterface listener) {
        placements.listener = listener;
    }

    /**
     * This method and the next two are empty in this stub, whereas SuperAwesome's own setters
     * change how videos play.
     */
    public static void disableParentalGate() {
    }

    public static void enableCloseButton() {
    }

    public static void setOrientationLandscape() {
    }

    public static void load(int placementId, Context context) {
        placements.load(placementId);
    }

    public static boolean hasAdAvailable(int placementId) {
        return placements.hasAdAvailable(placementId);
    }

    public static void play(int placementId, Context context) {
        placements.play(placementId);
    }
}
