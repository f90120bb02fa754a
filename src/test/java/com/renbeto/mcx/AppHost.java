package com.renbeto.mcx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.renbeto.mcx.services.BroadCastMain;
import com.renbeto.mcx.services.InteractiveMain;
import com.renbeto.mcx.utils.Constants;
import com.renbeto.mcx.utils.Global;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The host's part for the app under Robolectric: it opens each activity that the app starts and
 * idles the main looper so that the app's timers and socket threads get their turn.
 */
final class AppHost {

	/** Fresh links and session state, pointed at the managers on this machine. */
	static void pointAt(String host, int interactivePort, int broadcastPort) {
		// New link objects, so no socket or state of an earlier test carries over.
		Global.interactiveMain = new InteractiveMain();
		Global.broadCastMain = new BroadCastMain();
		Global.ContractStorage.clear();
		Global.ArrangedContractList.clear();
		Constants.IntIP = host;
		Constants.IntPort = interactivePort;
		Constants.BcastIP = host;
		Constants.BcastPort = broadcastPort;
		Constants.NewPassword = "";
		Constants.isContractSend = true;
	}

	static void waitFor(BooleanSupplier condition) {
		// A wall clock limit of ten seconds, polled every five milliseconds of step.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			step(5);
		}
	}

	/** Lets 'millis' pass, for the app's threads and for the main looper's clock. */
	static void step(long millis) {
		// Both are needed: idling moves the looper's clock so posted timers fire, and sleeping
		// gives the app's real threads time to run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** The next intent that the app starts for one of its own screens, or null. */
	static Intent nextStarted() {
		// Intents for other components, such as system screens, are dropped while searching.
		for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;)
			if (intent.getComponent() != null && intent.getComponent().getClassName().startsWith("com.renbeto.mcx."))
				return intent;
		return null;
	}

	/** Waits for the app to start one of its screens and opens it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Class<T> expected) {
		Intent[] started = new Intent[1];
		// The array is a holder the lambda can write into.
		waitFor(() -> (started[0] = nextStarted()) != null);
		if (!started[0].getComponent().getClassName().equals(expected.getName()))
			throw new AssertionError("opened " + started[0].getComponent().getClassName());
		return open(expected, started[0]);
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the screen through create, start and resume, as when it becomes visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void closeLinks() {
		Global.interactiveMain.disconnect();
		Global.broadCastMain.disconnect();
	}
}
