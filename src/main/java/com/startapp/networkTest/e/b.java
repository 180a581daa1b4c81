/*
 * Keeps a corrected wall-clock time by pairing the latest NTP result or GPS fix with
 * SystemClock.elapsedRealtime, so readings advance by the monotonic clock and not the device
 * clock. NtpSyncTask fetches NTP time in the background, and a(Location) records GPS fixes. The
 * static b() and a() read the instance from c.b(), use whichever source was set more recently, and
 * request a resync when NTP is missing or older than 8 hours. Fields shared with the background
 * task use volatile flags.
 */
package com.startapp.networkTest.e;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.SystemClock;

import com.iab.omid.library.startapp.b_2;
import com.startapp.networkTest.c;
import com.startapp.networkTest.data.TimeInfo;
import com.startapp.networkTest.enums.TimeSources;

import java.util.TimeZone;

public class b {
    /**
     * Starts at 0, so requestSync is throttled only during the first 30 seconds after boot until a
     * lookup fails.
     */
    private long lastFailedSync;
    private volatile boolean syncRunning = false;
    private volatile boolean ntpSynced = false;
    private volatile boolean gpsSet = false;
    /**
     * Both elapsed and time values stay -1 until their source is first set.
     */
    private long ntpElapsed = -1L;
    private long ntpTime = -1L;
    private long gpsElapsed = -1L;
    private long gpsTime = -1L;
    private com.startapp.networkTest.e.a ntpClient = new com.startapp.networkTest.e.a();

    public b() {
        // A sync only starts when w() is true. requestSync() applies the same check for later
        // resyncs.
        if (c.d().w()) {
            startSync();
        }
    }

    private void startSync() {
        // executeOnExecutor only exists from HONEYCOMB on, so older platforms use plain execute().
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            new NtpSyncTask().execute();
            return;
        }
        new NtpSyncTask().executeOnExecutor(com.startapp.networkTest.threads.a.a().b());
    }

    // Starts another sync unless one is running or the last failed attempt was under 30 seconds ago
    private void requestSync() {
        if (c.d().w() && !syncRunning && SystemClock.elapsedRealtime() - lastFailedSync > 30000L) {
            startSync();
        }
    }

    public static long b() {
        b clock = c.b();
        long syncedTime;
        long elapsedRealtime;
        long syncedElapsed;
        // ntpElapsed starts at -1, so any GPS fix wins until an NTP sync succeeds.
        if (clock.gpsSet && clock.gpsElapsed > clock.ntpElapsed) {
            // Resync when the last NTP sync is older than 8 hours
            if (SystemClock.elapsedRealtime() - clock.ntpElapsed > 28800000L) {
                clock.requestSync();
            }
            syncedTime = clock.gpsTime;
            elapsedRealtime = SystemClock.elapsedRealtime();
            syncedElapsed = clock.gpsElapsed;
        } else {
            if (!clock.ntpSynced) {
                clock.requestSync();
                // With no NTP sync and no newer GPS fix, the device clock is returned while a sync
                // is requested.
                return System.currentTimeMillis();
            }
            if (SystemClock.elapsedRealtime() - clock.ntpElapsed > 28800000L) {
                clock.requestSync();
            }
            syncedTime = clock.ntpTime;
            elapsedRealtime = SystemClock.elapsedRealtime();
            syncedElapsed = clock.ntpElapsed;
        }
        // Adds the time passed since the sync. Example: ntpTime 1,000,000 at ntpElapsed 5,000 and
        // elapsedRealtime now 8,000 gives 1,003,000.
        return syncedTime + (elapsedRealtime - syncedElapsed);
    }

    public static TimeInfo a() {
        b clock = c.b();
        TimeInfo info = new TimeInfo();
        // True once either source has ever been set, even if the result later falls back to the
        // device clock.
        info.IsSynced = clock.ntpSynced || clock.gpsSet;
        long time;
        if (clock.gpsSet && clock.gpsElapsed > clock.ntpElapsed) {
            time = clock.gpsTime + (SystemClock.elapsedRealtime() - clock.gpsElapsed);
            // Positive when the device clock is ahead. Example: device 10,500 and corrected 10,000
            // give 500.
            info.DeviceDriftMillis = System.currentTimeMillis() - time;
            // Equals elapsedRealtime minus gpsElapsed, the time since the fix was recorded.
            info.MillisSinceLastSync = time - clock.gpsTime;
            info.TimeSource = TimeSources.GPS;
            if (SystemClock.elapsedRealtime() - clock.ntpElapsed > 28800000L) {
                clock.requestSync();
            }
        } else if (clock.ntpSynced) {
            if (SystemClock.elapsedRealtime() - clock.ntpElapsed > 28800000L) {
                clock.requestSync();
            }
            time = clock.ntpTime + (SystemClock.elapsedRealtime() - clock.ntpElapsed);
            info.DeviceDriftMillis = System.currentTimeMillis() - time;
            info.MillisSinceLastSync = time - clock.ntpTime;
            info.TimeSource = TimeSources.NTP;
        } else {
            // In this branch, drift and time since sync keep the TimeInfo defaults.
            clock.requestSync();
            time = System.currentTimeMillis();
            info.TimeSource = TimeSources.Device;
        }
        info.TimestampTableau = b_2.a(time);
        info.TimestampDateTime = b_2.b(time);
        // Converts the zone offset from milliseconds to hours. Example: 19,800,000 ms gives 5.5.
        info.TimestampOffset = TimeZone.getDefault().getOffset(time) / 1000.0F / 60.0F / 60.0F;
        info.TimestampMillis = time;
        com.startapp.sdk.a.b parts = b_2.c(time);
        info.year = parts.a;
        info.month = parts.b;
        info.day = parts.c;
        info.hour = parts.d;
        info.minute = parts.e;
        info.second = parts.f;
        info.millisecond = parts.g;
        return info;
    }

    public final void a(Location location) {
        // Pairs the fix's own time with elapsedRealtime at the moment of this call, and later
        // reads advance from that pair.
        gpsTime = location.getTime();
        gpsElapsed = SystemClock.elapsedRealtime();
        gpsSet = true;
    }

    final class NtpSyncTask extends AsyncTask {
        @Override
        protected final Object doInBackground(Object[] params) {
            return sync();
        }

        @Override
        protected final void onPreExecute() {
            // Marks a sync as running so requestSync() will not start an overlapping one.
            // onPostExecute clears the flag.
            syncRunning = true;
        }

        private Void sync() {
            try {
                // Only when ntpClient.a(host) returns true is ntpClient.a() read as the time.
                if (ntpClient.a("0.de.pool.ntp.org")) {
                    long time = ntpClient.a();
                    // Only accept a plausible NTP result
                    if (time > 1458564533202L && time < 3468524400000L) {
                        // Recording elapsedRealtime together with the time gives b() and a() their
                        // anchor pair.
                        ntpElapsed = SystemClock.elapsedRealtime();
                        ntpTime = time;
                        ntpSynced = true;
                    }
                } else {
                    // Only a failed lookup sets lastFailedSync for the 30-second backoff. A
                    // rejected result or an exception leaves it unchanged.
                    lastFailedSync = SystemClock.elapsedRealtime();
                }
            } catch (Exception e) {
            }
            // An exception is swallowed here, but onPostExecute still runs and clears syncRunning.
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            syncRunning = false;
        }
    }
}
