/*
 * Plays one question of a speed round per activity instance. Each answer or timeout either starts
 * a fresh SpeedRoundActivity or ends the round on SpeedRoundResultActivity, and then this instance
 * finishes. The running counts travel only as intent extras: questions done (numOfQs) and wrong
 * answers. The question comes from the GamePlay held by the application object, indexed by
 * numOfQs. A 10-second CountDownTimer is kept in waitTimer and cancelled on every way out.
 * MobileCore is initialised and can show an offer wall when the screen resumes after a pause.
 */
package com.brabetix.quizapp;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.loopj.android.image.SmartImageView;
import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;

public class SpeedRoundActivity extends Activity {
	/**
	 * These two keys are the extra names used both when starting the next question and when
	 * starting the result screen.
	 */
	private static String TOTAL_QUESTIONS_ASKED = "TotalQuesionsAsked";
	private static String WRONG_ANSWERS = "wrong_ans";
	private Question currentQ;
	private GamePlay currentGame;
	/**
	 * numOfQs counts questions already answered or timed out before this one. It is also the index
	 * passed to getNextQuestionForSpeedRound.
	 */
	private int numOfQs;
	private int wrongAnswers;
	/**
	 * This holds the last valid zero-based question index, set in onCreate as the total minus one.
	 */
	private int availableQuestions;
	private String timeTaken;
	private CountDownTimer waitTimer;
	
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	 /**
	  * onPause sets this flag so that onResume can tell a return from the background apart from
	  * the first resume after onCreate.
	  */
	 private boolean paused = false;  
	/**
	 * canarFont is only assigned when the action bar title view is found. Otherwise it stays null
	 * when the question number and timer use it.
	 */
	Typeface canarFont;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_chance_mode);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// get the actionbar title resource identifier
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitle > 0) {
			 TextView title = (TextView) findViewById(actionBarTitle);
			    if(title != null)
			    {
			    		canarFont = Typeface.createFromAsset(getAssets(),
						"CanarsieSlab.ttf");
			    	title.setTypeface(canarFont);
			    	title.setText("Speed Round");
			    	// With no unit given, setTextSize takes the value in scaled pixels.
			    	title.setTextSize(8.0f);
			    }
		}
		
		numOfQs = 0;
		wrongAnswers = 0;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// On the first question there may be no extras, so both counters start at 0. Every
			// later instance receives the counts from the one before.
			numOfQs = extras.getInt(TOTAL_QUESTIONS_ASKED);
			wrongAnswers = extras.getInt(WRONG_ANSWERS);
		}
		
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// setDisplayOptions with a single flag replaces all display options, so the title and
		// home-as-up flags set above are cleared and only the custom view is shown.
		getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		
		View addView = getLayoutInflater().inflate(R.layout.last_chance_actionbar, null);
		
		getActionBar().setCustomView(addView);
		
		Typeface font = Typeface.createFromAsset(getAssets(),
				"CanarsieSlab.ttf");
		
		TextView questionNumberTV = (TextView) findViewById(R.id.textViewQuestionNumber);
		// The number shown is one-based: numOfQs 0 displays "1".
		questionNumberTV.setText(String.valueOf(numOfQs + 1));
		questionNumberTV.setTypeface(canarFont);
		
		Button quitBtn = (Button) findViewById(R.id.buttonQuitQuiz);
		quitBtn.setTypeface(font);
		quitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Quitting before any question has been answered goes back to ModeMenuActivity.
				// After that, quitting shows the results with the counts so far.
				if (numOfQs == 0) {
					gotoTheModeMenu();
				} else {
					goToTheSpeedRoundResultScreen();
				}
			}
		});
		currentGame = ((WesleyApplication) getApplication()).getCurrentGame();

		availableQuestions = currentGame.totalAvailableQuestionsForSpeedRound();
		// For example, 25 available questions gives 24, the index of the last question.
		availableQuestions -= 1;// we start from zero not from 1
		currentQ = currentGame.getNextQuestionForSpeedRound(numOfQs);
		
		timeTaken = null;
		
		loadViews();
		startCountDown(10);
		// Because every question is a new instance, this initialisation runs again for each
		// question.
		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
	}
	
	  @Override
	  public void onPause() {
	    super.onPause();
	    paused = true;
	  }

	  @Override
	  public void onResume() {
	    super.onResume();
	    // paused is false on the first resume after onCreate, so the offer wall only appears when
	    // the screen comes back after being paused.
	    if(paused == true) {
	      MobileCore.showOfferWall(this, null);
	      paused = false;
	    }
	  }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Up leaves without cancelling, so the timer must not start a screen afterwards.
		if (waitTimer != null) {
			waitTimer.cancel();
		}
	}

	
	/**
	 * Back is swallowed, so the screen can only be left through Quit, Up, an answer or a timeout.
	 */
	@Override
	public void onBackPressed() {
	    // Do Nothing
	}
	
	/**
	 * This is the timeout path. The unanswered question counts as both asked and wrong; for
	 * example, numOfQs 9 becomes 10, which ends the round.
	 */
	protected void goToTheNextQuestOrToResultActivity() {		
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		numOfQs++;
		wrongAnswers++;
		// The round ends after the last available question or after 10 questions, whichever comes
		// first. For example, with availableQuestions 4 (five questions), numOfQs reaches 5 after
		// the fifth, and 5 > 4 opens the results.
		if (numOfQs > availableQuestions || numOfQs >= 10) {			
			goToTheSpeedRoundResultScreen();			
		} else {			
			goToNextQuestion();			
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal;
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			returnVal = true;
			break;
		default:
			returnVal = super.onOptionsItemSelected(item);
			break;
		}

		return returnVal;
	}

	/**
	 * The timer is cancelled first so its onFinish cannot open a second screen after this one.
	 */
	private void gotoTheModeMenu() {
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		Intent intent = new Intent(
				SpeedRoundActivity.this,
				ModeMenuActivity.class);		
		SpeedRoundActivity.this.startActivity(intent);
		// Don't show this screen anymore.
		finish();
	}
	
	private void goToTheSpeedRoundResultScreen() {
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		Intent intent = new Intent(
				SpeedRoundActivity.this,
				SpeedRoundResultActivity.class);
		intent.putExtra(TOTAL_QUESTIONS_ASKED,
				numOfQs);
	
		intent.putExtra(WRONG_ANSWERS,
				wrongAnswers);
		
		SpeedRoundActivity.this.startActivity(intent);
		// Don't show this screen anymore.
		finish();
	}
	
	private void loadViews() {
		Typeface catfont = Typeface.createFromAsset(getAssets(),
				"CanarsieSlab.ttf");
		TextView category = (TextView) findViewById(R.id.textViewCategory);
		category.setTypeface(catfont);
		
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		TextView questionText = (TextView) findViewById(R.id.textViewQuestion);
		questionText.setTypeface(font);
		
		final RadioButton radioButton1 = (RadioButton) findViewById(R.id.radioButtonAnsOne);
		final RadioButton radioButton2 = (RadioButton) findViewById(R.id.radioButtonAnsTwo);
		final RadioButton radioButton3 = (RadioButton) findViewById(R.id.radioButtonAnsThree);
		final RadioButton radioButton4 = (RadioButton) findViewById(R.id.radioButtonAnsFour);
		SmartImageView myImage = (SmartImageView) findViewById(R.id.imageViewQues);
		
		// The hint button is hidden in speed round
		Button ideaBtn = (Button) findViewById(R.id.buttonIdea);
		ideaBtn.setVisibility(View.INVISIBLE);
		
		questionText.setText(currentQ.getQuestion());
		category.setText(currentQ.getCategory());
		ArrayList<String> list = currentQ.getOptionsList();
		// getOptionsList must hold at least four entries, or list.get throws
		// IndexOutOfBoundsException.
		radioButton1.setText(list.get(0));
		radioButton1.setTypeface(font);
		radioButton2.setText(list.get(1));
		radioButton2.setTypeface(font);
		radioButton3.setText(list.get(2));
		radioButton3.setTypeface(font);
		radioButton4.setText(list.get(3));
		radioButton4.setTypeface(font);

		radioButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				// The answer is judged by the button's displayed text, so it must equal
				// getCorrectAnswer exactly.
				goForDecision(radioButton1.getText().toString());
				radioButton1.setClickable(false);				
			}
		});
		radioButton2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				goForDecision(radioButton2.getText().toString());
				radioButton2.setClickable(false);	
			}
		});
		radioButton3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				goForDecision(radioButton3.getText().toString());
				radioButton3.setClickable(false);	
			}
		});
		radioButton4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {				
				goForDecision(radioButton4.getText().toString());
				radioButton4.setClickable(false);	
			}
		});
		// The image is only loaded for a non-empty name. Any exception from setImageUrl is
		// swallowed, leaving the image view as the layout defines it.
		if (currentQ.getImageName() != null && !currentQ.getImageName().equals("")) {
			try {
				myImage.setImageUrl(currentQ.getImageName());
				myImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			} catch(Exception ex) {
			}
		}
	}
	
	private void goForDecision(String ans) {
		// wrongAnswers grows only on a mismatch, while numOfQs grows for every answer.
		if (!ans.equals(currentQ.getCorrectAnswer())) {
			wrongAnswers++;
		}
		numOfQs++;
		if (numOfQs > availableQuestions || numOfQs >= 10) {
			goToTheSpeedRoundResultScreen();
		} else {			
			goToNextQuestion();
		}
	}
	
	/**
	 * The same activity is restarted with updated counters, and finish() keeps only one question
	 * screen on the back stack.
	 */
	private void goToNextQuestion() {
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		// Go to next question.
		Intent intent = new Intent(
				SpeedRoundActivity.this,
				SpeedRoundActivity.class);
		intent.putExtra(TOTAL_QUESTIONS_ASKED,
				numOfQs);
		intent.putExtra(WRONG_ANSWERS,
				wrongAnswers);
		SpeedRoundActivity.this.startActivity(intent);
		// Don't show this screen anymore.
		finish();
	}
	
	private void startCountDown(long seconds) {
		// For example, 10 seconds becomes 10000 ms, ticking once per 1000 ms.
		long millis = seconds * 1000;
		final TextView textViewTimer = (TextView) findViewById(R.id.textViewTimer);
		textViewTimer.setTypeface(canarFont);
		waitTimer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// For example, 9500 ms left gives x = 9, seconds 9, minutes 0 and hours 0, which
				// shows "00:09". With a 10-second timer, hours is always 0.
				long x = millisUntilFinished / 1000;
				long seconds = x % 60;
				x /= 60;
				long minutes = x % 60;
				x /= 60;
				long hours = x % 24;
				String mints = String.valueOf(minutes);
				String secs = String.valueOf(seconds);
				if (minutes < 10) {
					mints = "0" + mints;
				}
				
				if (seconds < 10) {
					secs = "0" + secs;
				}
				
				if(hours > 0) {
					timeTaken = String.valueOf(hours) + ":" + mints + ":" + secs;
					textViewTimer.setText(timeTaken);
				} else {
					timeTaken = mints + ":" + secs;
					textViewTimer.setText(timeTaken);					
				}
								
				// The timer turns red when fewer than 3 whole seconds remain, for example 2999 ms
				// shows "00:02". Here seconds is the tick's local value, which shadows the method
				// parameter.
				if (seconds < 3) {
					textViewTimer
							.setTextColor(getResources()
									.getColor(R.color.Red));
				}
			}
			
			@Override
			public void onFinish() {
				textViewTimer.setText("Time Up");
				textViewTimer
						.setTextColor(getResources()
								.getColor(R.color.Red));
				// When time runs out, the question is recorded as wrong and the round moves on as
				// if it had been answered.
				goToTheNextQuestOrToResultActivity();
			}
		}.start();
	}

}
