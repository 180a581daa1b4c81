/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.iab.omid.library.startapp;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time formatting: a timestamp string, a date-time string and the parts of a time in millis. */
public final class b_2 {
    private b_2() {
    }

    public static String a(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String b(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date(millis));
    }

    public static com.startapp.sdk.a.b c(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        com.startapp.sdk.a.b parts = new com.startapp.sdk.a.b();
        parts.a = calendar.get(Calendar.YEAR);
        parts.b = calendar.get(Calendar.MONTH) + 1;
        parts.c = calendar.get(Calendar.DAY_OF_MONTH);
        parts.d = calendar.get(Calendar.HOUR_OF_DAY);
        parts.e = calendar.get(Calendar.MINUTE);
        parts.f = calendar.get(Calendar.SECOND);
        parts.g = calendar.get(Calendar.MILLISECOND);
        return parts;
    }
}
