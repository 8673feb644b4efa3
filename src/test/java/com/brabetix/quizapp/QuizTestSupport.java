package com.brabetix.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Button;


import com.brabetix.quizapp.db.DBOperation;
import com.brabetix.quizapp.utils.PreferenceManager;
import com.wthurner.totaldramaquiz.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import quizserver.QuizServer;

/**
 * Runs the stand-in quiz server on a free port, points the app's quiz URL at it, and loads the quiz
 * through the main menu as the app itself does.
 */
public abstract class QuizTestSupport {

	protected QuizServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		restartServer();
	}

	/** A new server on a free port, with the app's quiz URL set to it. */
	protected void restartServer() throws Exception {
		server = new QuizServer(new File("stubs/quizserver"), 0);
		server.start();
		PreferenceManager.putString(app, "quiz_url", server.baseUrl() + "/quiz.json");
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Each test has a new application, so the score store opens afresh.
		Field instance = DBOperation.class.getDeclaredField("instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((DBOperation) instance.get(null)).close();
			instance.set(null, null);
		}
	}

	/** Idles the main looper until the condition holds, for work on background threads. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(10);
		}
		assertTrue("timed out", condition.call());
	}

	/** Starts the launcher and waits until its menu is enabled. */
	protected MainMenuActivity startMainMenu() throws Exception {
		return startMainMenuController().get();
	}

	/** As startMainMenu, but hands back the controller that drives the menu's lifecycle. */
	protected ActivityController<MainMenuActivity> startMainMenuController() throws Exception {
		ActivityController<MainMenuActivity> controller =
				Robolectric.buildActivity(MainMenuActivity.class).setup();
		final MainMenuActivity activity = controller.get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.findViewById(R.id.buttonPlayed).isClickable();
			}
		});
		return controller;
	}

	/** Builds the activity that from started last, which must be of the given class. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		return nextController(from, expected).get();
	}

	/** As next, but hands back the controller that drives the activity's lifecycle. */
	protected static <T extends Activity> ActivityController<T> nextController(Activity from,
			Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	/** Types the name into a result screen's name dialog and presses OK. */
	protected static void enterName(String name) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return latestAlert() != null && latestAlert().isShowing();
			}
		});
		AlertDialog dialog = latestAlert();
		EditText field = (EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
		field.setText(name);
		click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	protected static void click(Button button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static AlertDialog latestAlert() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
