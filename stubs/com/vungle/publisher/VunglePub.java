// Stand-in for Vungle video ads (not rebuilt): one local video is always ready and plays to its end at once.
package com.vungle.publisher;

public class VunglePub {
	private static final VunglePub instance = new VunglePub();
	private static final int VIDEO_MILLIS = 15000;
	private volatile EventListener[] listeners = new EventListener[0];

	public static VunglePub getInstance() {
		return instance;
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners = eventListeners;
	}

	public boolean isAdPlayable() {
		return true;
	}

	public void playAd() {
		EventListener[] told = listeners;
		for (EventListener l : told) l.onAdStart();
		for (EventListener l : told) l.onVideoView(true, VIDEO_MILLIS, VIDEO_MILLIS);
		for (EventListener l : told) l.onAdEnd(true);
	}
}
