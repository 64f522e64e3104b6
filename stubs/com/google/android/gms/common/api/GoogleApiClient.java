// Stand-in for Play Games' client (a sign-in service, not rebuilt): it connects where the device has a network connection.
package com.google.android.gms.common.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class GoogleApiClient {
	private final Context context;
	private boolean connected;

	public GoogleApiClient(Context context) {
		this.context = context;
	}

	public void connect() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		connected = info != null && info.isConnected();
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
