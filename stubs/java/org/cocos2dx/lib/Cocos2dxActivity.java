/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity: an Activity that loads the game's native
 * library (cocos2dcpp) in onCreate, so that the ad helpers' natives resolve. The engine itself
 * (GL view, renderer, game loop) is not rebuilt.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.loadLibrary("cocos2dcpp");
    }
}
