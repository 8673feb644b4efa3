/*
 * Walks the screens reached from the main menu: Learn from the category list to one category's
 * questions, Scores from the mode menu to one mode's list, and About. It then checks that Up on
 * each screen starts its parent. Screens are chained by reading the intent the previous one
 * started and building that activity. The menus are paused and resumed to check that each button
 * is clickable again on return.
 */
package com.brabetix.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.quizapp.db.DBOperation;
import com.wthurner.totaldramaquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends QuizTestSupport {

	@Test
	public void learnListsACategorysQuestionsWithTheirAnswers() throws Exception {
		ActivityController<MainMenuActivity> main = startMainMenuController();
		MainMenuActivity menu = main.get();
		Button learnButton = (Button) menu.findViewById(R.id.buttonLearn);
		click(learnButton);
		LearnCategoryActivity categories = next(menu, LearnCategoryActivity.class);
		ListView categoryList = (ListView) categories.findViewById(R.id.listViewLearnCategory);
		// The list shows the three categories of the loaded quiz; position 1 is Geography, passed
		// on as the BrowseItem extra.
		assertEquals(3, categoryList.getAdapter().getCount());

		shadowOf(categoryList).performItemClick(1);
		LearnActivity learn = next(categories, LearnActivity.class);
		assertEquals("Geography", learn.getIntent().getStringExtra("BrowseItem"));
		ListView questions = (ListView) learn.findViewById(R.id.listViewLearnCategory);
		// Each row is a map with question and answer keys; Geography has four questions.
		assertEquals(4, questions.getAdapter().getCount());
		Map<?, ?> first = (Map<?, ?>) questions.getAdapter().getItem(0);
		assertEquals("What is the largest ocean?", first.get("question"));
		assertEquals("Pacific", first.get("answer"));

		// Back on the menu, Learn works again.
		main.pause().resume();
		// Pausing and resuming the menu, as on coming back to it, must leave Learn clickable.
		assertTrue(learnButton.isClickable());
	}

	@Test
	public void scoresListsOneModesScoresNewestFirstOrTheNoScoreText() throws Exception {
		// Two scores for mode 2 and one for mode 1; the One Chance screen lists mode 2 only, and
		// the speed round has none of these.
		DBOperation db = DBOperation.getInstance(app);
		db.storeScoreData("Ann", "50%", "01 Dec 2026", 1000, 2);
		db.storeScoreData("Bob", "75%", "02 Dec 2026", 2000, 2);
		db.storeScoreData("Cy", "10%", "03 Dec 2026", 3000, 1);

		ActivityController<MainMenuActivity> main = startMainMenuController();
		Button scoresButton = (Button) main.get().findViewById(R.id.buttonOptions);
		click(scoresButton);
		ActivityController<ScoreMenuActivity> scoreMenu =
				nextController(main.get(), ScoreMenuActivity.class);
		// Back on the main menu, Scores works again.
		main.pause().resume();
		assertTrue(scoresButton.isClickable());

		ScoresActivity oneChance = scoresFromTheMenu(scoreMenu, R.id.oneChanceRound);
		ListView list = (ListView) oneChance.findViewById(R.id.scoresList);
		assertEquals(2, list.getAdapter().getCount());
		// Bob, stored after Ann with the larger fourth value, heads the list.
		assertEquals("Bob", ((ScoreItem) list.getAdapter().getItem(0)).getName());
		// getView builds the row, so the bound name and percentage can be read.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Ann", ((TextView) row.findViewById(R.id.textViewName)).getText().toString());
		assertEquals("50%", ((TextView) row.findViewById(R.id.textViewPercentage)).getText().toString());
		// With scores present the no-score text is hidden; with none, it shows and the list is
		// hidden.
		assertEquals(View.INVISIBLE, oneChance.findViewById(R.id.tVNoScoreAvailable).getVisibility());

		ScoresActivity speed = scoresFromTheMenu(scoreMenu, R.id.speedRoundBtn);
		assertEquals(View.VISIBLE, speed.findViewById(R.id.tVNoScoreAvailable).getVisibility());
		assertEquals(View.INVISIBLE, speed.findViewById(R.id.scoresList).getVisibility());
	}

	@Test
	public void aboutOpensFromTheMainMenu() throws Exception {
		MainMenuActivity menu = startMainMenu();
		click((Button) menu.findViewById(R.id.buttonAbout));
		AboutUsActivity about = next(menu, AboutUsActivity.class);
		assertEquals(app.getString(R.string.about_text),
				((TextView) about.findViewById(R.id.textViewAbout)).getText().toString());
	}

	@Test
	public void upStartsEachScreensParent() throws Exception {
		// After loading, the game is given a question count before the result screens are built
		// from it.
		startMainMenu();
		((WesleyApplication) app).getCurrentGame().setNumberOfQuestions(1);
		assertUp(ModeMenuActivity.class, MainMenuActivity.class);
		assertUp(LearnCategoryActivity.class, MainMenuActivity.class);
		assertUp(ScoreMenuActivity.class, MainMenuActivity.class);
		assertUp(AboutUsActivity.class, MainMenuActivity.class);
		assertUp(ScoresActivity.class, ScoreMenuActivity.class);
		assertUp(ResultActivity.class, ModeMenuActivity.class);
		assertUp(SpeedRoundResultActivity.class, ModeMenuActivity.class);
		// LearnActivity reads its category from BrowseItem, and OneChanceResultActivity reads its
		// count from TotalQuesionsAsked, so both are started with these extras.
		Intent learn = new Intent(app, LearnActivity.class).putExtra("BrowseItem", "Science");
		assertUp(learn, LearnCategoryActivity.class);
		Intent oneChanceResult = new Intent(app, OneChanceResultActivity.class)
				.putExtra("TotalQuesionsAsked", 1);
		assertUp(oneChanceResult, ModeMenuActivity.class);
	}

	/** Opens a mode's scores, then comes back to the menu, where the same button works again. */
	private ScoresActivity scoresFromTheMenu(ActivityController<ScoreMenuActivity> menu,
			int buttonId) {
		Button button = (Button) menu.get().findViewById(buttonId);
		click(button);
		ScoresActivity scores = next(menu.get(), ScoresActivity.class);
		menu.pause().resume();
		assertTrue(button.isClickable());
		return scores;
	}

	private void assertUp(Class<? extends Activity> screen, Class<? extends Activity> parent)
			throws Exception {
		assertUp(new Intent(app, screen), parent);
	}

	private void assertUp(Intent screen, Class<? extends Activity> parent) throws Exception {
		// The activity class comes from the intent's component name, so one helper serves plain
		// and extra-carrying intents.
		Class<? extends Activity> type = Class.forName(screen.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, screen).setup().get();
		// android.R.id.home is the Up item; the click must be handled and must start the parent.
		assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
		Intent up = shadowOf(activity).getNextStartedActivity();
		assertEquals(parent.getName(), up.getComponent().getClassName());
	}
}
