/*
 * Reads the shared GamePlay from the application, lists its categories with counts and pre-checks
 * the indexes saved last time. Start validates the two number fields and the checks, pools the
 * chosen categories' questions, shuffles them and trims them to the requested count. It then
 * stores the selection and the questions back into the game before opening MainActivity with the
 * question total and the time limit.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.util.SparseBooleanArray;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sets up the test quiz: the categories to draw from, the number of questions and the minutes
 * allowed. Start builds the quiz in the current game and opens MainActivity.
 */
public class ConfigureQuizActivity extends Activity {

	private GamePlay currentGame;
	private ListView categoryList;
	private EditText numberOfQuestions;
	private EditText minutes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.configure_quiz);

		getActionBar().setDisplayHomeAsUpEnabled(true);

		Typeface font = Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf");
		int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTypeface(font);
			}
		}

		// The game must already hold the loaded quiz and a non-null selected-categories list,
		// which may be empty; both are read below.
		currentGame = ((WesleyApplication) getApplication()).getCurrentGame();

		// The categories start checked as the game's selected categories are.
		categoryList = (ListView) findViewById(R.id.listViewCategories);
		categoryList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		categoryList.setAdapter(new ArrayAdapter<ConfigItem>(this,
				android.R.layout.simple_list_item_multiple_choice,
				currentGame.getallCategoryWithCount()));
		for (int index : currentGame.getSelectedCategories()) {
			categoryList.setItemChecked(index, true);
		}

		numberOfQuestions = (EditText) findViewById(R.id.editTextNumberOfQuestions);
		minutes = (EditText) findViewById(R.id.editTextMinutes);

		Button startBtn = (Button) findViewById(R.id.buttonStartQuiz);
		startBtn.setTypeface(Typeface.createFromAsset(getAssets(), "AndaleMono.ttf"));
		startBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startQuiz();
			}
		});
	}

	private void startQuiz() {
		int count = readNumber(numberOfQuestions);
		int mins = readNumber(minutes);

		ArrayList<Integer> selected = new ArrayList<Integer>();
		SparseBooleanArray checked = categoryList.getCheckedItemPositions();
		// Walks every position because the sparse array holds entries only for positions that were
		// touched; absent positions read as false.
		for (int i = 0; i < categoryList.getCount(); i++) {
			if (checked.get(i)) {
				selected.add(i);
			}
		}

		// A zero, negative, non-numeric or overflowing count or minutes value, or no checked
		// category, stops here with a toast.
		if (count <= 0 || mins <= 0 || selected.isEmpty()) {
			Toast.makeText(this, "Choose at least one category and enter the number of questions and minutes.",
					Toast.LENGTH_SHORT).show();
			return;
		}

		// The checked categories' questions, shuffled, at most count of them.
		List<String> categories = currentGame.getAllQuizCategories();
		List<Question> questions = new ArrayList<Question>();
		for (int index : selected) {
			// List positions line up with category names because the counts list and the map keys
			// come from the same ordered parse; position 2 names the third key.
			questions.addAll(currentGame.getCategoryMap().get(categories.get(index)));
		}
		Collections.shuffle(questions);
		// Asking for 10 from a pool of 25 keeps the first 10 after the shuffle; asking for 40 from
		// 25 keeps all 25, and the total passed on is then 25.
		if (questions.size() > count) {
			// The copy detaches the result from the larger shuffled list that subList only views.
			questions = new ArrayList<Question>(questions.subList(0, count));
		}

		currentGame.setSelectedCategories(selected);
		currentGame.setQuestions(questions);
		currentGame.setNumberOfQuestions(questions.size());

		Intent intent = new Intent(this, MainActivity.class);
		intent.putExtra("totalNumberOfQs", questions.size());
		// MainActivity counts the time in seconds.
		intent.putExtra("timeTaken", (long) mins * 60);
		startActivity(intent);
	}

	/** The field's number, or 0 when it is empty or too large. */
	private static int readNumber(EditText field) {
		try {
			return Integer.parseInt(field.getText().toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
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
