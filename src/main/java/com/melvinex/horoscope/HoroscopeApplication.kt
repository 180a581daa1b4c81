/*
 * Application subclass that, on each process start, initializes the Audience Network ads SDK and
 * keeps the Firebase Remote Config singleton in a field for app-wide use.
 */
package com.melvinex.horoscope

import android.app.Application

import com.facebook.ads.AudienceNetworkAds
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class HoroscopeApplication : Application() {

    lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreate() {
        super.onCreate()
        AudienceNetworkAds.initialize(this)

        remoteConfig = FirebaseRemoteConfig.getInstance()
    }
}
