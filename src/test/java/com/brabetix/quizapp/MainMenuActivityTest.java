package com.brabetix.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brabetix.quizapp.utils.FileHandler;
import com.brabetix.quizapp.utils.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest extends QuizTestSupport {

	@Test
	public void firstStartDownloadsSavesAndEnablesTheMenu() throws Exception {
		MainMenuActivity activity = startMainMenu();

		assertEquals(3, ((WesleyApplication) app).getCurrentGame().getAllQuizCategories().size());
		assertNotNull(new FileHandler(app).loadFromFile());
		assertEquals("1", PreferenceManager.getString(app, "UpdateTag", null));
		assertTrue(PreferenceManager.getLong(app, "version_date", -1) > System.currentTimeMillis());
	}
}
