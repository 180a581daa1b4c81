/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.networkTest.enums;

public enum TimeSources {
    GPS, NTP, Device
}
