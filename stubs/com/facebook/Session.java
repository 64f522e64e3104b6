// Stand-in for Facebook's login session (a sign-in service, not rebuilt): a local session, no network.
package com.facebook;

import android.content.Intent;
import android.os.Bundle;

public class Session {
	private final String appId;
	private boolean opened;

	private Session(String appId) {
		this.appId = appId;
	}

	public static Session restoreSession(String appId, Bundle savedState) {
		Session session = new Session(appId);
		session.opened = savedState != null && savedState.getBoolean(key(appId));
		return session;
	}

	public static void saveSession(Session session, Bundle outState) {
		outState.putBoolean(key(session.appId), session.opened);
	}

	private static String key(String appId) {
		return "com.facebook.Session." + appId;
	}

	// the login finishes at once, with no login screen
	public void open() {
		opened = true;
	}

	public void closeAndClearTokenInformation() {
		opened = false;
	}

	public boolean isOpened() {
		return opened;
	}

	// whether a result belongs to a login screen of this session's: the stand-in starts none
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
