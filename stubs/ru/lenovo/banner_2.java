// Stand-in for a repackager's banner (not rebuilt): it shows nothing, and the game relies on nothing from it.
package ru.lenovo;

import android.app.Activity;

public class banner_2 {
	public static void lenovo(Activity activity) {
	}
}
