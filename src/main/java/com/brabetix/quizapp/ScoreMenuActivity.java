/*
 * A menu screen with three buttons, each of which opens ScoresActivity with a "modeType" extra of
 * 1, 2 or 3. onCreate sets the layout, enables Up, restyles the platform action bar title when it
 * can be found, and then calls loadViews to look up and wire the buttons. The one-chance and speed
 * buttons make themselves unclickable when tapped, and onResume makes them clickable again. That
 * means both fields must already be set by loadViews before onResume runs, which the activity
 * lifecycle order ensures.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wthurner.totaldramaquiz.R;

public class ScoreMenuActivity extends Activity {

	private Button testBtn;
	private Button oneChanceBtn;
	private Button speedQuizBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mode_menu);	
		getActionBar().setDisplayHomeAsUpEnabled(true);
		// get the actionbar title resource identifier
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		// getIdentifier returns 0 when no such system id exists, so the restyling is skipped.
		// findViewById can still return null if that title view is not in this window, hence the
		// second check.
		if (actionBarTitle > 0) {
			TextView title = (TextView) findViewById(actionBarTitle);
			if (title != null) {
				Typeface font = Typeface.createFromAsset(getAssets(),
						"CanarsieSlab.ttf");
				title.setTypeface(font);
			}
		}
		// This must run in onCreate because onResume dereferences oneChanceBtn and speedQuizBtn,
		// which are only assigned here.
		loadViews();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The buttons turn themselves off when tapped; back on this menu they work again.
		oneChanceBtn.setClickable(true);
		speedQuizBtn.setClickable(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnVal;
		switch (item.getItemId()) {
		// Up goes to this activity's declared parent rather than simply popping the back stack.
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
	
	private void loadViews() {
		Typeface fontBtn = Typeface.createFromAsset(getAssets(),
				"AndaleMono.ttf");
		testBtn = (Button) findViewById(R.id.testModeBtn);
		testBtn.setTypeface(fontBtn);
		
		oneChanceBtn = (Button) findViewById(R.id.oneChanceRound);
		oneChanceBtn.setTypeface(fontBtn);
		
		speedQuizBtn = (Button) findViewById(R.id.speedRoundBtn);
		speedQuizBtn.setTypeface(fontBtn);
		
		testBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {				
					// Go to ScoresActivity
					Intent mainIntent = new Intent(ScoreMenuActivity.this, ScoresActivity.class);
					// ScoresActivity reads this value to pick which mode's scores to load: 1 here,
					// 2 for one chance, 3 for speed round. Unlike the other two, this button is
					// never made unclickable.
					mainIntent.putExtra("modeType", 1);
					ScoreMenuActivity.this.startActivity(mainIntent);				
			}
		});
		
		oneChanceBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Prevent multiple clicks;
				oneChanceBtn.setClickable(false);
					// Go to ScoresActivity
				Intent mainIntent = new Intent(ScoreMenuActivity.this, ScoresActivity.class);
				mainIntent.putExtra("modeType", 2);
				ScoreMenuActivity.this.startActivity(mainIntent);					
			}
		});
		
		speedQuizBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The button is disabled before starting, so a second tap can't open another
				// ScoresActivity. onResume enables it again.
				speedQuizBtn.setClickable(false);
				Intent intent = new Intent(
						ScoreMenuActivity.this,
						ScoresActivity.class);
				intent.putExtra("modeType",
						3);
				ScoreMenuActivity.this.startActivity(intent);
			}
			
		});
	}
	
}
