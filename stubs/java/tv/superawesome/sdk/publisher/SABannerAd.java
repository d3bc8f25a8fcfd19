/*
 * Stand-in for SuperAwesome's SABannerAd: a banner View of the stand-in ad service, inflatable
 * from layout XML. It loads and plays one placement, answering as SAPlacements says.
 */
package tv.superawesome.sdk.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SABannerAd extends View {
    private final SAPlacements placements = new SAPlacements(false);
    private int placementId;

    public SABannerAd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(SAInterface listener) {
        placements.listener = listener;
    }

    public void enableBumperPage() {
    }

    public void enableParentalGate() {
    }

    public void load(int placementId) {
        this.placementId = placementId;
        placements.load(placementId);
    }

    public boolean hasAdAvailable() {
        return placements.hasAdAvailable(placementId);
    }

    public void play(Context context) {
        placements.play(placementId);
    }
}
