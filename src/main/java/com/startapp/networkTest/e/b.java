package com.startapp.networkTest.e;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c_2;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;

import java.util.Date;
import java.util.TimeZone;

public class b {
    private static final String a_4;
    private long e;
    private volatile boolean b_3 = false;
    private volatile boolean c = false;
    private volatile boolean d = false;
    private long f = -1L;
    private long g = -1L;
    private long h = -1L;
    private long i = -1L;
    private com.startapp.networkTest.e.a j = new com.startapp.networkTest.e.a();

    static {
        a_4 = "b";
    }

    public b() {
        // A sync only starts when w() is true. e() applies the same check for later resyncs.
        if (c_2.d().w()) {
            d();
        }
    }

    private void d() {
        // Before API 11, execute() is used. Later versions run the task on the shared executor
        // from the threads package.
        if (Build.VERSION.SDK_INT < 11) {
            new a().execute(new Void[0]);
            return;
        }
        new a().executeOnExecutor(com.startapp.networkTest.threads.a.a().b(), new Void[0]);
    }

    // Starts another sync unless one is running or the last failed attempt was under 30 seconds ago
    private void e() {
        if (c_2.d().w() && !b_3 && SystemClock.elapsedRealtime() - e > 30000L) {
            d();
        }
    }

    /**
     * Returns the current time from the GPS fix if it is newer than the last NTP sync, else from
     * NTP, else from the device clock. For example, a GPS time of 1,000,000 recorded at elapsed
     * 5,000 and read at elapsed 8,000 gives 1,003,000.
     */
    public static long b() {
        b b1 = c_2.b();
        long i;
        long elapsedRealtime;
        long h;
        // f starts at -1, so any GPS fix wins until an NTP sync succeeds.
        if (b1.d && b1.h > b1.f) {
            // Resync when the last NTP sync is older than 8 hours
            if (SystemClock.elapsedRealtime() - b1.f > 28800000L) {
                b1.e();
            }
            i = b1.i;
            elapsedRealtime = SystemClock.elapsedRealtime();
            h = b1.h;
        } else {
            // With no sync of either kind, this starts one and falls back to the device clock for
            // now.
            if (!b1.c) {
                b1.e();
                return System.currentTimeMillis();
            }
            if (SystemClock.elapsedRealtime() - b1.f > 28800000L) {
                b1.e();
            }
            i = b1.g;
            elapsedRealtime = SystemClock.elapsedRealtime();
            h = b1.f;
        }
        return i + (elapsedRealtime - h);
    }

    public static TimeInfo a() {
        b b1 = c_2.b();
        TimeInfo info = new TimeInfo();
        info.IsSynced = b1.c || b1.d;
        long l;
        if (b1.d && b1.h > b1.f) {
            l = b1.i + (SystemClock.elapsedRealtime() - b1.h);
            // The drift is positive when the device clock is ahead of the synced time.
            info.DeviceDriftMillis = System.currentTimeMillis() - l;
            info.MillisSinceLastSync = l - b1.i;
            info.TimeSource = TimeSources.GPS;
            if (SystemClock.elapsedRealtime() - b1.f > 28800000L) {
                b1.e();
            }
        } else if (b1.c) {
            if (SystemClock.elapsedRealtime() - b1.f > 28800000L) {
                b1.e();
            }
            l = b1.g + (SystemClock.elapsedRealtime() - b1.f);
            info.DeviceDriftMillis = System.currentTimeMillis() - l;
            info.MillisSinceLastSync = l - b1.g;
            info.TimeSource = TimeSources.NTP;
        } else {
            b1.e();
            l = System.currentTimeMillis();
            info.TimeSource = TimeSources.Device;
        }
        info.TimestampTableau = b_2.a(l);
        info.TimestampDateTime = b_2.b(l);
        // The zone offset is converted from milliseconds to hours, e.g. 19,800,000 ms gives 5.5.
        info.TimestampOffset = TimeZone.getDefault().getOffset(l) / 1000.0F / 60.0F / 60.0F;
        info.TimestampMillis = l;
        com.startapp.sdk.a.b parts = b_2.c(l);
        info.year = parts.a;
        info.month = parts.b;
        info.day = parts.c;
        info.hour = parts.d;
        info.minute = parts.e;
        info.second = parts.f;
        info.millisecond = parts.g;
        return info;
    }

    /**
     * Anchors the GPS time to the elapsed-realtime clock, which does not jump when the wall clock
     * is changed.
     */
    public final void a(Location location) {
        i = location.getTime();
        h = SystemClock.elapsedRealtime();
        d = true;
    }

    final class a extends AsyncTask {
        private b a;

        a() {
            a = b.this;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return a();
        }

        @Override
        protected final void onPreExecute() {
            // Marks a sync as running so e() will not start an overlapping one. onPostExecute
            // clears the flag.
            a.b_3 = true;
        }

        private Void a() {
            try {
                String s = b.a_4;
                if (a.j.a("0.de.pool.ntp.org")) {
                    long ntpTime = a.j.a();
                    // Only accept a plausible NTP result
                    if (ntpTime > 1458564533202L && ntpTime < 3468524400000L) {
                        a.f = SystemClock.elapsedRealtime();
                        a.g = ntpTime;
                        String s1 = b.a_4;
                        new StringBuilder("Time: ").append(new Date(a.g).toString());
                        a.c = true;
                    }
                } else {
                    String s1 = b.a_4;
                    // Only a failed lookup sets e for the 30-second backoff. A rejected result or
                    // an exception leaves e unchanged.
                    a.e = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            a.b_3 = false;
        }
    }
}
