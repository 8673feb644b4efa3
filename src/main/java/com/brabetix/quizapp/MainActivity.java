/*
 * Runs a timed quiz over the current game's questions: each question is a ViewPager page, the
 * header shows the 1-based page number, and a countdown shows the time left. The quiz length in
 * seconds comes from the launching intent. Quitting or the countdown reaching zero both call
 * onCompleteQuiz, which tallies answers from the Question objects and turns the time left into
 * elapsed time. It then opens ResultActivity with the totals, or MainMenuActivity when nothing was
 * answered. The timer writes milisecondsToFinish on each tick and onCompleteQuiz reads it, so the
 * two share that field.
 */
package com.brabetix.quizapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NavUtils;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.List;

public class MainActivity extends Activity {

	ViewPagerAdapter adapter;

	TextView option1, option2, option3, option4;
	private Typeface font;
	protected TextView questionNumberText;

	private ViewPager viewPager;
	private List<Question> questionArrayList;
	private String timeTaken;
	private long timeTakenForQuiz;
	private GamePlay currentGame;
	private int numberOfQsSelected;

	// Timer variables
	private CountDownTimer waitTimer;
	/**
	 * Time left in ms as of the latest tick. It stays 0 until the first tick runs, and
	 * onCompleteQuiz overwrites it with the elapsed time.
	 */
	long milisecondsToFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Bundle data = getIntent().getExtras();
		// Without extras both values stay 0, so the countdown starts with zero length.
		if (data != null) {
			numberOfQsSelected = data.getInt("totalNumberOfQs");
			timeTakenForQuiz = data.getLong("timeTaken");
		}

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		View view = getLayoutInflater().inflate(R.layout.main_actionbar, null);
		getActionBar().setCustomView(view);

		font = Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf");

		TextView textViewQuiz = (TextView) findViewById(R.id.textViewQuiz);
		textViewQuiz.setTypeface(font);

		final Button quitBtn = (Button) findViewById(R.id.buttonQuitQuiz);
		quitBtn.setTypeface(font);
		quitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onCompleteQuiz();
			}

		});

		questionNumberText = (TextView) findViewById(R.id.textViewQuestionNumber);
		questionNumberText.setTypeface(font);
		// Starts at "1" because the pager opens on page 0 and onPageSelected fires only on later
		// page changes.
		questionNumberText.setText("1");

		currentGame = ((WesleyApplication) getApplication()).getCurrentGame();
		questionArrayList = currentGame.getQuestions();

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setPageMargin(2);
		viewPager.setPageMarginDrawable(R.color.Black);
		adapter = new ViewPagerAdapter(MainActivity.this, questionArrayList);
		viewPager.setAdapter(adapter);

		startCountDown(timeTakenForQuiz);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {

				// Pages are 0-based, so page 0 shows as question 1.
				questionNumberText.setText(String.valueOf(position + 1));

			}

		});

	}

	/**
	 * A question counts as right when getRight() is 1, and as wrong when it is not right and
	 * getWrong() is 0. Any other state counts as unanswered. The field that was counted is then
	 * set to -1. Example: with 10 questions, 6 right and 3 wrong, 1 is unanswered.
	 */
	private void onCompleteQuiz() {

		int totalRights = 0;
		int totalWrongs = 0;
		for (Question q : questionArrayList) {

			if (q.getRight() == 1) {

				totalRights++;
				q.setRight(-1);
			} else {

				if (q.getWrong() == 0) {
					totalWrongs++;
					q.setWrong(-1);
				}
			}

		}
		Intent intent = null;

		int totalQuestions = questionArrayList.size();

		int questionNotAnswered = totalQuestions - (totalRights + totalWrongs);

		// Cancelled before leaving, so the countdown cannot call this method again after the
		// screen changes. Setting it to null makes the check in onDestroy skip it.
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}

		// If there was no answer then don't show result.
		if (questionNotAnswered == totalQuestions) {

			intent = new Intent(MainActivity.this, MainMenuActivity.class);

		} else {

			long totalMilisecs = timeTakenForQuiz * 1000;
			// Turns time left into elapsed time. A 120 s quiz quit with 45000 ms left gives 120000
			// - 45000 = 75000 ms, shown as 00:01:15. If no tick ran, the time left is 0 and the
			// elapsed time equals the full quiz length.
			milisecondsToFinish = totalMilisecs - milisecondsToFinish;
			long seconds = (milisecondsToFinish / 1000) % 60;
			long minutes = (milisecondsToFinish / (1000 * 60)) % 60;
			long hours = (milisecondsToFinish / (1000 * 60 * 60)) % 24;

			String mints = String.valueOf(minutes);
			String secs = String.valueOf(seconds);
			String hour = String.valueOf(hours);

			if (minutes < 10) {
				mints = "0" + mints;
			}
			if (seconds < 10) {
				secs = "0" + secs;
			}

			// Every part is padded to two digits here, unlike the ticking display, which drops
			// hours when they are zero.
			if (hours < 10) {
				hour = "0" + hour;
			}

			timeTaken = hour + ":" + mints + ":"
					+ secs;

			intent = new Intent(MainActivity.this, ResultActivity.class);

			intent.putExtra("TOTALRIGHTS", totalRights);
			intent.putExtra("TOTALWRONGS", totalWrongs);
			// Only the right and wrong totals and the time string are sent; the unanswered count
			// is not.
			intent.putExtra("Time Taken", timeTaken);

		}

		startActivity(intent);
		// finish removes the quiz from the back stack, so Back from the next screen does not
		// return to it.
		finish();

	}

	/** Handles the countdown timer functionality */
	private void startCountDown(long timeInSecs) {

		// timeInSecs is in seconds. For example, 90 becomes 90000 ms, with a tick every 1000 ms.
		long timeInMilisecs = timeInSecs * 1000;

		final TextView textViewTimer = (TextView) findViewById(R.id.textViewTimer);
		textViewTimer.setTypeface(font);

		waitTimer = new CountDownTimer(timeInMilisecs, 1000) {

			public void onTick(long millisUntilFinished) {

				milisecondsToFinish = millisUntilFinished;
				long seconds = (milisecondsToFinish / 1000) % 60;
				long minutes = (milisecondsToFinish / (1000 * 60)) % 60;
				long hours = (milisecondsToFinish / (1000 * 60 * 60)) % 24;
				String mints = String.valueOf(minutes);
				String secs = String.valueOf(seconds);

				if (minutes < 10)
					mints = "0" + mints;
				if (seconds < 10)
					secs = "0" + secs;

				// Hours appear only when nonzero and are not padded: 125000 ms shows "02:05", and
				// 3725000 ms shows "1:02:05".
				if (hours <= 0) {
					timeTaken = mints + ":" + secs;
					textViewTimer.setText(timeTaken);

				} else {

					timeTaken = String.valueOf(hours) + ":" + mints + ":"
							+ secs;
					textViewTimer.setText(timeTaken);

				}

			}

			public void onFinish() {

				textViewTimer.setText("Time Up");
				// Reaching zero ends the quiz the same way the Quit button does.
				onCompleteQuiz();

			}
		}.start();

	}

	/**
	 * Public, so code outside this class can move the pager one page forward with smooth
	 * scrolling.
	 */
	public void nextQuestion() {

		viewPager.setCurrentItem(getItem(+1), true);

	}

	private int getItem(int i) {
		return viewPager.getCurrentItem() + i;
	}

	/**
	 * Stores the given game in the application object, where the activities here read it back
	 * through getCurrentGame.
	 */
	public void saveAppData(GamePlay currentGame) {

		((WesleyApplication) getApplication()).setCurrentGame(currentGame);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Home button is to handle navigating up one activity
			// in the activity hierarchy.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Up or Back leaves without cancelling, so the timer must not start a screen afterwards.
		if (waitTimer != null) {
			waitTimer.cancel();
		}
	}
}
