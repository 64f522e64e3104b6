// Stand-in for Vungle's video ad events (not rebuilt).
package com.vungle.publisher;

public interface EventListener {
	void onAdPlayableChanged(boolean isAdPlayable);
	void onAdStart();
	void onAdEnd(boolean wasSuccessfulView);
	void onAdUnavailable(String reason);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
