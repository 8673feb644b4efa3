/*
 * Shows the result of a one-chance round and saves it under a player name. onCreate reads the
 * score, the questions asked and the hints from the intent extras, turns them into a percentage
 * kept in perc, and fills the result views. It then opens an offer wall whose confirmation
 * callback opens the name dialog. The dialog's OK handler cleans the typed name, keeps it in
 * preferences and stores perc with the date and time through DBOperation, so the stored percentage
 * is the one computed in onCreate. setInputTypeFilter must run before the dialog is built, because
 * the dialog attaches the filter it creates to the name field.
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
import android.text.SpannableStringBuilder;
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

public class OneChanceResultActivity extends Activity {

    /**
     * Extra keys the starting intent must use for the score, the question count and the hint
     * count.
     */
    private static  String SCORE = "Score";
    private static String TOTAL_QUESTIONS_ASKED = "TotalQuesionsAsked";
    private static String HINTS_USED = "hints_used";
    int hints;
    Typeface canarFont;
    /**
     * Set by setInputTypeFilter and attached to the name field in the dialog; it is null until
     * that method runs.
     */
    InputFilter filter;
    String expression = "^[a-zA-Z0-9]{3,15}$";
    /**
     * The percentage text computed in onCreate, which the dialog's OK handler saves with the name.
     */
    private String perc;
    long score;
    int numOfQs;
    private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_chance_result);
        // MobileCore is set up here because showOfferWall below is the only path to the name
        // dialog.
        MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        TextView titles = null;

        // Set Title Font //
        int actionBarTitleId = Resources.getSystem().getIdentifier(
                "action_bar_title", "id", "android");
        // getIdentifier returns 0 when no such id exists, so the lookup runs only for a real id;
        // the view can still be absent, hence the null check.
        if (actionBarTitleId > 0) {
            titles = (TextView) findViewById(actionBarTitleId);
            if (titles != null) {

                canarFont = Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf");
                titles.setTypeface(canarFont);
            }
        }

        Bundle bb = getIntent().getExtras();
        // Without extras, score, numOfQs and hints stay 0, so the screen shows 0/0 and 0%, and the
        // division below is skipped.
        if (bb != null) {
            score = bb.getLong(SCORE, 0);
            numOfQs = bb.getInt(TOTAL_QUESTIONS_ASKED);
            hints = bb.getInt(HINTS_USED);
        }

        //set inputTypeFilter
        setInputTypeFilter();


        //mobileCore
        CallbackResponse callbackResponse = new CallbackResponse() {
            @Override
            public void onConfirmation(TYPE confirmationType) {
                // The name dialog opens only through this confirmation, so a result is stored only
                // after the offer wall reports back.
                enterUserNameInTheDialog();
            }
        };
        MobileCore.showOfferWall(this,callbackResponse);

        /* Font */
        Typeface tFont = Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");

        // Each question is worth 1000 points: 3 questions give 3000, so a score of 2350 shows as
        // "2350/3000".
        int totalScores = numOfQs * 1000;
        String score_str = score + "/" + totalScores;

        // Long division truncates: 2350 of 3000 gives 78, not 78.3. No question asked gives 0%.
        long percent = totalScores > 0 ? (score * 100) / totalScores : 0;
        perc = String.valueOf(percent) + "%";
        // Pads single digits to two places: 7 becomes "07%", while 10 and above are shown
        // unchanged.
        if (percent < 10)
            perc = "0" + String.valueOf(percent) + "%";


        TextView textScorePerText = (TextView) findViewById(R.id.txtScorePerText); //txtScorePerText
        textScorePerText.setTypeface(tFont);

        TextView textScorePer = (TextView) findViewById(R.id.txtScorePer); //txtScorePer
        textScorePer.setTypeface(tFont);
        textScorePer.setText(perc);


        TextView textScore = (TextView) findViewById(R.id.btnScore);
        textScore.setTypeface(tFont);

        TextView textTotalScore = (TextView) findViewById(R.id.btnTotalScore);
        textTotalScore.setTypeface(tFont);
        textTotalScore.setText(score_str);

        TextView textQuestion = (TextView) findViewById(R.id.btnQuestions);
        textQuestion.setTypeface(tFont);

        TextView textTotalQuest = (TextView) findViewById(R.id.btnTotalQuest);
        textTotalQuest.setTypeface(tFont);
        textTotalQuest.setText(String.valueOf(numOfQs));

        TextView textHint = (TextView) findViewById(R.id.btnHint);
        textHint.setTypeface(tFont);

        TextView textNoOfHints = (TextView) findViewById(R.id.btnNoOfHint);
        textNoOfHints.setTypeface(tFont);
        textNoOfHints.setText(String.valueOf(hints));

        TextView textAvgScore = (TextView) findViewById(R.id.btnScorePerQText);
        textAvgScore.setTypeface(tFont);

        TextView textAvgScorePerQs = (TextView) findViewById(R.id.btnScorePerQs);
        textAvgScorePerQs.setTypeface(tFont);

        TextView textAvgScorePerHintText = (TextView) findViewById(R.id.btnScorePerHintText);
        textAvgScorePerHintText.setTypeface(tFont);

        TextView textAvgScorePerHint = (TextView) findViewById(R.id.btnScorePerHint);
        textAvgScorePerHint.setTypeface(tFont);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // The up arrow returns to the parent activity declared for this screen.
                NavUtils.navigateUpFromSameTask(this);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }


    // function to filter characters from username
    private void setInputTypeFilter() {

        // Keeps letters, digits and space characters and drops the rest, so typing "a-b" leaves
        // "ab"; the field's 15-character length filter then applies to what is kept.
        filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source instanceof SpannableStringBuilder) {
                    SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                    // Walks from the end so that each deletion does not shift the characters still
                    // to be checked; the builder is edited in place and returned as the
                    // replacement.
                    for (int i = end - 1; i >= start; i--) {
                        char currentChar = source.charAt(i);
                        if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar)) {
                            sourceAsSpannableBuilder.delete(i, i + 1);
                        }
                    }
                    return source;
                } else {
                    // For any other kind of source, a new string of only the kept characters is
                    // returned.
                    StringBuilder filteredStringBuilder = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        char currentChar = source.charAt(i);
                        if (Character.isLetterOrDigit(currentChar) || Character.isSpaceChar(currentChar)) {
                            filteredStringBuilder.append(currentChar);
                        }
                    }
                    return filteredStringBuilder.toString();
                }
            }
        };
    }

    /** User name dialog **/
    private void enterUserNameInTheDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so it closes only through OK with a non-empty name.
        builder.setCancelable(false);
        builder.setTitle(R.string.enterUserName);

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(30, 0, 30, 0);

        final EditText userName = new EditText(this);
        Typeface tFont = Typeface.createFromAsset(getAssets(), "Roboto-Regular.ttf");

        userName.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        userName.setTypeface(tFont);

        layout.addView(userName, params);
        builder.setView(layout);

        userName.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(15)});
        userName.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        userName.setLines(1);

        String savedUserName = PreferenceManager.getString(this,
                "USERNAME", null);

        // A saved name is shown lower-cased with its first letter raised, the same form the OK
        // handler stores; the OK handler writes only non-empty names, which charAt(0) depends on.
        if(savedUserName == null) {
            userName.setText("");
        } else {
            savedUserName = savedUserName.toLowerCase();
            savedUserName = Character.toString(savedUserName.charAt(0)).toUpperCase() + savedUserName.substring(1);
            userName.setText(savedUserName);
        }


        // This empty listener only makes the builder create the button; the real handler is
        // attached to the button after show().
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // getButton returns the button only after the dialog is shown, so this must follow show().
        // Replacing its click listener keeps the dialog open when the name is empty.
        final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Typeface fontCanar = Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf");
        button.setTypeface(fontCanar);
        button.setTextSize(20);
        button.setTextColor(Color.BLACK);
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_btn_style));


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String uName = userName.getText().toString();
                // Trims the name and collapses runs of spaces: "  jOHN   smith " becomes "jOHN
                // smith", and the steps below turn it into "John smith".
                uName = uName.trim().replaceAll("( )+", " ").trim();

                if (!TextUtils.isEmpty(uName)) {
                    alertDialog.dismiss();
                    uName = uName.toLowerCase();
                    uName = Character.toString(uName.charAt(0)).toUpperCase() + uName.substring(1);


                    PreferenceManager.putString(OneChanceResultActivity.this,
                            "USERNAME", uName);
                    DBOperation dbOperation = DBOperation.getInstance(getApplicationContext());
                    // Saves the percentage from onCreate with the date and the current time; the
                    // last argument is 2 here, while ResultActivity passes 1.
                    dbOperation.storeScoreData(uName, perc, Constants.getDate(), System.currentTimeMillis(), 2);


                } else {
                    Toast.makeText(OneChanceResultActivity.this, "Enter username", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    // For Home native back button
    @Override
    public void onBackPressed() {

        // Back goes to ModeMenuActivity, and finish() removes this screen from the stack, so
        // pressing back from the menu does not return here.
        Intent intent = new Intent(this, ModeMenuActivity.class);
        startActivity(intent);
        finish();


    }

}
