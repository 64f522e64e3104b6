// Stand-in for the maker's ad and publishing SDK (not rebuilt): no network, no real ads.
// It keeps the running activity, asks before exit, and keeps (and logs) what ads were asked for.
package com.solrirex.racer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.util.Log;

import com.solrirex.racer.ads.AdBannerType;
import com.solrirex.racer.ads.dialog.listener.OnExitListener;

public class SDK {
	private static final String TAG = "SDK";
	private static Application application;
	private static Activity activity;
	public static boolean smallBanner;
	public static AdBannerType bannerType;
	public static boolean bannerShown;
	public static int fullScreenAdsShown;
	public static int gameAdsShown;

	static void setApplication(Application app) {
		application = app;
	}

	public static Application getApplication() {
		return application;
	}

	public static void onCreate(Activity a) { activity = a; }
	public static void onStart(Activity a) { activity = a; }
	public static void onResume(Activity a) { activity = a; }
	public static void onPause(Activity a) { activity = a; }
	public static void onStop(Activity a) { activity = a; }

	public static void onDestroy(Activity a) {
		if (activity == a) {
			activity = null;
		}
	}

	public static void exit(Activity a, final OnExitListener listener) {
		new AlertDialog.Builder(a).setTitle(a.getApplicationInfo().loadLabel(a.getPackageManager()))
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.onExitEvent();
					}
				})
				.setNegativeButton("No", null).show();
	}

	public static void onBackPressed() {
		final Activity running = activity;
		exit(running, new OnExitListener() {
			@Override
			public void onExitEvent() {
				running.finish();
			}
		});
	}

	public static void setSmallBanner(boolean small) {
		smallBanner = small;
		Log.d(TAG, "small banner: " + small);
	}

	public static void adRequestBanner(Activity a, AdBannerType type) {
		bannerType = type;
		Log.d(TAG, "banner requested at " + type);
	}

	public static void showBanner(Activity a) {
		bannerShown = true;
		Log.d(TAG, "banner shown");
	}

	public static void hideBanner(Activity a) {
		bannerShown = false;
		Log.d(TAG, "banner hidden");
	}

	public static void showFullScreen(Activity a) {
		fullScreenAdsShown++;
		Log.d(TAG, "full-screen ad shown");
	}

	public static void showGameAd(Activity a) {
		gameAdsShown++;
		Log.d(TAG, "game ad shown");
	}
}
