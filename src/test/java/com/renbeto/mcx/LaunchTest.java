/*
 * Runs the splash screen on the main looper's virtual clock. It asks for eight permissions and
 * records phone version 1.0. After a second its loading animation is running, and it starts login
 * and finishes only after about three seconds.
 */
package com.renbeto.mcx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;

import com.renbeto.mcx.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashAsksPermissionsRecordsVersionAndOpensLoginAfterThreeSeconds() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(8, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
		shadowOf(splash).getNextStartedActivity(); // the permission request
		assertEquals(1.0f, Constants.phoneVersion, 0f);

		// Time moves only through idleFor: at 1000 + 1900 = 2900 ms nothing has started yet, and
		// at 200 ms more, 3100 ms in all, login has.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(((AnimationDrawable) splash.findViewById(R.id.loadingImg).getBackground()).isRunning());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
