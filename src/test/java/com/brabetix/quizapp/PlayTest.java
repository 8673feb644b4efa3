/*
 * Plays each quiz mode end to end from the main menu, down to the name dialog and the stored
 * score: the configured test quiz, the one-chance round with its hints, and the ten-question speed
 * round. It also checks the configure screen's input checks and that leaving a screen stops its
 * countdown. Clock-driven steps are reached by advancing the main looper's time. Answers are
 * chosen by matching the shown question text against the loaded game's questions and picking a
 * right or wrong option.
 */
package com.brabetix.quizapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brabetix.quizapp.db.DBOperation;
import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PlayTest extends QuizTestSupport {

	/**
	 * The four answer radio buttons, searched in this order by clickOption.
	 */
	private static final int[] OPTIONS = { R.id.radioButtonAnsOne, R.id.radioButtonAnsTwo,
			R.id.radioButtonAnsThree, R.id.radioButtonAnsFour };

	@Test
	public void testQuizFromPlayToAStoredScore() throws Exception {
		ConfigureQuizActivity configure = configure();
		// Every category starts checked; only Science is kept.
		ListView categories = (ListView) configure.findViewById(R.id.listViewCategories);
		categories.setItemChecked(1, false);
		categories.setItemChecked(2, false);
		((EditText) configure.findViewById(R.id.editTextNumberOfQuestions)).setText("3");
		((EditText) configure.findViewById(R.id.editTextMinutes)).setText("2");
		click((Button) configure.findViewById(R.id.buttonStartQuiz));

		MainActivity quiz = next(configure, MainActivity.class);
		// The game picks three questions from Science for the pages.
		List<Question> questions = game().getQuestions();
		assertEquals(3, questions.size());
		// One right, one wrong, and one left unanswered before quitting.
		answer(quiz, questions.get(0), true);
		answer(quiz, questions.get(1), false);
		click((Button) quiz.findViewById(R.id.buttonQuitQuiz));

		ResultActivity result = next(quiz, ResultActivity.class);
		// Three asked, two answered, one right: 50% is one of the two answered, so the unanswered
		// question does not lower the score.
		assertEquals("3", text(result, R.id.btnTotalQuest));
		assertEquals("2", text(result, R.id.btnTotalAns));
		assertEquals("1", text(result, R.id.btnTotalCorrect));
		assertEquals("50%", text(result, R.id.btnTotalScore));
		// The name typed as ann is stored as Ann under mode 1, the test quiz.
		enterName("ann");
		assertScore(1, "Ann", "50%");
	}

	@Test
	public void testQuizTimeUpWithNothingAnsweredGoesBackToTheMainMenu() throws Exception {
		ConfigureQuizActivity configure = configure();
		((EditText) configure.findViewById(R.id.editTextNumberOfQuestions)).setText("5");
		((EditText) configure.findViewById(R.id.editTextMinutes)).setText("1");
		click((Button) configure.findViewById(R.id.buttonStartQuiz));
		MainActivity quiz = next(configure, MainActivity.class);

		// 61 seconds outlasts the one-minute limit, and with nothing answered, time-up starts the
		// main menu rather than a result screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

		next(quiz, MainMenuActivity.class);
	}

	@Test
	public void configureWithAnEmptyFieldOrNoCategoryStartsNothing() throws Exception {
		ConfigureQuizActivity configure = configure();
		((EditText) configure.findViewById(R.id.editTextMinutes)).setText("2");
		// The questions field is still empty here, so this first press shows the toast.
		click((Button) configure.findViewById(R.id.buttonStartQuiz));
		assertEquals("Choose at least one category and enter the number of questions and minutes.",
				ShadowToast.getTextOfLatestToast());

		((EditText) configure.findViewById(R.id.editTextNumberOfQuestions)).setText("0");
		// A count of 0 is refused too, giving the second toast.
		click((Button) configure.findViewById(R.id.buttonStartQuiz));
		((EditText) configure.findViewById(R.id.editTextNumberOfQuestions)).setText("4");
		ListView categories = (ListView) configure.findViewById(R.id.listViewCategories);
		// Unchecking every category while the count is valid gives the third toast.
		for (int i = 0; i < 3; i++) {
			categories.setItemChecked(i, false);
		}
		click((Button) configure.findViewById(R.id.buttonStartQuiz));

		assertEquals(3, ShadowToast.shownToastCount());
		// None of the three presses started a quiz.
		assertNull(shadowOf(configure).getNextStartedActivity());
	}

	@Test
	public void oneChanceTwoRightThenAMissScoresFullMarks() throws Exception {
		OneChanceActivity first = startRound(R.id.oneChanceRound, OneChanceActivity.class).get();
		// Each right answer starts a new OneChanceActivity; the first miss starts the result
		// screen instead.
		OneChanceActivity second = next(answer(first, true), OneChanceActivity.class);
		OneChanceActivity third = next(answer(second, true), OneChanceActivity.class);
		assertEquals("3", text(third, R.id.textViewQuestionNumber));

		OneChanceResultActivity result = next(answer(third, false), OneChanceResultActivity.class);
		// Two right answers score 2000 of a possible 2000 at 1000 a question, so the miss on the
		// third question takes nothing off and the percentage is 100%.
		assertEquals("2000/2000", text(result, R.id.btnTotalScore));
		assertEquals("100%", text(result, R.id.txtScorePer));
		enterName("bob");
		// Stored under mode 2, the one-chance round.
		assertScore(2, "Bob", "100%");

		// With no question asked, as the screen is opened without extras, it shows 0%.
		OneChanceResultActivity none = Robolectric.buildActivity(OneChanceResultActivity.class)
				.setup().get();
		assertEquals("00%", text(none, R.id.txtScorePer));
	}

	@Test
	public void oneChanceHintCostsSevenHundredFiftyAndIsRefundedOnAMiss() throws Exception {
		OneChanceActivity first = startRound(R.id.oneChanceRound, OneChanceActivity.class).get();
		// The hint opens a dialog, closed here with its cancel button before answering.
		click((Button) first.findViewById(R.id.buttonIdea));
		click((Button) latestAlert().findViewById(R.id.btnDialogCancel));
		OneChanceActivity second = next(answer(first, true), OneChanceActivity.class);
		// The running score and hint count travel to the next question as intent extras.
		assertEquals(1250, second.getIntent().getLongExtra("Score", 0));
		assertEquals(1, second.getIntent().getIntExtra("hints_used", 0));

		click((Button) second.findViewById(R.id.buttonIdea));
		OneChanceResultActivity result = next(answer(second, false), OneChanceResultActivity.class);
		// The second hint, taken before the miss, is not counted: the result lists one hint, 1000
		// for the right answer less 750 for that hint gives 250 of 1000, 25%.
		assertEquals("250/1000", text(result, R.id.btnTotalScore));
		assertEquals("25%", text(result, R.id.txtScorePer));
		assertEquals("1", text(result, R.id.btnNoOfHint));
		assertEquals("1000", text(result, R.id.btnScorePerQs));
		assertEquals("-750", text(result, R.id.btnScorePerHint));
	}

	@Test
	public void speedRoundEndsAfterTenQuestionsAndStoresTheScore() throws Exception {
		SpeedRoundActivity round = startRound(R.id.speedRoundBtn, SpeedRoundActivity.class).get();
		// The first question runs out of time and counts as wrong; the other nine are right.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		// Questions 2 to 10, each built from the intent the previous screen started and answered
		// right.
		for (int asked = 1; asked < 10; asked++) {
			round = next(round, SpeedRoundActivity.class);
			assertEquals(String.valueOf(asked + 1), text(round, R.id.textViewQuestionNumber));
			answer(round, true);
		}

		// Answering the tenth starts the result screen: 9 of 10 right is 90%, stored under mode 3.
		SpeedRoundResultActivity result = next(round, SpeedRoundResultActivity.class);
		assertEquals("10", text(result, R.id.btnTotalQuest));
		assertEquals("9", text(result, R.id.btnTotalCorrect));
		assertEquals("1", text(result, R.id.btnTotalWrong));
		assertEquals("90%", text(result, R.id.btnTotalScore));
		enterName("cy");
		assertScore(3, "Cy", "90%");
	}

	@Test
	public void leavingARoundOrTheQuizByUpOrBackStopsItsCountdown() throws Exception {
		// Both rounds are left by Up; the test quiz is left once by Up and once by Back.
		leave(startRound(R.id.oneChanceRound, OneChanceActivity.class), true);
		leave(startRound(R.id.speedRoundBtn, SpeedRoundActivity.class), true);
		for (boolean up : new boolean[] { true, false }) {
			ConfigureQuizActivity configure = configure();
			((EditText) configure.findViewById(R.id.editTextNumberOfQuestions)).setText("3");
			((EditText) configure.findViewById(R.id.editTextMinutes)).setText("1");
			click((Button) configure.findViewById(R.id.buttonStartQuiz));
			leave(nextController(configure, MainActivity.class), up);
		}
	}

	/** Leaves a screen by Up or Back, destroys it as the system does, and outwaits its countdown. */
	private static void leave(ActivityController<? extends Activity> controller, boolean up) {
		Activity screen = controller.get();
		if (up) {
			// The Up intent is taken off the queue, so the final check sees only starts made by a
			// countdown.
			assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
			shadowOf(screen).getNextStartedActivity();
		} else {
			screen.onBackPressed();
		}
		// After the screen is destroyed, 61 seconds pass, longer than the one-minute quiz limit.
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		// No screen started after leaving means the countdown did not fire.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	private ModeMenuActivity modeMenu() throws Exception {
		MainMenuActivity menu = startMainMenu();
		// Play leads to the mode menu, where every play path here begins.
		click((Button) menu.findViewById(R.id.buttonPlayed));
		return next(menu, ModeMenuActivity.class);
	}

	private ConfigureQuizActivity configure() throws Exception {
		ModeMenuActivity modeMenu = modeMenu();
		click((Button) modeMenu.findViewById(R.id.testModeBtn));
		return next(modeMenu, ConfigureQuizActivity.class);
	}

	/** Opens a round from the mode menu with all three categories checked in the dialog. */
	private <T extends Activity> ActivityController<T> startRound(int buttonId, Class<T> round)
			throws Exception {
		final ModeMenuActivity modeMenu = modeMenu();
		click((Button) modeMenu.findViewById(buttonId));
		// The category dialog is a CategoryRoundFragment under the tag catDialog.
		AlertDialog categories = (AlertDialog) ((CategoryRoundFragment) modeMenu
				.getSupportFragmentManager().findFragmentByTag("catDialog")).getDialog();
		// One click on each of the three items checks them all before OK.
		for (int i = 0; i < 3; i++) {
			shadowOf(categories.getListView()).performItemClick(i);
		}
		click(categories.getButton(AlertDialog.BUTTON_POSITIVE));
		// The round's intent may be queued after work off the main thread, so the wait polls until
		// one appears.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(modeMenu).peekNextStartedActivity() != null;
			}
		});
		return nextController(modeMenu, round);
	}

	/** Answers a question on its page of the test quiz. */
	private static void answer(MainActivity quiz, Question question, boolean right) {
		ViewGroup pager = (ViewGroup) quiz.findViewById(R.id.pager);
		// Pages are searched by question text, because the pager's child order need not match the
		// question order.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			TextView shown = (TextView) page.findViewById(R.id.textViewQuestion);
			if (shown.getText().toString().equals(question.getQuestion())) {
				clickOption(page, question, right);
			}
		}
	}

	/** Answers the question a one-chance or speed-round screen shows. */
	private Activity answer(Activity screen, boolean right) {
		String shown = text(screen, R.id.textViewQuestion);
		// The round screens show one question; its object is found by text among every category's
		// questions, which gives its correct answer.
		for (List<Question> category : game().getCategoryMap().values()) {
			for (Question question : category) {
				if (question.getQuestion().equals(shown)) {
					clickOption(screen.getWindow().getDecorView(), question, right);
				}
			}
		}
		return screen;
	}

	private static void clickOption(View page, Question question, boolean right) {
		for (int id : OPTIONS) {
			RadioButton option = (RadioButton) page.findViewById(id);
			// For a right answer the option equal to the correct answer is clicked; for a wrong
			// one, the first option that differs.
			if (option.getText().toString().equals(question.getCorrectAnswer()) == right) {
				click(option);
				return;
			}
		}
	}

	private GamePlay game() {
		return ((WesleyApplication) app).getCurrentGame();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void assertScore(int mode, String name, String percentage) {
		// Exactly one score is stored for the mode, with the expected name and percentage.
		List<ScoreItem> scores = DBOperation.getInstance(app).getScoresListByModeType(mode);
		assertEquals(1, scores.size());
		assertEquals(name, scores.get(0).getName());
		assertEquals(percentage, scores.get(0).getPercentage());
	}
}
