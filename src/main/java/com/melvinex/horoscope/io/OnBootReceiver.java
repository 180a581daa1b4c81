/*
 * Schedules a daily wake-up alarm that broadcasts to TimeAlarm, and replaces that alarm with a
 * fresh one on each broadcast it receives.
 */
package com.melvinex.horoscope.io;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class OnBootReceiver extends BroadcastReceiver {

	public static void setAlarm(Context context) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		long currentTime = System.currentTimeMillis();
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, currentTime + getOffset(), AlarmManager.INTERVAL_DAY,
				getPendingIntent(context));
	}

	public static void cancelAlarm(Context context) {
		AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		mgr.cancel(getPendingIntent(context));
	}

	/**
	 * setAlarm and cancelAlarm both build an equal intent with request code 0, which lets cancel
	 * match the alarm that was set.
	 */
	private static PendingIntent getPendingIntent(Context context) {
		int REQUEST_CODE = 0;
		Intent i = new Intent(context, TimeAlarm.class);
		return (PendingIntent.getBroadcast(context, REQUEST_CODE, i, 0));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		cancelAlarm(context);
		setAlarm(context);
	}

	private static int getOffset() {
		long currentTimeMillis = System.currentTimeMillis();
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTimeMillis);
		// At 14:20 the offset is 40 minutes plus 10 hours plus these 25200000 ms (7 hours), so the
		// first alarm lands near 08:00 the next day; the current seconds are not cleared.
		int offset = 25200000;
		offset += (60 - calendar.get(Calendar.MINUTE)) * 60 * 1000;
		offset += (24 - calendar.get(Calendar.HOUR_OF_DAY)) * 60 * 60 * 1000;
		return offset;
	}

}
