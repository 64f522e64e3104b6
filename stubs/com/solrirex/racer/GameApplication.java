// Stand-in for the maker's publishing SDK's application class (not rebuilt): it hands itself to SDK.
package com.solrirex.racer;

import android.app.Application;

public class GameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		SDK.setApplication(this);
	}
}
