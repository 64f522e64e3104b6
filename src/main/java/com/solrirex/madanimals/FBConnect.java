/*
 * Wraps one Facebook session for an activity, which forwards its lifecycle calls here: onCreate
 * restores the session from saved state and onSaveInstanceState writes it back, so a login
 * survives recreation. The session is null until onCreate, so the other session calls need
 * onCreate to have run first. The newest instance is kept in a static field, which the static
 * login and logout calls use.
 */
package com.solrirex.madanimals;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.GameRequestDialog;
import com.facebook.Session;

// Facebook glue: the login session, friend invites and the deep link that opened the game.
public class FBConnect {
	private static final String TAG = "FBConnect";
	private static FBConnect sharedInstance;
	private final String mAppId;
	private final Activity mActivity;
	private Session mSession;
	private AlertDialog mRequestDialog;

	private FBConnect(String appId, Activity activity) {
		mAppId = appId;
		mActivity = activity;
	}

	public static FBConnect createSharedInstance(String appId, Activity activity) {
		// Each call replaces the earlier instance, so fbDidLogin and fbDidLogout reach only the
		// newest one.
		sharedInstance = new FBConnect(appId, activity);
		return sharedInstance;
	}

	public void onCreate(Bundle savedInstanceState) {
		mSession = Session.restoreSession(mAppId, savedInstanceState);
	}

	public void onResume() {
		// the local session stays as it is across pauses
	}

	public void DeepLinking() {
		Intent intent = mActivity.getIntent();
		Uri link = intent.getData();
		if (link != null) {
			intent.setData(null); // taken once
			Log.d(TAG, "deep link: " + link);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		mSession.onActivityResult(requestCode, resultCode, data);
	}

	public void onSaveInstanceState(Bundle outState) {
		Session.saveSession(mSession, outState);
	}

	public void onDestroy() {
		if (mRequestDialog != null) {
			mRequestDialog.dismiss();
		}
	}

	public void sendRequestDialog() {
		// Only this latest dialog is kept, so onDestroy closes it alone.
		mRequestDialog = GameRequestDialog.show(mActivity,
				"Come and play " + mActivity.getString(R.string.app_name) + " with me!");
	}

	public boolean isLoggedInOK() {
		return mSession.isOpened();
	}

	public static void fbDidLogin() {
		sharedInstance.mSession.open();
	}

	public static void fbDidLogout() {
		sharedInstance.mSession.closeAndClearTokenInformation();
	}
}
