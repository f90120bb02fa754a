/*
 * Runs the app against managers named by system properties and asserts nothing. It opens
 * SplashActivity, then until the time limit runs out it steps the app and opens each activity the
 * app starts. For each screen it prints the visible texts, and it prints any new toast. On the
 * login screen it types the login and password properties and presses Login.
 */
package com.renbeto.mcx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start in its host, Robolectric: launches SplashActivity, opens every screen the app
 * starts, logs in on the login screen as a user would, and prints each screen and toast it meets.
 * Run (README): mvn -q test -Dtest=Start -Dlogin=LOGIN -Dpassword=PASSWORD
 * Settings: managers.host (127.0.0.1), interactive.port (5677), broadcast.port (5678), seconds (20).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		AppHost.pointAt(System.getProperty("managers.host", "127.0.0.1"), Integer.getInteger("interactive.port", 5677),
				Integer.getInteger("broadcast.port", 5678));
		show(AppHost.open(SplashActivity.class, new Intent(Intent.ACTION_MAIN)));
		// Toasts shown before the loop are not printed.
		int toasts = ShadowToast.shownToastCount();
		long end = System.currentTimeMillis() + 1000L * Integer.getInteger("seconds", 20);
		while (System.currentTimeMillis() < end) {
			AppHost.step(20);
			Intent started = AppHost.nextStarted();
			if (started != null) {
				// The class comes from the intent's component, so only an explicit intent can be
				// opened; an implicit one has a null component.
				Activity screen = AppHost.open(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started);
				show(screen);
				if (screen instanceof LoginActivity) {
					((EditText) screen.findViewById(R.id.edtLoginuserName)).setText(System.getProperty("login", ""));
					((EditText) screen.findViewById(R.id.edtLoginpassword)).setText(System.getProperty("password", ""));
					System.out.println("-- pressing Login as " + System.getProperty("login", ""));
					screen.findViewById(R.id.btnlogin).performClick();
				}
			}
			// Only the latest toast text is printed, so if several toasts appear in one step, only
			// the last one is shown.
			if (ShadowToast.shownToastCount() > toasts) {
				toasts = ShadowToast.shownToastCount();
				System.out.println("-- toast: " + ShadowToast.getTextOfLatestToast());
			}
		}
		AppHost.closeLinks();
	}

	private static void show(Activity screen) {
		// Idling the main looper runs posted layout work and callbacks before the texts are read.
		shadowOf(Looper.getMainLooper()).idle();
		StringBuilder texts = new StringBuilder();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("== " + screen.getClass().getSimpleName() + texts);
	}

	private static void collect(View view, StringBuilder texts) {
		// A view that is not VISIBLE is skipped along with its children. EditTexts are left out,
		// so the typed login and password are not printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && !(view instanceof EditText) && ((TextView) view).length() > 0)
			texts.append(" | ").append(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
