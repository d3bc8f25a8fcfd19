/*
 * Part of the SuperAwesome stand-in: the ads loaded for each placement of one ad format. A load
 * answers on the main looper, adLoaded (adEmpty for placement 0); an ad is available from its
 * load until it is played; a played full-screen ad is then closed.
 */
package tv.superawesome.sdk.publisher;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Supplier;

final class SAPlacements {
    private final Set<Integer> available = new HashSet<>();
    private final boolean fullScreen;
    SAInterface listener;

    SAPlacements(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    void load(int placementId) {
        post(placementId, () -> {
            if (placementId != 0) available.add(placementId);
            return placementId == 0 ? SAEvent.adEmpty : SAEvent.adLoaded;
        });
    }

    boolean hasAdAvailable(int placementId) {
        return available.contains(placementId);
    }

    void play(int placementId) {
        if (available.remove(placementId) && fullScreen) post(placementId, () -> SAEvent.adClosed);
    }

    private void post(int placementId, Supplier<SAEvent> event) {
        new Handler(Looper.getMainLooper()).post(() -> {
            SAEvent answer = event.get();
            if (listener != null) listener.onEvent(placementId, answer);
        });
    }
}
