/*
 * Drives GameActivity through its public calls under Robolectric and reads the outcome from
 * Android shadows, the log, text printed while a call runs, and static fields of the library
 * classes. The helpers install a store package, capture printed output, confirm dialogs and count
 * log lines; most tests begin from a fresh start().
 */
package com.solrirex.madanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.facebook.GameRequestDialog;
import com.google.android.gms.games.Games;
import com.solrirex.racer.SDK;
import com.solrirex.racer.ads.AdBannerType;
import com.solrirex.util.IabHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<GameActivity> controller;

	/**
	 * setup runs the activity up to resumed and visible; the controller is kept so a test can
	 * drive the lifecycle further.
	 */
	private GameActivity start() {
		controller = Robolectric.buildActivity(GameActivity.class).setup();
		return controller.get();
	}

	// the store app, another program, as the device has it
	private void installStore() {
		// Registering the store as a launchable activity makes its package known, so billing setup
		// finds it; without this, setup reports billing unavailable, as
		// purchaseWithoutBillingFails expects.
		ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, launcher);
	}

	// what the engine prints of what it is told while the job runs
	private static String engineSays(Runnable job) {
		// The real stream is kept and put back in finally, even if the job throws, so later tests
		// print to the console again.
		PrintStream out = System.out;
		ByteArrayOutputStream said = new ByteArrayOutputStream();
		System.setOut(new PrintStream(said, true));
		try {
			job.run();
		} finally {
			System.setOut(out);
		}
		return said.toString();
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs whatever the click posted before the test goes on to its
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int timesLogged(String tag, String message) {
		int times = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// A prefix match lets a test ignore trailing text, such as the " (response: 1)" that
			// IabResult's toString adds after the message.
			if (item.msg.startsWith(message)) times++;
		}
		return times;
	}

	private static boolean logged(String tag, String message) {
		return timesLogged(tag, message) > 0;
	}

	private NotificationManager notifications() {
		return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	private Intent reminder(String data) {
		// The receiver goes by this data: in these tests "Notif1" to "Notif4" post a reminder,
		// while no data or "Later" posts nothing.
		return new Intent(app, AlarmReceiver.class).setData(Uri.parse(data));
	}

	@Test
	public void exitConfirmedClearsRemindersAndSetsFour() {
		GameActivity activity = start();
		new AlarmReceiver().onReceive(app, reminder("Notif1"));
		// Taken before the exit so each alarm's expected time is measured from it; the check
		// allows one minute of slack.
		long now = System.currentTimeMillis();
		activity.ExitGame();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mad Animals", shadowOf(exit).getTitle());
		confirm(exit);

		assertNull(shadowOf(notifications()).getNotification(12345));
		List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
		assertEquals(4, alarms.size());
		int[] hours = {24, 48, 96, 144};
		for (int n = 0; n < 4; n++) {
			ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(n);
			assertEquals(AlarmManager.RTC, alarm.getType());
			// For n = 2 the alarm is due 96 hours later, now + 345,600,000 ms, and carries
			// "Notif3".
			assertEquals(now + hours[n] * 3600000L, alarm.getTriggerAtMs(), 60000);
			assertEquals("Notif" + (n + 1), shadowOf(alarm.operation).getSavedIntent().getDataString());
		}
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void reminderPostsTextAndStartOpensGame() {
		AlarmReceiver receiver = new AlarmReceiver();
		// An intent with no data and one with unknown data must both leave no notification behind.
		receiver.onReceive(app, new Intent(app, AlarmReceiver.class));
		receiver.onReceive(app, reminder("Later"));
		assertNull(shadowOf(notifications()).getNotification(12345));

		receiver.onReceive(app, reminder("Notif3"));
		Notification posted = shadowOf(notifications()).getNotification(12345);
		assertEquals("Mad Animals", posted.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals(app.getString(R.string.notify_text3), posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// Sending the delete intent's saved intent back to the receiver acts as the user swiping
		// the reminder away.
		receiver.onReceive(app, shadowOf(posted.deleteIntent).getSavedIntent());
		assertNull(shadowOf(notifications()).getNotification(12345));

		receiver.onReceive(app, reminder("Notif4"));
		posted = shadowOf(notifications()).getNotification(12345);
		// Likewise for a tap: the content intent clears the reminder and opens the game.
		receiver.onReceive(app, shadowOf(posted.contentIntent).getSavedIntent());
		assertNull(shadowOf(notifications()).getNotification(12345));
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), opened.getComponent().getClassName());
		// Masking keeps only the new-task bit, which Android needs to start an activity from a
		// receiver's non-activity context; other flags may also be set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void backKeyReachesExitConfirmation() {
		GameActivity activity = start();
		// Both halves of the key press are sent because Android's default back handling acts on
		// the key coming up.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Mad Animals", shadowOf(exit).getTitle());
		confirm(exit);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void unpaidPurchaseTellsEngineAndIsNotConsumed() {
		installStore();
		GameActivity activity = start();
		// The store is installed, so setup succeeds and f(3) reaches the purchase, which IabHelper
		// answers unpaid with response 1; the engine then hears result 8 and nothing is consumed.
		String said = engineSays(() -> activity.f(3));
		assertTrue(said, said.contains("engine: item 3 purchase result 8"));
		assertTrue(logged("GameActivity", "Purchase finished: IabResult: Not paid: com.solrirex.madanimals.item3"));
		assertFalse(logged("GameActivity", "Consumption finished"));
	}

	@Test
	public void paidPurchaseIsConsumed() throws Exception {
		installStore();
		GameActivity activity = start();
		// paid is private and static in IabHelper, so reflection turns it on; the finally turns it
		// off again so later tests in the same run see unpaid purchases.
		Field paid = IabHelper.class.getDeclaredField("paid");
		paid.setAccessible(true);
		paid.set(null, true);
		String said;
		try {
			said = engineSays(() -> activity.f(4));
		} finally {
			paid.set(null, false);
		}
		assertTrue(said, said.contains("engine: item 4 purchase result 7"));
		assertTrue(logged("GameActivity", "Consumption successful."));
	}

	@Test
	public void purchaseWithoutBillingFails() {
		// No store is installed here, so billing setup reports unavailable; the engine is still
		// answered, with 8, and a toast tells the player.
		GameActivity activity = start();
		String said = engineSays(() -> activity.f(5));
		assertTrue(said, said.contains("engine: item 5 purchase result 8"));
		assertEquals("Iab setting invalid.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void facebookLoginThenLogout() {
		GameActivity activity = start();
		assertFalse(activity.IsFacebookLogin());
		activity.FacebookLogin();
		assertTrue(activity.IsFacebookLogin());
		activity.FacebookLogout();
		assertFalse(activity.IsFacebookLogin());
	}

	@Test
	public void facebookSessionAndDeepLinkAcrossRecreate() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.me/madanimals"));
		// Built with a view intent so the activity starts from a link; recreate saves instance
		// state and builds a new activity from it.
		controller = Robolectric.buildActivity(GameActivity.class, link).setup();
		controller.get().FacebookLogin();
		controller.recreate();
		assertTrue(controller.get().IsFacebookLogin());
		// Logged once over two creations, because the first reading clears the link from the
		// intent.
		assertEquals(1, timesLogged("FBConnect", "deep link: https://fb.me/madanimals"));
	}

	@Test
	public void facebookInviteSendsRequest() {
		GameActivity activity = start();
		activity.FacebookInvite();
		AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(invite).getMessage().toString();
		assertTrue(message, message.contains("Mad Animals"));
		confirm(invite);
		assertTrue(GameRequestDialog.sentRequests.contains(message));
	}

	@Test
	public void signedOutOnlyNegativeScoreSignsIn() {
		GameActivity activity = start();
		// While signed out a normal score neither signs in nor is recorded; only -1 starts
		// sign-in, which succeeds on the default connected network.
		activity.SubmitLeaderBoard("board", 50);
		assertFalse(activity.isSignedIn());
		activity.SubmitLeaderBoard("board", -1);
		assertTrue(activity.isSignedIn());
		assertTrue(logged("GameActivity", "onSignInSucceeded."));
		assertNull(Games.Leaderboards.bestScores.get("board"));
	}

	@Test
	public void signedInScoresKeepBestAndNegativeOpensBoard() {
		GameActivity activity = start();
		activity.beginUserInitiatedSignIn();
		// Once signed in, scores are submitted: 120 then 80 leaves the best at 120, and -1 opens
		// the board for that id instead of being submitted.
		activity.SubmitLeaderBoard("best", 120);
		activity.SubmitLeaderBoard("best", 80);
		assertEquals(120L, (long) Games.Leaderboards.bestScores.get("best"));
		activity.SubmitLeaderBoard("best", -1);
		ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GameActivity.REQUEST_LEADERBOARD, board.requestCode);
		assertEquals("best", board.intent.getStringExtra(Games.Leaderboards.EXTRA_ID));
	}

	@Test
	public void signInFailsWithoutNetwork() {
		GameActivity activity = start();
		// With no active network the Play Games client cannot connect, so the sign-in asked for by
		// -1 fails.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		activity.SubmitLeaderBoard("board", -1);
		assertFalse(activity.isSignedIn());
		assertTrue(logged("GameActivity", "onSignInFailed."));
	}

	@Test
	public void gameStartRequestsHiddenBannerThenShowsAndHidesIt() {
		GameActivity activity = start();
		// The counters are static, so the test reads the count first and checks only the rise.
		int fullScreen = SDK.fullScreenAdsShown;
		activity.OnGameStart();
		assertEquals(AdBannerType.CENTER_BOTTOM, SDK.bannerType);
		assertFalse(SDK.bannerShown);
		assertEquals(fullScreen + 1, SDK.fullScreenAdsShown);
		activity.ShowBannerAd(true);
		assertTrue(SDK.bannerShown);
		activity.ShowBannerAd(false);
		assertFalse(SDK.bannerShown);
	}

	@Test
	public void pauseHidesBannerAndShowsGameAd() {
		GameActivity activity = start();
		activity.ShowBannerAd(true);
		int ads = SDK.gameAdsShown;
		// Pausing with false shows no ad; only true hides the banner and shows one game ad.
		activity.OnGamePause(false);
		assertEquals(ads, SDK.gameAdsShown);
		activity.OnGamePause(true);
		assertFalse(SDK.bannerShown);
		assertEquals(ads + 1, SDK.gameAdsShown);
	}

	@Test
	public void gameOverShowsAdOnFifthThenEverySixth() {
		GameActivity activity = start();
		int ads = SDK.gameAdsShown;
		// Running totals after each of eleven game overs: the first ad comes on the 5th, the next
		// six later, on the 11th.
		int[] expected = {0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 2};
		for (int over : expected) {
			activity.GameOver(false);
			assertEquals(ads + over, SDK.gameAdsShown);
		}
	}

	@Test
	public void adWallVideoRewardsEngine() throws Exception {
		GameActivity activity = start();
		assertTrue(activity.isVideoAvailable());
		activity.OnGameStart();
		String said = "";
		// Up to 50 tries 200 ms apart, about 10 s, which covers the 3 s delay; each try calls
		// OnAdWall anew until the reward is printed.
		for (int tries = 0; tries < 50 && !said.contains("engine: reward 1 amount 0"); tries++) {
			Thread.sleep(200); // the game hooks up its video listener 3 s after the start
			said = engineSays(() -> activity.OnAdWall());
		}
		assertTrue(said, said.contains("engine: reward 1 amount 0"));
	}

	@Test
	public void storeLinksAndInstalledPackages() {
		GameActivity activity = start();
		activity.JumpNewGame();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals("https://play.google.com/store/apps/details?id=com.solrirex.cityracing3d", web.getDataString());
		installStore();
		activity.RateGame();
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("market://details?id=com.solrirex.madanimals", page.getDataString());
		assertEquals("com.android.vending", page.getComponent().getPackageName());
		activity.OpenURL("https://example.com/news");
		Intent url = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertEquals("https://example.com/news", url.getDataString());
		assertTrue(activity.CheckInstalled("com.solrirex.madanimals"));
		assertFalse(activity.CheckInstalled("com.solrirex.notthere"));
	}

	@Test
	public void deviceIdFallsBackToAndroidId() {
		GameActivity activity = start();
		// Without a telephony device id the ANDROID_ID is returned; once the phone reports one,
		// that wins.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", activity.GetDeviceId());
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240051111110");
		assertEquals("358240051111110", activity.GetDeviceId());
	}

	@Test
	public void networkOnAndOff() {
		GameActivity activity = start();
		// Robolectric's default active network is connected; a disconnected one and none at all
		// both read as unavailable.
		assertTrue(activity.IsNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(activity.IsNetworkAvailable());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(activity.IsNetworkAvailable());
	}
}
