/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.sdk.a;

/** The parts of a time: year, month (1 to 12), day, hour, minute, second and millisecond. */
public final class b {
    public int a;
    public int b;
    public int c;
    public int d;
    public int e;
    public int f;
    public int g;
}
