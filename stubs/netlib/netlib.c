/*
 * Stand-in for the app's native library libnetlib, which is not in the project.
 * It holds no server address and no key: getServerUrl returns the setting
 * legame.server.url (a Java system property), or null when it is not set,
 * so that the app talks to the stand-in backend on this machine.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_android_game_analytics_network_util_NetLib_getServerUrl(JNIEnv *env, jclass cls)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
                                                      "(Ljava/lang/String;)Ljava/lang/String;");
    jstring key = (*env)->NewStringUTF(env, "legame.server.url");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
}
