/*
 * Keeps a launch count and a never-again flag in preferences. Each app_launched call raises the
 * count and, once it reaches five, shows the RateMyApp dialog with callbacks that write back to
 * those same keys. Never sets the flag, so later calls return at once. Later resets the count to
 * zero, so four launches pass silently and the fifth prompts again.
 */
package com.brabetix.quizapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.brabetix.quizapp.AsyncInterface.IApprateCallBacks;
import com.brabetix.quizapp.utils.PreferenceManager;

/**
 * Counts the starts of the app and, from the fifth on, asks for a rating with RateMyApp until the
 * user chooses Never. Later starts the count again; Review opens the app's store page.
 */
public class AppRater {

	private static final long LAUNCHES_UNTIL_PROMPT = 5;
	private static final String LAUNCH_COUNT = "apprater_launch_count";
	private static final String DONT_SHOW_AGAIN = "apprater_dont_show_again";

	public static void app_launched(final FragmentActivity activity) {
		if (PreferenceManager.getLong(activity, DONT_SHOW_AGAIN, 0) == 1) {
			return;
		}
		long launchCount = PreferenceManager.getLong(activity, LAUNCH_COUNT, 0) + 1;
		PreferenceManager.putLong(activity, LAUNCH_COUNT, launchCount);
		// With no button pressed the count keeps climbing, so every launch from the fifth prompts.
		if (launchCount < LAUNCHES_UNTIL_PROMPT) {
			return;
		}

		RateMyApp rateMyApp = new RateMyApp();
		rateMyApp.apprateCallBacks = new IApprateCallBacks() {

			@Override
			public void onNeverButtonPressed() {
				PreferenceManager.putLong(activity, DONT_SHOW_AGAIN, 1);
			}

			@Override
			public void onLaterButtonPressed() {
				PreferenceManager.putLong(activity, LAUNCH_COUNT, 0);
			}

			@Override
			public void onReviewButtonPressed() {
				String appId = activity.getPackageName();
				// Tries the store app first; when no activity handles that link, it opens the
				// store's web page for the same package id.
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + appId)));
				} catch (ActivityNotFoundException e) {
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("https://play.google.com/store/apps/details?id=" + appId)));
				}
			}
		};
		rateMyApp.show(activity.getSupportFragmentManager(), "rateMyApp");
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}
}
