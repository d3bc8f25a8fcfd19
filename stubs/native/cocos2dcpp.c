/*
 * Stand-in for the game's native library (cocos2dcpp), the C++ side of the cocos2d-x game that
 * drives the ad helpers. It implements each helper's initJNI and the callbacks the helpers call,
 * and writes every call, with its adId, to the Android log under the tag "cocos2dcpp".
 */
#include <jni.h>
#include <stdio.h>

static void log_line(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
                                (*env)->NewStringUTF(env, line));
}

static void callback(JNIEnv *env, const char *helper, const char *name, jstring adId) {
    const char *id = adId ? (*env)->GetStringUTFChars(env, adId, NULL) : NULL;
    char line[512];
    snprintf(line, sizeof line, "%s %s %s", helper, name, id ? id : "null");
    if (id) (*env)->ReleaseStringUTFChars(env, adId, id);
    log_line(env, line);
}

#define CALLBACK(pkg, helper, name) \
    JNIEXPORT void JNICALL Java_com_ixrevik_##pkg##_##helper##_##name(JNIEnv *env, jobject self, jstring adId) { \
        callback(env, #helper, #name, adId); \
    }

#define HELPER(pkg, helper) \
    JNIEXPORT void JNICALL Java_com_ixrevik_##pkg##_##helper##_initJNI(JNIEnv *env, jobject self, jobject weakThis) { \
        log_line(env, #helper " initJNI"); \
    } \
    CALLBACK(pkg, helper, AdLoadedCallback) \
    CALLBACK(pkg, helper, AdErrorCallback) \
    CALLBACK(pkg, helper, AdCompleteCallback)

HELPER(admobadhelper, AdmobBannerAdHelper)
HELPER(admobadhelper, AdmobAdaptiveBannerAdHelper)
HELPER(admobadhelper, AdmobInterstitialAdHelper)
HELPER(admobadhelper, AdmobExitInterstitialAdHelper)
HELPER(superawesome, SuperAwesomeAdHelper)
HELPER(superawesome, SuperAwesomeInterstitialAdHelper)
HELPER(superawesome, SuperAwesomeExitInterstitialAdHelper)
HELPER(superawesome, SuperAwesomeVideoAdHelper)
HELPER(superawesome, SuperAwesomeExitVideoAdHelper)
HELPER(kidozsdk, KidozExitFullScreenAdHelper)
