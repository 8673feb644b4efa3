/*
 * Runs one question of the one-chance round per activity instance. It reads the running score, the
 * count of correct answers and the hints used from the intent, shows the next question from the
 * shared GamePlay, and starts a 20-second countdown. A right answer adds 1000 and relaunches this
 * activity with the updated extras. A wrong answer, the quit button or the end of the timer all go
 * through goToTheModeMenuOrToResultActivity, which returns to the mode menu if nothing was
 * answered yet and otherwise subtracts 1000 and opens the result screen.
 */
package com.brabetix.quizapp;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.loopj.android.image.SmartImageView;
import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;

public class OneChanceActivity extends Activity {
	
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";
	private GamePlay currentGame;
	private Question currentQ;
	/**
	 * Running score carried between questions under SCORE; when launched from the mode menu the
	 * first question starts at 1000.
	 */
	private long score;
	private String timeTaken;
	/**
	 * Count of questions answered correctly so far, which is also the index handed to the game to
	 * fetch the next question.
	 */
	private int numOfQs;
	private int hints;
	private CountDownTimer waitTimer;
	private Button hint;
	/**
	 * Reset in onCreate, and each question is a new instance, so a hint's cost and its refund
	 * apply to a single question.
	 */
	private boolean isHintUsed;
	private Typeface canarFont;
	
	private static String SCORE = "Score";
	private static String TOTAL_QUESTIONS_ASKED = "TotalQuesionsAsked";
	private static String HINTS_USED = "hints_used";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_chance_mode);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				canarFont = Typeface.createFromAsset(getAssets(),
						"CanarsieSlab.ttf");
				title.setTypeface(canarFont);
				// Only the platform title view is renamed and resized here; without it the custom
				// bar view set below is the only label.
				title.setText("Last Chance");
				title.setTextSize(8);
			}
		}
		
		isHintUsed=false;
		score = 0;
		numOfQs=0;
		hints=0;
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Any missing extra leaves its start value of 0: getLong is given 0 explicitly, and
			// getInt returns 0 by default.
			score = extras.getLong(SCORE,0);
			 numOfQs=extras.getInt(TOTAL_QUESTIONS_ASKED);
			hints=extras.getInt(HINTS_USED);
		}
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View addView=getLayoutInflater().inflate(R.layout.last_chance_actionbar,null);
        getActionBar().setCustomView(addView);
         Typeface font = Typeface.createFromAsset(getAssets(),
				"CanarsieSlab.ttf");
         
        TextView questionNumberTV=(TextView)findViewById(R.id.textViewQuestionNumber);
        // Shows the one-based number of the current question: after two correct answers numOfQs is
        // 2 and the screen reads 3.
        questionNumberTV.setText(String.valueOf(numOfQs+1));
        questionNumberTV.setTypeface(canarFont);
		
		Button quitBtn=(Button)findViewById(R.id.buttonQuitQuiz);
		quitBtn.setTypeface(font);
		quitBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				goToTheModeMenuOrToResultActivity();
				
			}
		});
		
		currentGame=((WesleyApplication)getApplication()).getCurrentGame();
		
		// A null question ends the round like a loss, and neither loadViews nor the timer runs.
		// For example, starting from 1000 with two correct answers gives 3000, and the result
		// screen receives 2000.
		currentQ=currentGame.getNextQuestionForOneNextChance(numOfQs);
		if(currentQ==null)
		{
			score = score - 1000;
			goToTheOneChanceResultScreen();
		}
		else
		{
			timeTaken=null;
			loadViews();
			startCountDown(20);
		  	MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG,
		  	MobileCore.AD_UNITS.ALL_UNITS);
		}
	}

	/**
	 * Set by onPause so that onResume shows the offer wall only when the player comes back to this
	 * screen, not on its first start.
	 */
	private boolean paused = false;
	@Override
	public void onPause() {
	    super.onPause();
	    paused = true;
	}

	@Override
	public void onResume() {
	    super.onResume();
	    if(paused) {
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
	 * Shared exit for a wrong answer, the quit button and the timer's end. The timer is cancelled
	 * first so its onFinish cannot run this a second time. Example: 1000 plus one correct answer
	 * gives 2000; a hint on the next question drops it to 1250; a wrong answer refunds 750 to
	 * 2000, then subtracts 1000, so the result is 1000 with the hint count restored.
	 */
	protected void goToTheModeMenuOrToResultActivity() {
		if (waitTimer != null) {
			waitTimer.cancel();
			waitTimer = null;
		}
		if (numOfQs <= 0) {
			gotTheModeMenu();
		} else {
			// a hint taken on the failed question is refunded
			if(isHintUsed)
			{
				hints--;
				score = score + 750;
			}
			score = score - 1000;
			goToTheOneChanceResultScreen();
		}
	}

	private void gotTheModeMenu() {
		Intent intent = new Intent(this, ModeMenuActivity.class);
		startActivity(intent);

		finish();
	}

	/**
	 * Passes the final score, correct-answer count and hints to the result screen under the same
	 * keys this activity reads.
	 */
	private void goToTheOneChanceResultScreen() {
		Intent intent = new Intent(this, OneChanceResultActivity.class);
		intent.putExtra(SCORE, score);
		intent.putExtra(TOTAL_QUESTIONS_ASKED, numOfQs);
		intent.putExtra(HINTS_USED, hints);
		startActivity(intent);

		finish();
	}
	
	private void loadViews() {
		Typeface catfont = Typeface.createFromAsset(getAssets(),
				"CanarsieSlab.ttf");
		TextView category = (TextView) findViewById(R.id.textViewCategory);
		category.setTypeface(catfont);
		
		Typeface font = Typeface.createFromAsset(getAssets(),
				"Roboto-Regular.ttf");
		
		TextView questionText=(TextView)findViewById(R.id.textViewQuestion);
		questionText.setTypeface(font);
		
		RadioButton radioButton1=(RadioButton)findViewById(R.id.radioButtonAnsOne);
		RadioButton radioButton2=(RadioButton)findViewById(R.id.radioButtonAnsTwo);
		RadioButton radioButton3=(RadioButton)findViewById(R.id.radioButtonAnsThree);
		RadioButton radioButton4=(RadioButton)findViewById(R.id.radioButtonAnsFour);
		
		SmartImageView myImage = (SmartImageView) findViewById(R.id.imageViewQues);

		questionText.setText(currentQ.getQuestion());
		category.setText(currentQ.getCategory());
		
		// Expects at least four options. Each radio button's text is later compared with the
		// correct answer, so the options must match it exactly.
		ArrayList<String> list=currentQ.getOptionsList();
		radioButton1.setText(list.get(0));
		radioButton1.setTypeface(font);
		
		radioButton2.setText(list.get(1));
		radioButton2.setTypeface(font);
		
		radioButton3.setText(list.get(2));
		radioButton3.setTypeface(font);
		
		radioButton4.setText(list.get(3));
		radioButton4.setTypeface(font);
		hint = (Button) findViewById(R.id.buttonIdea);
		final String hintText = currentQ.getHint();

		hint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hint.setClickable(false);
				// The first tap costs 750 and counts one hint; later taps on the same question
				// reopen the dialog free of charge. The button stays disabled until the dialog's
				// OK button re-enables it.
				if (!isHintUsed) {
					score = score - 750;
					isHintUsed = true;
					hints++;
					createDialogHint(hintText);
				} else {

					createDialogHint(hintText);
				}

			}
		});

		radioButton1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// The option's displayed text is the answer that gets checked.
				goForDecision(radioButton1.getText().toString());
				radioButton1.setClickable(false);
			}});
		
		radioButton2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				goForDecision(radioButton2.getText().toString());
				radioButton2.setClickable(false);
			}});
		radioButton3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				goForDecision(radioButton3.getText().toString());
				radioButton3.setClickable(false);
			}});
		
		radioButton4.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				goForDecision(radioButton4.getText().toString());
				radioButton4.setClickable(false);
			}});
		
		// The picture is loaded only when an image name is given. Any exception is swallowed and
		// leaves the view as the layout set it.
		if (currentQ.getImageName() != null
				&& !(currentQ.getImageName().equals(""))) 
		{
			try{
			 myImage.setImageUrl(currentQ.getImageName());
			 myImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			catch(Exception ex)
			{
				
			}
		}
	}
	
	private void goForDecision(String ans)
	{
		// Plain string equality with the correct answer. A right answer adds 1000, so 1000 becomes
		// 2000, and raises numOfQs before the next question opens.
		if(ans.equals(currentQ.getCorrectAnswer()))
		{
			score=score+1000;
			numOfQs++;
			goToNextQuestion();
		}
		else
		{
			goToTheModeMenuOrToResultActivity();
		}
			
		
	}
	
	/**
	 * Each question is a fresh activity. The timer is cancelled so it cannot fire after finish,
	 * and the score, count and hints travel to the new instance as extras.
	 */
	private void goToNextQuestion()
	{
		 if(waitTimer!=null)
		 {
			 waitTimer.cancel();
			 waitTimer=null;
		 }
		 Intent intent = new Intent(this, OneChanceActivity.class);
			
		 intent.putExtra(SCORE, score);
		 intent.putExtra(TOTAL_QUESTIONS_ASKED, numOfQs);
		 intent.putExtra(HINTS_USED, hints);
		 startActivity(intent);
		 
		 finish();
	}
	 
	 /**
	  * Builds a hint dialog that cannot be cancelled; its OK button is the only place the hint
	  * button is made clickable again.
	  */
	 void createDialogHint(String hintStr) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			View dialoglayout = ((LayoutInflater) getApplicationContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.dialog_hint, null);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			Typeface font1 = Typeface.createFromAsset(getAssets(),
					"CanarsieSlab.ttf");
			TextView textView = (TextView) dialoglayout
					.findViewById(R.id.textHint);
			textView.setText(hintStr);
			textView.setTypeface(font);

			builder.setView(dialoglayout);

			final AlertDialog alertDialog = builder.create();
			// The no-title feature is requested before the dialog is shown, since window features
			// cannot be changed after its content is set.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			alertDialog.setCancelable(false);
			Button okButton = (Button) dialoglayout
					.findViewById(R.id.btnDialogCancel);
			okButton.setTypeface(font1);

			okButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					hint.setClickable(true);
					alertDialog.dismiss();

				}
			});
			alertDialog.show();
		
		}

	 
	 
	 private void startCountDown(long secs)
	 {
		 // 20 seconds gives 20000 milliseconds.
		 long millis = secs * 1000;
		 
		 final TextView textViewTimer=(TextView)findViewById(R.id.textViewTimer);
		 textViewTimer.setTypeface(canarFont);
		 // Counts down in one-second ticks and rewrites the label on each tick.
		 waitTimer = new CountDownTimer(millis, 1000) {

				@Override
				public void onTick(long msUntilFinished) {

					long secondsInMilli = 1000;
					long minutesInMilli = secondsInMilli * 60;
					long hoursInMilli = minutesInMilli * 60;
					long daysInMilli = hoursInMilli * 24;
					// Splits the time left into hours, minutes and seconds. For example, 15400 ms
					// gives 0 h, 0 min and 15 s, which shows as 00:15.
					msUntilFinished = msUntilFinished % daysInMilli;

					long elapsedHours = msUntilFinished / hoursInMilli;
					msUntilFinished = msUntilFinished % hoursInMilli;

					long elapsedMinutes = msUntilFinished / minutesInMilli;
					msUntilFinished = msUntilFinished % minutesInMilli;

					long elapsedSeconds = msUntilFinished / secondsInMilli;

					String min = String.valueOf(elapsedMinutes);
					String sec = String.valueOf(elapsedSeconds);
					if (elapsedMinutes < 10) {
						min = "0" + min;

					}
					if (elapsedSeconds < 10) {
						sec = "0" + sec;

					}
					
					if(elapsedHours<=0)
					{	timeTaken=min+":"+sec;
				
						textViewTimer.setText(timeTaken);
				
					
					
					}
					else
					{
						timeTaken = String.valueOf(elapsedHours)+":"+min+":"+sec;
						textViewTimer.setText(timeTaken);
					
					}
					// The label turns red at three seconds left or less. The colour is never
					// reset, and each question gets a new activity and label.
					if(elapsedSeconds<=3)
					{
						textViewTimer.setTextColor(getResources().getColor(R.color.Red));
					}
					
				}

				@Override
				public void onFinish() {
					textViewTimer.setText("Time Up");
					textViewTimer.setTextColor(getResources().getColor(R.color.Red));
					
					// Running out of time takes the same exit as a wrong choice or the quit
					// button.
					goToTheModeMenuOrToResultActivity();

				}
			};
			waitTimer.start();

	 }

	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle presses on the action bar items
	        switch (item.getItemId()) {
	           
	            case android.R.id.home:
	             
	                // Up leaves with no scoring and no result screen; onDestroy stops the timer.
	                NavUtils.navigateUpFromSameTask(this);
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	 /**
	  * With back disabled, the ways off this screen are the quit button, Up, an answer, or the
	  * timer running out.
	  */
	 @Override
	    public void onBackPressed() {
	        // Back is disabled while a round is running
	    }
}
