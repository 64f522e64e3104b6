// Stand-in for the maker's ad SDK (not rebuilt): told when the player confirms the exit.
package com.solrirex.racer.ads.dialog.listener;

public interface OnExitListener {
	void onExitEvent();
}
