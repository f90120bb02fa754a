package android.support.v4.content;

import android.content.Context;

/**
 * Stand-in for the Android support library's ContextCompat, which the registries reached here do
 * not serve: only the member the app calls, handed on to the framework.
 */
public class ContextCompat {

	/**
	 * Needs API 23 here, unlike the support library's version, which also works on older devices.
	 */
	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}
}
