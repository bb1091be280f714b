/* Stand-in for the native game engine (libgame.so): each native method of BraveFrontierJNI and LobiJNI
 * prints "game: <method> <args>" through System.out and keeps the argument text in property game.<method>. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define BF(name) JNIEXPORT void JNICALL Java_jp_co_prilevia_brave_BraveFrontierJNI_##name
#define LOBI(name) JNIEXPORT void JNICALL Java_jp_co_prilevia_brave_LobiJNI_##name

/* Prints the call and stores its n arguments (jstrings, null printed as "null") joined by spaces. */
static void record(JNIEnv *env, const char *method, int n, ...)
{
    const char *parts[3];
    jstring strs[3];
    size_t len = 1;
    va_list ap;
    va_start(ap, n);
    for (int i = 0; i < n; i++) {
        strs[i] = va_arg(ap, jstring);
        parts[i] = strs[i] ? (*env)->GetStringUTFChars(env, strs[i], NULL) : "null";
        len += strlen(parts[i]) + 1;
    }
    va_end(ap);
    char *args = calloc(len, 1), *line = malloc(len + strlen(method) + 8), key[64];
    for (int i = 0; i < n; i++) {
        if (i) strcat(args, " ");
        strcat(args, parts[i]);
        if (strs[i]) (*env)->ReleaseStringUTFChars(env, strs[i], parts[i]);
    }
    sprintf(line, n ? "game: %s %s" : "game: %s", method, args);
    snprintf(key, sizeof key, "game.%s", method);

    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID set = (*env)->GetStaticMethodID(env, sys, "setProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    (*env)->CallStaticObjectMethod(env, sys, set, (*env)->NewStringUTF(env, key), (*env)->NewStringUTF(env, args));
    jobject out = (*env)->GetStaticObjectField(env, sys,
            (*env)->GetStaticFieldID(env, sys, "out", "Ljava/io/PrintStream;"));
    jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
    free(args);
    free(line);
}

/* Decimal text of a number. */
static jstring num(JNIEnv *env, long long v)
{
    char buf[24];
    snprintf(buf, sizeof buf, "%lld", v);
    return (*env)->NewStringUTF(env, buf);
}

/* The bytes read as UTF-8 text, null for null. */
static jstring utf8(JNIEnv *env, jbyteArray bytes)
{
    if (!bytes) return NULL;
    jclass str = (*env)->FindClass(env, "java/lang/String");
    jmethodID init = (*env)->GetMethodID(env, str, "<init>", "([BLjava/lang/String;)V");
    return (*env)->NewObject(env, str, init, bytes, (*env)->NewStringUTF(env, "UTF-8"));
}

JNIEXPORT jboolean JNICALL Java_jp_co_prilevia_brave_BraveFrontierJNI_isKindle(JNIEnv *env, jclass cls)
{
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jobject v = (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, "game.kindle"));
    jstring yes = (*env)->NewStringUTF(env, "true");
    jmethodID eq = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, yes), "equals", "(Ljava/lang/Object;)Z");
    return (*env)->CallBooleanMethod(env, yes, eq, v);
}

BF(videoFinishedCallback)(JNIEnv *env, jclass cls) { record(env, "videoFinishedCallback", 0); }
BF(backButtonCallback)(JNIEnv *env, jclass cls) { record(env, "backButtonCallback", 0); }
BF(setIdentityId)(JNIEnv *env, jclass cls, jstring id) { record(env, "setIdentityId", 1, id); }
BF(setDeviceRegistrationId)(JNIEnv *env, jclass cls, jstring id) { record(env, "setDeviceRegistrationId", 1, id); }
BF(setBillingResponseCode)(JNIEnv *env, jclass cls, jstring code) { record(env, "setBillingResponseCode", 1, code); }
BF(addCampaignCode)(JNIEnv *env, jclass cls, jstring code) { record(env, "addCampaignCode", 1, code); }

BF(setMultiInvateSchemeData)(JNIEnv *env, jclass cls, jstring campaignCode, jstring token)
{
    record(env, "setMultiInvateSchemeData", 2, campaignCode, token);
}

BF(purchaseStateChangedCallback)(JNIEnv *env, jclass cls, jstring state, jstring orderId)
{
    record(env, "purchaseStateChangedCallback", 2, state, orderId);
}

BF(nativeDownloadCallback)(JNIEnv *env, jclass cls, jlong bytes, jbyteArray data, jstring hashedSalt)
{
    record(env, "nativeDownloadCallback", 3, num(env, bytes), utf8(env, data), hashedSalt);
}

LOBI(lobiCallback)(JNIEnv *env, jclass cls, jint result) { record(env, "lobiCallback", 1, num(env, result)); }
LOBI(lobiRecCallbackForPostMovie)(JNIEnv *env, jclass cls) { record(env, "lobiRecCallbackForPostMovie", 0); }

LOBI(lobiChatCallbackForCreate1on1GroupError)(JNIEnv *env, jclass cls)
{
    record(env, "lobiChatCallbackForCreate1on1GroupError", 0);
}
