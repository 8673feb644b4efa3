/*
 * Stand-in for the ad service's CallbackResponse (stubs/, not the real SDK): the callback that
 * MobileCore.showOfferWall reports to once the offer wall is done.
 */
package com.ironsource.mobilcore;

public interface CallbackResponse {

	enum TYPE {
		OFFERWALL_CLOSED
	}

	void onConfirmation(TYPE confirmationType);
}
