package com.ixrevik.preschoolletters;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** What the game's native code does with the helpers, and what comes back to it, for tests and the example. */
public final class Game {
    private Game() {
    }

    /** Calls a helper's private static native* method as the game's JNI code does, then lets the main looper run. */
    public static void call(Class<?> helper, String method, String... args) throws Exception {
        // Every native* method is looked up with String parameters only. A method taking any other
        // type is not found and throws NoSuchMethodException.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = helper.getDeclaredMethod(method, types);
        m.setAccessible(true);
        // The null receiver requires a static method. The cast spreads the Strings as separate
        // arguments.
        m.invoke(null, (Object[]) args);
        // Runs work posted to the main looper, such as ad answers, so their callbacks are logged
        // before this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drives a helper as the game does: init, load, hide and dispose; returns its callbacks with this adId. */
    public static List<String> play(Class<?> helper, String adUnitId, String adId) throws Exception {
        call(helper, "nativeInit", adUnitId, adId);
        return loadHideDispose(helper, adId);
    }

    /** After nativeInit: load, hide and dispose; returns the helper's callbacks with this adId. */
    public static List<String> loadHideDispose(Class<?> helper, String adId) throws Exception {
        call(helper, "nativeLoadAd");
        call(helper, "nativeHide");
        call(helper, "nativeDispose");
        return callbacks(adId);
    }

    /** The callbacks that reached the native library with this adId, as it logged them: "Helper Callback". */
    public static List<String> callbacks(String adId) {
        List<String> lines = new ArrayList<>();
        for (String line : callbacks()) {
            // Requires a space before adId, then strips it, e.g. "AdmobBannerAdHelper
            // AdLoadedCallback Menu_Top" gives "AdmobBannerAdHelper AdLoadedCallback".
            if (line.endsWith(" " + adId)) lines.add(line.substring(0, line.length() - adId.length() - 1));
        }
        return lines;
    }

    /** The calls that reached the native library, as it logged them: "Helper Callback adId". */
    public static List<String> callbacks() {
        List<String> lines = new ArrayList<>();
        // Only lines logged under this tag count as reaching the native library.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) lines.add(item.msg);
        return lines;
    }

    /** Lets WorkManager finish the work queued for GSWorker, for at most ten seconds, and returns its states. */
    public static List<WorkInfo.State> finishWork(Context context) throws Exception {
        List<WorkInfo.State> states = new ArrayList<>();
        // 100 tries at 100 ms each gives about ten seconds. On timeout the last states are
        // returned unfinished.
        for (int tries = 0; tries < 100; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            states.clear();
            for (WorkInfo info : WorkManager.getInstance(context).getWorkInfosByTag(GSWorker.class.getName()).get()) {
                states.add(info.getState());
            }
            // allMatch is true on an empty list, so with no GSWorker queued this stops after the
            // first try.
            if (states.stream().allMatch(WorkInfo.State::isFinished)) break;
            Thread.sleep(100);
        }
        return states;
    }

    /** The views of a type that the activity shows. */
    public static <T extends View> List<T> views(Activity activity, Class<T> type) {
        List<T> found = new ArrayList<>();
        // Walks depth-first from the decor view, so only views attached to the window are found.
        collect(activity.getWindow().getDecorView(), type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), type, found);
        }
    }
}
