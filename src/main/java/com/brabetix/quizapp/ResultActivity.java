/*
 * Shows the result of a quiz round, including the time it took, and saves it under a player name.
 * onCreate reads the right and wrong counts and the time taken from the intent extras, and takes
 * the question count from the game held by the application. It turns the counts into a percentage
 * kept in perc and fills the result views. It then opens an offer wall whose confirmation callback
 * opens the name dialog. The dialog's OK handler cleans the name, keeps it in preferences and
 * stores perc with the date and time through DBOperation. setInputTypeFilter must run before the
 * dialog is built, because the dialog attaches the filter it creates.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.brabetix.quizapp.quiz.GamePlay;
import com.brabetix.quizapp.utils.Constants;
import com.brabetix.quizapp.utils.PreferenceManager;
import com.wthurner.totaldramaquiz.R;

public class ResultActivity extends Activity {

    /**
     * Counts read from the TOTALRIGHTS and TOTALWRONGS extras; both are 0 when those extras are
     * absent.
     */
    private int totalRights;
    private int totalWrongs;
    InputFilter filter;
    /**
     * Display text from the "Time Taken" extra, shown exactly as received; it is null when there
     * are no extras.
     */
    private String timeTaken;
    private GamePlay gamePlay;
    String expression = "^[a-zA-Z0-9]{3,15}$";

    private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

    private String perc;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.result_activity);
        MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        //Set Typeface to action bar
        Typeface font = Typeface.createFromAsset(getAssets(), "CanarsieSlab.ttf");

        TextView titles = null;
        int actionBarTitleId = Resources.getSystem().getIdentifier(
                "action_bar_title", "id", "android");
        if (actionBarTitleId > 0) {
            titles = (TextView) findViewById(actionBarTitleId);
            if (titles != null) {
                titles.setTypeface(font);
            }
        }


        Bundle bd = getIntent().getExtras();

        if (bd != null) {
            totalRights = bd.getInt("TOTALRIGHTS", 0);
            totalWrongs = bd.getInt("TOTALWRONGS", 0);
            timeTaken = bd.getString("Time Taken", null);
        }

        gamePlay = new GamePlay();

        // The question count comes from the game stored in the application object, not from the
        // extras.
        gamePlay = ((WesleyApplication) getApplication()).getCurrentGame();

        int totalNumberOfQuestions = gamePlay.getNumberOfQuestions();

        //set inputTypeFilter
        setInputTypeFilter();


        //mobileCore
        CallbackResponse callbackResponse = new CallbackResponse() {
            @Override
            public void onConfirmation(TYPE confirmationType) {
                enterUserNameInTheDialog();
            }
        };
        MobileCore.showOfferWall(this, callbackResponse);

        /* Font */
        Typeface tFont = Typeface.createFromAsset(getAssets(),
                "Roboto-Regular.ttf");


        TextView tv1 = (TextView) findViewById(R.id.btnQuestions);
        tv1.setTypeface(tFont);
        TextView tv2 = (TextView) findViewById(R.id.btnTotalQuest);
        tv2.setTypeface(tFont);
        TextView tv3 = (TextView) findViewById(R.id.btnQuestionAnswered);
        tv3.setTypeface(tFont);
        TextView tv4 = (TextView) findViewById(R.id.btnTotalAns);
        tv4.setTypeface(tFont);
        TextView tv5 = (TextView) findViewById(R.id.btnQuestionsCorrect);
        tv5.setTypeface(tFont);
        TextView tv6 = (TextView) findViewById(R.id.btnTotalCorrect);
        tv6.setTypeface(tFont);
        TextView tv7 = (TextView) findViewById(R.id.btnScore);
        tv7.setTypeface(tFont);
        TextView tv8 = (TextView) findViewById(R.id.btnTotalScore);
        tv8.setTypeface(tFont);
        TextView tv10 = (TextView) findViewById(R.id.btnTimeTaken);
        tv10.setTypeface(tFont);
        TextView tv11 = (TextView) findViewById(R.id.btnTotalTime);
        tv11.setTypeface(tFont);

        // Display values
        tv2.setText(String.valueOf(totalNumberOfQuestions));
        int totalAttempted = totalRights + totalWrongs;
        // An attempted count of 0 is raised to 1 so the division below never divides by zero; in
        // that case the screen shows 1 attempted and 0%.
        if (totalAttempted <= 0 ) {
            totalAttempted = 1;
        }
        tv4.setText(String.valueOf(totalAttempted));
        tv6.setText(String.valueOf(totalRights));

        float ans = totalAttempted;
        float corr = totalRights;
        float perCalc;
        perCalc = corr / ans;

        // The percentage is truncated to a whole number: 7 right out of 9 gives 0.7777778 * 100,
        // which is shown as 77.
        int percent = (int) (perCalc * 100);

        perc = String.valueOf(percent) + "%";
        // Pads single digits to two places: 5 becomes "05%".
        if (percent < 10)
            perc = "0" + String
                    .valueOf(percent) + "%";

        // The score field shows the percentage, and the time field shows the extra's text
        // unchanged.
        tv8.setText(perc);
        tv11.setText(timeTaken);

    }

    //function to filter characters from username
    private void setInputTypeFilter() {

        // Keeps letters, digits and space characters and removes the rest, so "al!ce" becomes
        // "alce"; the field's 15-character length filter applies after this one.
        filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                if (source instanceof SpannableStringBuilder) {
                    SpannableStringBuilder sourceAsSpannableBuilder = (SpannableStringBuilder) source;
                    // A SpannableStringBuilder source is edited in place, walking from the end so
                    // that each deletion leaves the indices still to be checked unchanged.
                    for (int i = end - 1; i >= start; i--) {
                        char currentChar = source.charAt(i);
                        if (!Character.isLetterOrDigit(currentChar) && !Character.isSpaceChar(currentChar)) {
                            sourceAsSpannableBuilder.delete(i, i + 1);
                        }
                    }
                    return source;
                } else {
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


    /**
     * User name dialog *
     */
    private void enterUserNameInTheDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The dialog can close only through OK with a non-empty name.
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

        if (savedUserName == null) {
            userName.setText("");
        } else {
            savedUserName = savedUserName.toLowerCase();
            // Lower-cases a saved name and raises its first letter, matching the form the OK
            // handler stores.
            savedUserName = Character.toString(savedUserName.charAt(0)).toUpperCase() + savedUserName.substring(1);
            userName.setText(savedUserName);
        }


        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // The positive button exists only after show(). Setting its own listener, instead of
        // relying on the builder's, stops the dialog from closing on an empty name.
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
                // Trims the name and collapses inner runs of spaces: " mary  ann " becomes "mary
                // ann", which is stored below as "Mary ann".
                uName = uName.trim().replaceAll("( )+", " ").trim();

                if (!TextUtils.isEmpty(uName)) {
                    alertDialog.dismiss();
                    uName = uName.toLowerCase();
                    uName = Character.toString(uName.charAt(0)).toUpperCase() + uName.substring(1);


                    PreferenceManager.putString(ResultActivity.this,
                            "USERNAME", uName);
                    DBOperation dbOperation = DBOperation.getInstance(getApplicationContext());
                    // Stores the percentage from onCreate with the date and the current time; the
                    // final argument is 1 here and 2 in OneChanceResultActivity.
                    dbOperation.storeScoreData(uName, perc, Constants.getDate(), System.currentTimeMillis(), 1);


                } else {
                    Toast.makeText(ResultActivity.this, "Enter username", Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                NavUtils.navigateUpFromSameTask(this);

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }


    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    //   function to trim string
    public String trimStr(String string) {
        // Removes trailing characters at or below the space character and keeps leading ones: " ab
        // \n" gives " ab", and an all-blank string gives "".
        int len = string.length();
        int st = 0;
        char[] val = string.toCharArray();
        while ((st < len) && (val[len - 1] <= ' ')) {
            len--;
        }

        return string.substring(st, len);
    }
}
