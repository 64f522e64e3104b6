/*
 * Schedules, shows and reacts to the game's reminder notifications through one broadcast receiver.
 * The action travels as the intent's data URI: scheduleNotif sets four alarms whose intents carry
 * Notif1 to Notif4, and onReceive turns each of those into a notification. That notification's tap
 * and swipe send Start or Cancel back to the same receiver. cancelAlarmManager undoes
 * scheduleNotif and must rebuild equal PendingIntents to do so. Every notification uses the id
 * 12345, so at most one is on screen and a new one replaces the old.
 */
package com.solrirex.madanimals;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.solrirex.racer.SDK;

import java.util.Calendar;

public class AlarmReceiver extends BroadcastReceiver {
	/**
	 * The PendingIntents scheduleNotif last set, for request codes 0 to 3. These static fields are
	 * empty again in a new process, which is why cancelAlarmManager looks them up when they are
	 * null.
	 */
	private static PendingIntent pending1 = null;
	private static PendingIntent pending2 = null;
	private static PendingIntent pending3 = null;
	private static PendingIntent pending4 = null;
	/**
	 * Clears every notification of the app, then cancels each of the four alarms. AlarmManager
	 * only cancels an alarm whose PendingIntent matches by request code and intent, component and
	 * data included. So the lookup uses exactly the values scheduleNotif used. When no such
	 * PendingIntent exists the slot stays null and is skipped.
	 */
	public static void cancelAlarmManager() {
		NotificationManager notificationManager = (NotificationManager) SDK.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancelAll();
		
		if (pending1 == null) pending1 = scheduled(0, "Notif1");
		if (pending1 != null) {
			AlarmManager alarmManager = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pending1);
			
		}
		if (pending2 == null) pending2 = scheduled(1, "Notif2");
		if (pending2 != null) {
			AlarmManager alarmManager = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pending2);
			
		}
		if (pending3 == null) pending3 = scheduled(2, "Notif3");
		if (pending3 != null) {
			AlarmManager alarmManager = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pending3);
			
		}
		if (pending4 == null) pending4 = scheduled(3, "Notif4");
		if (pending4 != null) {
			AlarmManager alarmManager = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(pending4);
			
		}
	}

	// the reminder that scheduleNotif set, also in an earlier process; null if none
	private static PendingIntent scheduled(int requestCode, String action) {
		Intent intent = new Intent(SDK.getApplication(), AlarmReceiver.class);
		intent.setData(Uri.parse(action));
		// FLAG_NO_CREATE makes getBroadcast return null rather than create one, so a lookup never
		// registers anything new.
		return PendingIntent.getBroadcast(SDK.getApplication(), requestCode, intent, PendingIntent.FLAG_NO_CREATE);
	}

	/**
	 * Removes the single reminder, using the same id that notify posts under.
	 */
	private static final void dismiss(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.cancel(12345);
		}
	}

	/**
	 * Builds a broadcast back to this receiver with the action as its data, which onReceive reads
	 * back through getData. It reuses request code 0, the same as Notif1's alarm, yet stays a
	 * distinct PendingIntent because intent matching compares the data too. Flags 0 reuse an
	 * existing matching one unchanged.
	 */
	private PendingIntent getBroadcastIntent(Context context,
			String action) {
		Intent intent = new Intent(context, getClass());
		intent.setData(Uri.parse(action));
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	private static final void notify(Context context, Notification notification) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			notificationManager.notify(12345, notification);
			Log.d("game notify", " notify");
		}
	}

	/**
	 * Sets four one-shot alarms 24, 48, 96 and 144 hours from now, that is days 1, 2, 4 and 6; a
	 * call at 10:00 Monday fires Tuesday, Wednesday, Friday and Sunday at 10:00.
	 * FLAG_UPDATE_CURRENT returns the same PendingIntent on a repeat call, so calling again moves
	 * the alarms rather than adding more. RTC alarms do not wake the device and are delivered once
	 * it is next awake.
	 */
	public static final void scheduleNotif() {
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(System.currentTimeMillis());
		cal1.add(Calendar.HOUR, 24);
		Intent intent1 = new Intent(SDK.getApplication(), AlarmReceiver.class);
		intent1.setData(Uri.parse("Notif1"));
		pending1 = PendingIntent.getBroadcast(SDK.getApplication(), 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager1 = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
		alarmManager1.set(AlarmManager.RTC, cal1.getTimeInMillis(),pending1);
		
		Calendar cal2 = Calendar.getInstance();
		cal2.setTimeInMillis(System.currentTimeMillis());
		cal2.add(Calendar.HOUR, 48);
		Intent intent2 = new Intent(SDK.getApplication(), AlarmReceiver.class);
		intent2.setData(Uri.parse("Notif2"));
		pending2 = PendingIntent.getBroadcast(SDK.getApplication(), 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager2 = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
		alarmManager2.set(AlarmManager.RTC, cal2.getTimeInMillis(),pending2);
		
		Calendar cal3 = Calendar.getInstance();
		cal3.setTimeInMillis(System.currentTimeMillis());
		cal3.add(Calendar.HOUR, 96);
		Intent intent3 = new Intent(SDK.getApplication(), AlarmReceiver.class);
		intent3.setData(Uri.parse("Notif3"));
		pending3= PendingIntent.getBroadcast(SDK.getApplication(), 2, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager3 = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
		alarmManager3.set(AlarmManager.RTC, cal3.getTimeInMillis(),pending3);
		
		Calendar cal4 = Calendar.getInstance();
		cal4.setTimeInMillis(System.currentTimeMillis());
		cal4.add(Calendar.HOUR, 144);
		Intent intent4 = new Intent(SDK.getApplication(), AlarmReceiver.class);
		intent4.setData(Uri.parse("Notif4"));
		pending4 = PendingIntent.getBroadcast(SDK.getApplication(), 3, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmManager4 = (AlarmManager) SDK.getApplication().getSystemService(Context.ALARM_SERVICE);
		alarmManager4.set(AlarmManager.RTC, cal4.getTimeInMillis(),pending4);
		
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an Activity.
	 */
	private static final void startGame(Context context) {
		Intent intent = new Intent(context, GameActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);		
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Both checks drop broadcasts that carry no action to read.
		if (intent == null) {
			return;
		}		
		Uri data = intent.getData();
		Log.d("game notify", "onReceive");
		if (data == null) {
			return;
		}		
		// Intents this class builds hold a bare word such as Notif1 as the URI, and toString gives
		// that word back.
		String action = data.toString();
		Log.d("game notify", "action: " +action);
		// The four Notif branches differ only in their text resource. Each sets the tap to send
		// Start and the swipe-away to send Cancel.
		if ("Notif1".equals(action)) {
			Notification notification = new Notification(R.drawable.ic_launcher, SDK.getApplication().getString(R.string.app_name), System.currentTimeMillis());
			String title = SDK.getApplication().getString(R.string.app_name);
			String content = SDK.getApplication().getString(R.string.notify_text1);
			PendingIntent contentIntent = getBroadcastIntent(context,"Start");
			notification.deleteIntent = getBroadcastIntent(context,"Cancel");
			notification.setLatestEventInfo(SDK.getApplication(),title, content, contentIntent);
			notify(context, notification);										
		}
		else if ("Notif2".equals(action)) {
			Notification notification = new Notification(R.drawable.ic_launcher, SDK.getApplication().getString(R.string.app_name), System.currentTimeMillis());
			String title = SDK.getApplication().getString(R.string.app_name);
			String content = SDK.getApplication().getString(R.string.notify_text2);
			PendingIntent contentIntent = getBroadcastIntent(context,"Start");
			notification.deleteIntent = getBroadcastIntent(context,"Cancel");
			notification.setLatestEventInfo(SDK.getApplication(),title, content, contentIntent);
			notify(context, notification);									
		} 
		
		else if ("Notif3".equals(action)) {
			Notification notification = new Notification(R.drawable.ic_launcher, SDK.getApplication().getString(R.string.app_name), System.currentTimeMillis());
			String title = SDK.getApplication().getString(R.string.app_name);
			String content = SDK.getApplication().getString(R.string.notify_text3);
			PendingIntent contentIntent = getBroadcastIntent(context,"Start");
			notification.deleteIntent = getBroadcastIntent(context,"Cancel");
			notification.setLatestEventInfo(SDK.getApplication(),title, content, contentIntent);
			notify(context, notification);									
		} 
		else if ("Notif4".equals(action)) {
			Notification notification = new Notification(R.drawable.ic_launcher, SDK.getApplication().getString(R.string.app_name), System.currentTimeMillis());
			String title = SDK.getApplication().getString(R.string.app_name);
			String content = SDK.getApplication().getString(R.string.notify_text4);
			PendingIntent contentIntent = getBroadcastIntent(context,"Start");
			notification.deleteIntent = getBroadcastIntent(context,"Cancel");
			notification.setLatestEventInfo(SDK.getApplication(),title, content, contentIntent);
			notify(context, notification);									
		} 
		else if ("Cancel".equals(action)) {
			// Cancel, sent by the notification's deleteIntent, only clears the reminder.
			dismiss(context);
		} else if ("Delete".equals(action)) {
			dismiss(context);
		} 

		// Start matches none of the branches above, so it is tested on its own; the notification
		// is removed before the game activity opens.
		if ("Start".equals(action)) {
			dismiss(context);
			startGame(context);
		} 

	}

}
