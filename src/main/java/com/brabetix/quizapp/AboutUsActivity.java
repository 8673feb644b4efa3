/*
 * Shows the about layout with an up arrow, sets the action bar title's font where the platform
 * exposes that view, and sets the about text's font. Up returns to the parent screen.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.TextView;

import com.wthurner.totaldramaquiz.R;

/**
 * A plain screen with the app's about text.
 */
public class AboutUsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The title view is found by its platform resource name, which yields 0 where no such id
		// exists, hence the check before findViewById.
		int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTypeface(Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf"));
			}
		}

		TextView aboutText = (TextView) findViewById(R.id.textViewAbout);
		aboutText.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Returns to the parent activity declared for this screen instead of only finishing
			// this one.
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
