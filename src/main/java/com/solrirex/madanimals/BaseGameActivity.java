/*
 * Gives a game activity a Play Games client and a sign-in the user starts: it connects, then calls
 * exactly one of the two subclass callbacks, chosen by whether the client is connected right
 * after.
 */
package com.solrirex.madanimals;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

// An Activity with Play Games sign-in, done when the user asks for it.
public abstract class BaseGameActivity extends Activity {
	private GoogleApiClient mApiClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApiClient = new GoogleApiClient(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Nothing reconnects in onStart, so after a stop isSignedIn stays false until sign-in is
		// asked for again.
		mApiClient.disconnect();
	}

	public GoogleApiClient getApiClient() {
		return mApiClient;
	}

	public boolean isSignedIn() {
		return mApiClient.isConnected();
	}

	public void beginUserInitiatedSignIn() {
		mApiClient.connect();
		if (mApiClient.isConnected()) {
			onSignInSucceeded();
		} else {
			onSignInFailed();
		}
	}

	public abstract void onSignInSucceeded();
	public abstract void onSignInFailed();
}
