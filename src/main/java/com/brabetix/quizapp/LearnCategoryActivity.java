/*
 * Shows each quiz category of the game held by the application object as a list, and opens
 * LearnActivity for the tapped category. The names come from GamePlay.getAllQuizCategories and
 * feed the adapter, and the same list is read again on a tap, so list position and category stay
 * in step.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.List;
import java.util.Map;

public class LearnCategoryActivity extends Activity {

	GamePlay currentGame;
	Map<String, List<Question>> questionListAgainstCategory = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_category_activity);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The activity keeps no category data of its own; it reads it from this game held by the
		// application object.
		currentGame = ((WesleyApplication) getApplication()).getCurrentGame();
		questionListAgainstCategory = currentGame.getCategoryMap();

		Typeface font = Typeface.createFromAsset(getAssets(),
				"CanarsieSlab.ttf");

		// getIdentifier returns 0 when the platform has no view id with this name, and
		// findViewById can still return null, so both checks leave the title in its default font
		// instead of failing.
		int id = Resources.getSystem().getIdentifier("action_bar_title", "id",
				"android");
		if (id > 0) {
			TextView title = (TextView) findViewById(id);
			if (title != null) {
				title.setTypeface(font);
			}
		}

		final List<String> categories = currentGame.getAllQuizCategories();

		final ListView browseList = (ListView) findViewById(R.id.listViewLearnCategory);
		final LearnCategoryListAdapter adapter = new LearnCategoryListAdapter(LearnCategoryActivity.this,
				R.layout.browse_list_item, categories);
		browseList.setAdapter(adapter);
		browseList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				Intent intent = new Intent(LearnCategoryActivity.this,
						LearnActivity.class);
				// The key "BrowseItem" carries the category name. Position indexes the same list
				// the adapter was given, so tapping the third row sends categories.get(2).
				intent.putExtra("BrowseItem", categories.get(position));
				startActivity(intent);
			}
		});
	}

	/**
	 * Renders each category name into the row layout passed as resourceId, putting the text in
	 * that layout's textViewBrowseItem view.
	 */
	private class LearnCategoryListAdapter extends ArrayAdapter<String> {

		private int resource;
		private LayoutInflater inflater;

		LearnCategoryListAdapter(Context context, int resourceId,
				List<String> listObjects) {
			super(context, resourceId, listObjects);

			resource = resourceId;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated from the stored layout on each call, with a null parent, and
			// the Roboto font is loaded from assets on each call as well.
			convertView = inflater.inflate(resource, null);
			Typeface font = Typeface.createFromAsset(getAssets(),
					"Roboto-Regular.ttf");

			TextView categoryName;

			categoryName = (TextView) convertView
					.findViewById(R.id.textViewBrowseItem);
			// getItem reads the ArrayAdapter's backing list, which is the categories list handed
			// over in onCreate.
			String catName = getItem(position);
			categoryName.setText(catName);
			categoryName.setTypeface(font);

			return convertView;
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Home button is to handle navigating up one activity
			// in the activity hierarchy.
			NavUtils.navigateUpFromSameTask(this);
			// Returning true marks the event handled, so the superclass never sees the Home press.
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
}
