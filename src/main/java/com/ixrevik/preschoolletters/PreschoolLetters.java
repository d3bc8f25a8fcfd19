/*
 * An Android activity built on the Cocos2dx game activity that creates AdMob, SuperAwesome and
 * Kidoz ad helpers once, when it is created, passing itself to each. Only the two AdMob banner
 * helpers are kept in fields. They are the only helpers that receive the activity's pause, resume
 * and destroy calls.
 */
package com.ixrevik.preschoolletters;

import android.os.Bundle;

import com.ixrevik.admobadhelper.AdmobAdaptiveBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobBannerAdHelper;
import com.ixrevik.admobadhelper.AdmobExitInterstitialAdHelper;
import com.ixrevik.admobadhelper.AdmobInterstitialAdHelper;
import com.ixrevik.kidozsdk.KidozExitFullScreenAdHelper;
import com.ixrevik.superawesome.SuperAwesomeAdHelper;
import com.ixrevik.superawesome.SuperAwesomeExitInterstitialAdHelper;
import com.ixrevik.superawesome.SuperAwesomeExitVideoAdHelper;
import com.ixrevik.superawesome.SuperAwesomeInterstitialAdHelper;
import com.ixrevik.superawesome.SuperAwesomeVideoAdHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PreschoolLetters extends Cocos2dxActivity {
    private AdmobBannerAdHelper mAdmobBannerAdHelper;
    private AdmobAdaptiveBannerAdHelper mAdmobAdaptiveBannerAdHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is set up first, so every helper is given an activity whose own
        // creation has already run.
        super.onCreate(savedInstanceState);
        mAdmobBannerAdHelper = new AdmobBannerAdHelper(this);
        mAdmobAdaptiveBannerAdHelper = new AdmobAdaptiveBannerAdHelper(this);
        // These helpers are not stored, so this activity never calls them again after
        // construction.
        new AdmobInterstitialAdHelper(this);
        new AdmobExitInterstitialAdHelper(this);
        new SuperAwesomeAdHelper(this);
        new SuperAwesomeInterstitialAdHelper(this);
        new SuperAwesomeExitInterstitialAdHelper(this);
        new SuperAwesomeVideoAdHelper(this);
        new SuperAwesomeExitVideoAdHelper(this);
        new KidozExitFullScreenAdHelper(this);
    }

    @Override
    protected void onPause() {
        // The banners pause before the base activity pauses, and they resume only after it has
        // resumed.
        mAdmobBannerAdHelper.onPause();
        mAdmobAdaptiveBannerAdHelper.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdmobBannerAdHelper.onResume();
        mAdmobAdaptiveBannerAdHelper.onResume();
    }

    @Override
    protected void onDestroy() {
        // The banners are torn down while the base activity is still alive.
        mAdmobBannerAdHelper.onDestroy();
        mAdmobAdaptiveBannerAdHelper.onDestroy();
        super.onDestroy();
    }
}
