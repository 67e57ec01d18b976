/*
 * Loads the netlib native library when the class loads and exposes its two native string getters.
 */
package com.android.game.analytics.network.util;

public class NetLib {
    static{
        System.loadLibrary("netlib");
    }

    public static native String getSecrectKey();

    public static native String getServerUrl();
}
