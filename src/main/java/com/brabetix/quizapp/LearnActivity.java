/*
 * Builds one two-line row for each question of the named category from the shared game's category
 * map, with the question text on the first line and the correct answer on the second.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the questions of the category named in the "BrowseItem" extra, each with its correct
 * answer.
 */
public class LearnActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.learn_category_activity);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		// The extra must name a key of the loaded category map; an unknown name yields null, and
		// the loop below then fails.
		String category = getIntent().getStringExtra("BrowseItem");
		setTitle(category);

		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Question q : ((WesleyApplication) getApplication()).getCurrentGame()
				.getCategoryMap().get(category)) {
			Map<String, String> row = new HashMap<String, String>();
			row.put("question", q.getQuestion());
			row.put("answer", q.getCorrectAnswer());
			rows.add(row);
		}

		ListView list = (ListView) findViewById(R.id.listViewLearnCategory);
		// The from keys and to ids pair up by position: "question" fills text1 and "answer" fills
		// text2.
		list.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "question", "answer" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			NavUtils.navigateUpFromSameTask(this);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
