package com.brabetix.quizapp;

/**
 * Callbacks that background tasks and dialogs report to.
 */
public interface AsyncInterface {

	/** RoundAsyncTask calls it once the round's questions are ready. */
	interface OneChanceInterface {
		void goToTheStartActivity();
	}

	/** RateMyApp reports the pressed button through it. */
	interface IApprateCallBacks {
		void onNeverButtonPressed();

		void onLaterButtonPressed();

		void onReviewButtonPressed();
	}
}
