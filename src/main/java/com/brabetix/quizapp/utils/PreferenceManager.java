/*
 * Reads and writes string and long settings kept in one private shared-preferences file, opened
 * again from the given Context on every call; each put commits before it returns, so a read
 * straight after sees the new value.
 */
package com.brabetix.quizapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's saved settings.
 */
public class PreferenceManager {

	private static final String PREFS = "quiz_prefs";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		// commit() writes synchronously; its success result is dropped.
		prefs(context).edit().putString(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}
}
