/*
 * Reads the asked and wrong counts from the intent, derives the right count and a percentage
 * string, and fills four label and value pairs. It starts MobileCore and shows its offer wall, and
 * it opens the name dialog only when that wall reports a confirmation. The dialog prefills the
 * last saved name, rejects an empty one, saves the new name for next time and writes the score,
 * date and current time to the score database.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.brabetix.quizapp.db.DBOperation;
import com.brabetix.quizapp.utils.Constants;
import com.brabetix.quizapp.utils.PreferenceManager;
import com.wthurner.totaldramaquiz.R;

/**
 * Result screen for the speed round: questions asked, right and wrong answers and the percentage
 * right, then a name to store that percentage with as mode 3.
 */
public class SpeedRoundResultActivity extends Activity {

	/**
	 * Intent extra keys; the sending screen must use the same strings.
	 */
	private static String TOTAL_QUESTIONS_ASKED = "TotalQuesionsAsked";
	private static String WRONG_ANSWERS = "wrong_ans";
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

	/**
	 * Set in onCreate and read when OK is pressed, so the stored score matches the one shown.
	 */
	private String perc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.speed_round_result);
		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		int actionBarTitleId = Resources.getSystem().getIdentifier(
				"action_bar_title", "id", "android");
		if (actionBarTitleId > 0) {
			TextView title = (TextView) findViewById(actionBarTitleId);
			if (title != null) {
				title.setTypeface(Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf"));
			}
		}

		int asked = getIntent().getIntExtra(TOTAL_QUESTIONS_ASKED, 0);
		int wrong = getIntent().getIntExtra(WRONG_ANSWERS, 0);
		// Right is derived, not passed in: 10 asked with 3 wrong gives 7 right.
		int right = asked - wrong;

		// Integer division truncates: 7 right of 9 gives 77%, and single digits get a leading zero.
		int percent = asked > 0 ? right * 100 / asked : 0;
		perc = (percent < 10 ? "0" : "") + percent + "%";

		// The name dialog opens only from this callback, so no score is stored unless the offer
		// wall reports a confirmation.
		MobileCore.showOfferWall(this, new CallbackResponse() {
			@Override
			public void onConfirmation(TYPE confirmationType) {
				enterUserNameInTheDialog();
			}
		});

		Typeface tFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");
		// The three arrays match by index: label i, value view i and text i describe the same
		// figure.
		int[] labelIds = { R.id.btnQuestions, R.id.btnQuestionsCorrect, R.id.btnWrong, R.id.btnScore };
		int[] valueIds = { R.id.btnTotalQuest, R.id.btnTotalCorrect, R.id.btnTotalWrong, R.id.btnTotalScore };
		String[] values = { String.valueOf(asked), String.valueOf(right), String.valueOf(wrong), perc };
		for (int i = 0; i < values.length; i++) {
			((TextView) findViewById(labelIds[i])).setTypeface(tFont);
			TextView value = (TextView) findViewById(valueIds[i]);
			value.setTypeface(tFont);
			value.setText(values[i]);
		}
	}

	/** Asks for the player's name, as the other result screens do, and stores the score as mode 3. */
	private void enterUserNameInTheDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so Back or a tap outside cannot close it without a name.
		builder.setCancelable(false);
		builder.setTitle(R.string.enterUserName);

		LinearLayout layout = new LinearLayout(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(30, 0, 30, 0);
		final EditText userName = new EditText(this);
		userName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		userName.setTypeface(Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf"));
		userName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
		userName.setLines(1);
		// Only letters, digits and spaces, at most 15 of them.
		userName.setFilters(new InputFilter[] { new InputFilter() {
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
					int dstart, int dend) {
				StringBuilder kept = new StringBuilder();
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (Character.isLetterOrDigit(c) || Character.isSpaceChar(c)) {
						kept.append(c);
					}
				}
				// Returning null keeps the typed text as it is; otherwise the filtered copy
				// replaces it, so pasting "ab-c" inserts "abc".
				return kept.length() == end - start ? null : kept;
			}
		}, new InputFilter.LengthFilter(15) });
		layout.addView(userName, params);
		builder.setView(layout);

		String savedUserName = PreferenceManager.getString(this, "USERNAME", null);
		// A name saved earlier is shown capitalised; with none saved, the field starts empty.
		userName.setText(savedUserName == null ? "" : capitalise(savedUserName));

		// The real handler is set after show(), so that an empty name leaves the dialog open.
		builder.setPositiveButton("OK", null);
		final AlertDialog alertDialog = builder.create();
		alertDialog.show();

		Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		button.setTypeface(Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf"));
		button.setTextSize(20);
		button.setTextColor(Color.BLACK);
		button.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btn_style));
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inner runs of spaces collapse to one: "  ann   lee " becomes "ann lee", and
				// capitalise then makes it "Ann lee".
				String uName = userName.getText().toString().trim().replaceAll("( )+", " ");
				if (TextUtils.isEmpty(uName)) {
					Toast.makeText(SpeedRoundResultActivity.this, "Enter username", Toast.LENGTH_SHORT).show();
					return;
				}
				// Dismissed only once a name is present; the score is then stored with the current
				// time in milliseconds, which orders the score list.
				alertDialog.dismiss();
				uName = capitalise(uName);
				PreferenceManager.putString(SpeedRoundResultActivity.this, "USERNAME", uName);
				DBOperation.getInstance(getApplicationContext()).storeScoreData(uName, perc,
						Constants.getDate(), System.currentTimeMillis(), 3);
			}
		});
	}

	/** "jOHN" becomes "John". */
	private static String capitalise(String name) {
		name = name.toLowerCase();
		// charAt(0) needs a non-empty name; the OK handler checks for empty text before calling
		// this.
		return Character.toString(name.charAt(0)).toUpperCase() + name.substring(1);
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

	/** Back goes to the mode menu, past the round's screens. */
	@Override
	public void onBackPressed() {
		// Finishing keeps this screen off the back stack behind the new menu.
		startActivity(new Intent(this, ModeMenuActivity.class));
		finish();
	}
}
