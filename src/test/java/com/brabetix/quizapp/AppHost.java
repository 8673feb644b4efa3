package com.brabetix.quizapp;

import android.widget.Button;

import com.wthurner.totaldramaquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a user would: the launcher MainMenuActivity under Robolectric, the host here,
 * against the stand-in quiz server, and prints what the screen shows. Left out of the test suite;
 * run it with: mvn -q test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost extends QuizTestSupport {

	@Test
	public void start() throws Exception {
		System.out.println("Quiz server: " + server.baseUrl() + "/quiz.json");
		MainMenuActivity menu = startMainMenu();
		System.out.println("Main menu (" + menu.getTitle() + "), quiz loaded:");
		for (int id : new int[] { R.id.buttonPlayed, R.id.buttonLearn, R.id.buttonOptions, R.id.buttonAbout }) {
			Button button = (Button) menu.findViewById(id);
			System.out.println("  [" + button.getText() + "] " + (button.isClickable() ? "enabled" : "disabled"));
		}
		for (ConfigItem category : ((WesleyApplication) app).getCurrentGame().getallCategoryWithCount()) {
			System.out.println("  category " + category);
		}
	}
}
