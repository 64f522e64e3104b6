/*
 * Runs GameActivity through a full launch, prints the dialog shown at launch and the view tree,
 * and checks the dialog's text, that the game view got the display's pixel size and that the
 * screen stays on. It then ends the lifecycle and checks the activity is destroyed.
 */
package com.solrirex.madanimals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

// Starts the game as Android would and prints what shows.
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startShowsDialogAndScreenSizedGameView() {
		ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
		GameActivity activity = controller.get();

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ShadowAlertDialog shown = shadowOf(dialog);
		CharSequence button = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText();
		System.out.println("dialog: " + shown.getTitle() + " | " + shown.getMessage() + " | [" + button + "]");
		assertEquals("www.mods.example", shown.getTitle());
		assertEquals("I downloaded it from apps.example :)", button);

		View content = activity.findViewById(android.R.id.content);
		print(content, "");
		// The cast assumes the game view is the first child of content's first child, so changing
		// the layout nesting breaks it.
		GameView view = (GameView) ((ViewGroup) ((ViewGroup) content).getChildAt(0)).getChildAt(0);
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Only SetScreenSize sets these fields, so matching the display metrics shows the launch
		// passed the screen size on.
		assertEquals(metrics.widthPixels, view.mWidth);
		assertEquals(metrics.heightPixels, view.mHeight);
		int flags = activity.getWindow().getAttributes().flags;
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// A second pause after resume checks the activity copes with repeated pausing before it is
		// stopped and destroyed.
		controller.pause().resume().pause().stop().destroy();
		assertTrue(activity.isDestroyed());
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
