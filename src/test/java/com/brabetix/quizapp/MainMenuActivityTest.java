/*
 * Drives the launcher menu through its quiz loading and its dialogs. A first start downloads and
 * saves the quiz, and a later start reads the saved copy. With no copy and no server, a Retry
 * alert appears, and an older saved tag brings an update prompt. The tests also cover exit and the
 * rate dialog. Each test gets a fresh server and quiz URL from QuizTestSupport, and waits for
 * background loading by idling the main looper until a view or alert shows the expected state.
 */
package com.brabetix.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.Button;

import com.brabetix.quizapp.utils.FileHandler;
import com.brabetix.quizapp.utils.PreferenceManager;
import com.wthurner.totaldramaquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends QuizTestSupport {

	@Test
	public void firstStartDownloadsSavesAndEnablesTheMenu() throws Exception {
		MainMenuActivity activity = startMainMenu();

		assertTrue(activity.findViewById(R.id.buttonLearn).isClickable());
		assertEquals(3, ((WesleyApplication) app).getCurrentGame().getAllQuizCategories().size());
		assertNotNull(new FileHandler(app).loadFromFile());
		// The saved tag comes from the downloaded document, and the next check date lies in the
		// future, a week ahead by Constants.getNextUpdateDate.
		assertEquals("1", PreferenceManager.getString(app, "UpdateTag", null));
		assertTrue(PreferenceManager.getLong(app, "version_date", -1) > System.currentTimeMillis());
	}

	@Test
	public void laterStartLoadsTheSavedCopyWithoutTheServer() throws Exception {
		// The first start saves a copy; clearing the game and stopping the server leaves the
		// second start only that copy to load from.
		startMainMenu();
		((WesleyApplication) app).setCurrentGame(null);
		server.stop();

		startMainMenu();

		// Twelve questions across all categories, and no alert, so no Retry was needed.
		assertEquals(12, ((WesleyApplication) app).getCurrentGame().getCategoryMap().values()
				.stream().mapToInt(java.util.List::size).sum());
		assertNull(latestAlert());
	}

	@Test
	public void noServerAndNoSavedCopyOffersRetryThatDownloads() throws Exception {
		server.stop();
		// Built without waiting, since the menu stays disabled while no quiz can be loaded.
		MainMenuActivity activity = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
		waitForAlert("Please connect to the internet to download your quiz.");
		assertFalse(activity.findViewById(R.id.buttonPlayed).isClickable());

		// The server comes back on a new port before Retry; restartServer also points the quiz URL
		// at it. Retry is the alert's negative button.
		restartServer();
		click(latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE)); // Retry
		waitForMenu(activity);
		assertNotNull(new FileHandler(app).loadFromFile());
	}

	@Test
	public void newerTagOffersTheUpdateAndUpdateDownloadsIt() throws Exception {
		startMainMenu();
		dueForUpdateCheck();

		// The update prompt is awaited here instead of the enabled menu.
		MainMenuActivity activity = startMainMenuWithoutWaiting();
		waitForAlert("There is a questions update available, would you like to update?");
		click(latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE)); // Update

		waitForAlert("Successfully updated!");
		// Accepting stores the server's tag and a new check date.
		assertEquals("1", PreferenceManager.getString(app, "UpdateTag", null));
		assertTrue(PreferenceManager.getLong(app, "version_date", -1) > System.currentTimeMillis());
		assertTrue(activity.findViewById(R.id.buttonPlayed).isClickable());
	}

	@Test
	public void updateThatCannotBeDownloadedSaysSoAndCancelKeepsTheQuiz() throws Exception {
		startMainMenu();
		dueForUpdateCheck();

		startMainMenuWithoutWaiting();
		waitForAlert("There is a questions update available, would you like to update?");
		// Stopping the server after the prompt makes the accepted download fail, so the stored tag
		// stays 0.
		server.stop();
		click(latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE)); // Update
		waitForAlert("Update failed.");
		assertEquals("0", PreferenceManager.getString(app, "UpdateTag", null));

		// Cancel keeps the saved quiz and the menu.
		((WesleyApplication) app).setCurrentGame(null);
		// With the server back and the game cleared, the next start prompts again, since the
		// stored tag is still 0 and the date has passed.
		restartServer();
		MainMenuActivity activity = startMainMenuWithoutWaiting();
		waitForAlert("There is a questions update available, would you like to update?");
		// Here Cancel is the positive button.
		click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE)); // Cancel
		assertTrue(activity.findViewById(R.id.buttonPlayed).isClickable());
		assertNotNull(((WesleyApplication) app).getCurrentGame());
	}

	@Test
	public void backAsksAndYesFinishesThreeSecondsLater() throws Exception {
		MainMenuActivity activity = startMainMenu();

		activity.onBackPressed();
		waitForAlert("Are you sure you want to exit?");
		click(latestAlert().getButton(AlertDialog.BUTTON_POSITIVE));
		// Yes does not finish at once; finishing waits until three seconds of main-looper time
		// pass.
		assertFalse(activity.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void rateDialogAtTheFifthStartOpensTheStorePageOnReview() throws Exception {
		// With the launch count preset to 3, the first start shows no rate dialog and the next one
		// does.
		PreferenceManager.putLong(app, "apprater_launch_count", 3);
		assertNull(rateDialog(startMainMenu()));

		MainMenuActivity activity = restartMainMenu();
		click((Button) rateDialog(activity).getDialog().findViewById(R.id.btnReview));

		assertEquals("market://details?id=" + app.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
		// Review both opens the store page and dismisses the dialog.
		assertNull(rateDialog(activity));
	}

	@Test
	public void laterStartsTheCountAgainAndNeverStopsTheRateDialog() throws Exception {
		PreferenceManager.putLong(app, "apprater_launch_count", 4);
		click((Button) rateDialog(startMainMenu()).getDialog().findViewById(R.id.btnLater));
		// Later sets the count back to 0, so counting starts over.
		assertEquals(0, PreferenceManager.getLong(app, "apprater_launch_count", -1));

		PreferenceManager.putLong(app, "apprater_launch_count", 4);
		// After Never, the next start shows no dialog.
		click((Button) rateDialog(restartMainMenu()).getDialog().findViewById(R.id.btnNever));
		assertNull(rateDialog(restartMainMenu()));
	}

	/**
	 * Clears the loaded game first, so the new menu loads the quiz as on a fresh start.
	 */
	private MainMenuActivity restartMainMenu() throws Exception {
		((WesleyApplication) app).setCurrentGame(null);
		return startMainMenu();
	}

	private static RateMyApp rateDialog(MainMenuActivity activity) {
		// Null when no fragment with the rateMyApp tag is attached, meaning the dialog is not
		// shown.
		return (RateMyApp) activity.getSupportFragmentManager().findFragmentByTag("rateMyApp");
	}

	/** The stored date has passed, and the saved copy's tag "0" is older than the server's "1". */
	private void dueForUpdateCheck() {
		((WesleyApplication) app).setCurrentGame(null);
		FileHandler fileHandler = new FileHandler(app);
		// Rewrites the tag inside the saved document by exact text match, so it relies on the
		// saved JSON spelling it with one space after the colon.
		fileHandler.saveToFile(fileHandler.loadFromFile().replace("\"UpdateTag\": \"1\"", "\"UpdateTag\": \"0\""));
		PreferenceManager.putString(app, "UpdateTag", "0");
		// A check date of 1 ms after the epoch has long passed, so the next start checks the
		// server.
		PreferenceManager.putLong(app, "version_date", 1);
	}

	private MainMenuActivity startMainMenuWithoutWaiting() {
		return Robolectric.buildActivity(MainMenuActivity.class).setup().get();
	}

	private static void waitForMenu(final MainMenuActivity activity) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.buttonPlayed).isClickable();
			}
		});
	}

	private static void waitForAlert(final String message) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				AlertDialog dialog = latestAlert();
				// The alert must be showing with exactly this message; an earlier alert with other
				// text keeps the wait going.
				return dialog != null && dialog.isShowing()
						&& message.equals(String.valueOf(shadowOf(dialog).getMessage()));
			}
		});
	}
}
