// Stand-in for Facebook's game request dialog (a sign-in service, not rebuilt): a plain dialog; sent requests stay here.
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

public class GameRequestDialog {
	public static final List<String> sentRequests = new ArrayList<String>();

	public static AlertDialog show(Activity activity, final String message) {
		return new AlertDialog.Builder(activity).setTitle("Invite friends").setMessage(message)
				.setPositiveButton("Send", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						sentRequests.add(message);
					}
				})
				.setNegativeButton("Cancel", null).show();
	}
}
