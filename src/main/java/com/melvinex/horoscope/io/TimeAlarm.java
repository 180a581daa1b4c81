/*
 * Posts a reminder notification when the daily alarm set by OnBootReceiver fires, unless
 * notifications are turned off in preferences. Tapping the notification opens MainActivity and
 * dismisses it.
 */
package com.melvinex.horoscope.io;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.melvinex.horoscope.MainActivity;
import com.melvinex.horoscope.R;

public class TimeAlarm extends BroadcastReceiver {

	NotificationManager nm;

	@Override
	public void onReceive(Context context, Intent intent) {
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		boolean isNotificationEnable = new PreferenceManager().isNotificationEnable(context);
		if (isNotificationEnable) {
			Intent appIntent = new Intent(context, MainActivity.class);
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, appIntent, 0);
			long when = System.currentTimeMillis();

			String title = context.getString(R.string.chk_horoscope_tarot);
			String text = context.getString(R.string.chk_horoscope_tarot);
			// Title and text come from the same string resource, and only the default lights are
			// requested.
			NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context).setWhen(when)
					.setContentTitle(title).setContentText(text).setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(true)
					.setDefaults(Notification.DEFAULT_LIGHTS).setContentIntent(contentIntent);

			Notification notification = notificationBuilder.build();

			// The fixed id 1 makes each new reminder replace the previous one if it is still
			// showing.
			nm.notify(1, notification);
		}
	}
}
