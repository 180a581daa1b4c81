/*
 * Stand-in for Firebase Remote Config (a remote service, not served here): no value is ever
 * fetched, so every key answers the default, 0.
 */
package com.google.firebase.remoteconfig;

public final class FirebaseRemoteConfig {
    public static final long DEFAULT_VALUE_FOR_LONG = 0L;
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfig() {
    }

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        return DEFAULT_VALUE_FOR_LONG;
    }
}
