/*
 * Stand-in for the ad service's MobileCore (stubs/, not the real SDK): no ads are fetched or
 * shown. showOfferWall shows nothing and reports the confirmation to the callback it is given,
 * on the main thread, so the screens that wait for it go on.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MobileCore {

	public enum LOG_TYPE {
		DEBUG
	}

	public enum AD_UNITS {
		ALL_UNITS
	}

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS adUnits) {
	}

	public static void showOfferWall(Activity activity, final CallbackResponse callback) {
		if (callback == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onConfirmation(CallbackResponse.TYPE.OFFERWALL_CLOSED);
			}
		});
	}
}
