/*
 * Lists the stored scores for one quiz mode, chosen by the "modeType" extra. onCreate reads that
 * mode, asks the DBOperation singleton for its scores, and either shows the "no score available"
 * text or fills the ListView through the inner adapter. The adapter inflates a row for each
 * position and copies a ScoreItem's name, percentage and date into it. Up navigation works the
 * same way as on the menu screens.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.quizapp.db.DBOperation;
import com.wthurner.totaldramaquiz.R;

import java.util.List;

public class ScoresActivity extends Activity {

	/**
	 * This is -1 when the intent has no extras, and 0 when extras exist without "modeType",
	 * because Bundle.getInt defaults to 0.
	 */
	int modeType;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scores);
		
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Typeface canarFont = Typeface.createFromAsset(getAssets(),
				"CanarsieSlab.ttf");
		
		// get the actionbar title resource identifier
		int actionBarTitle = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitle > 0) {
			TextView title = (TextView) findViewById(actionBarTitle);
			if (title != null) {
				title.setTypeface(canarFont);
			}
		}
		
		modeType = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			modeType = extras.getInt("modeType");
		}
		
		DBOperation db = DBOperation
				.getInstance(getApplicationContext());

		ListView scoreListView = (ListView) findViewById(R.id.scoresList);
		TextView noScoreAvailable = (TextView) findViewById(R.id.tVNoScoreAvailable);
		// The database is queried twice, once here to test for emptiness and again for the
		// adapter. With no rows, the list is hidden and the no-score text stays visible in the
		// Canarsie font. Otherwise the text is hidden instead.
		if (db.getScoresListByModeType(modeType).size() == 0) {
			noScoreAvailable.setTypeface(canarFont);
			scoreListView.setVisibility(View.INVISIBLE);
		} else {
			noScoreAvailable.setVisibility(View.INVISIBLE);		
			ScoreItemListAdapter scoreItemListAdapter = new ScoreItemListAdapter(this, R.layout.score_list_item,
					db.getScoresListByModeType(modeType));
			scoreListView.setAdapter(scoreItemListAdapter);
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
	   * onStart and onStop only delegate to the superclass and add no behaviour.
	   */
	  @Override
	  protected void onStart() {
	    super.onStart();
	  }

	  @Override
	  protected void onStop() {
	    super.onStop();
	  }
	
	/**
	 * The adapter is a raw ArrayAdapter, but getView casts each item to ScoreItem, so the list
	 * handed in must hold only ScoreItem objects or a ClassCastException follows.
	 */
	private class ScoreItemListAdapter extends ArrayAdapter {
		private int resource;
		private LayoutInflater inflater;
		private Context context;

		ScoreItemListAdapter(Context ctx, int resourceId, List objects) {
			super(ctx, resourceId, objects);
			resource = resourceId;
			inflater = LayoutInflater.from(ctx);
			context = ctx;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The recycled convertView is ignored. A new row is inflated on every call, with no
			// parent, and the Roboto typeface is loaded from assets again each time.
			convertView = inflater.inflate(resource, null);
			Typeface fontBtn = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");
			TextView personName = (TextView) convertView
					.findViewById(R.id.textViewName);
			TextView scorePercentage = (TextView) convertView
					.findViewById(R.id.textViewPercentage);
			TextView date = (TextView) convertView
					.findViewById(R.id.textViewDate);
			
			personName.setTypeface(fontBtn);
			scorePercentage.setTypeface(fontBtn);
			date.setTypeface(fontBtn);
			
			// getItem(position) reads from the list given to the constructor, so positions run
			// from 0 to size minus 1.
			ScoreItem item = (ScoreItem) getItem(position);
			personName.setText(item.getName());
			String per = item.getPercentage();
			scorePercentage.setText(per);			
			date.setText(item.getDate());
			return convertView;
		}
	}

}
