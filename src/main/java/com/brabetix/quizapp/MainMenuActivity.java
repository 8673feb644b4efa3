/*
 * Main menu that makes sure quiz data is loaded into the application object, then opens the play,
 * learn, scores and about screens. With no game yet, the buttons stay disabled. The stored
 * UpdateTag and version_date preferences then pick a path: download on first run, or load the
 * saved file through DownloadJSON. setMap turns parsed data into a GamePlay, saves it and
 * re-enables the buttons, and resonseOfUpdate and updateNotFound handle update checks. The flags
 * isFirstRun, isLocalRun and isLocalBeforeUpgrade, set in onCreate and the dialogs, decide what
 * setMap stores.
 */
package com.brabetix.quizapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ironsource.mobilcore.MobileCore;
import com.brabetix.quizapp.Jsonpasrser.DownloadJSON;
import com.brabetix.quizapp.quiz.GamePlay;
import com.brabetix.quizapp.utils.Constants;
import com.brabetix.quizapp.utils.FileHandler;
import com.brabetix.quizapp.utils.PreferenceManager;
import com.wthurner.totaldramaquiz.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainMenuActivity extends FragmentActivity {

	GamePlay currentGame;

	/**
	 * Key passed to MobileCore.init.
	 */
	private final String DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";

	private DownloadJSON loadingLocalJSON;
	Button playButton, learnButton, scoresButton, aboutusButton;
	String tag;
	long time;
	boolean isLocalBeforeUpgrade;
	private boolean isLocalRun;
	Activity me;
	private boolean isFirstRun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main_menu);

		// Reference used by the exit dialog to show the offer wall.
		me = MainMenuActivity.this;
		// These flags steer setMap and the dialogs. A time of -1 means no stored date.
		isLocalBeforeUpgrade = false;
		isLocalRun = false;
		time = -1;

		loadingLocalJSON = null;

		int id = Resources.getSystem().getIdentifier("action_bar_title", "id",
				"android");
		if (id > 0) {
			TextView title = (TextView) findViewById(id);
			if (title != null) {
				Typeface font = Typeface.createFromAsset(getAssets(),
						"CanarsieSlab.ttf");
				title.setTypeface(font);
			}
		}

		loadViews();

		currentGame = ((WesleyApplication) getApplication()).getCurrentGame();

		// Loading happens only when the application holds no game; a later start of the menu
		// reuses the loaded one.
		if (currentGame == null) {

			doYouWantToEnableButton(false);
			tag = PreferenceManager.getString(this, "UpdateTag", null);
			time = PreferenceManager.getLong(MainMenuActivity.this,
					"version_date", -1);

			Calendar calendar = Calendar.getInstance();
			Date date = calendar.getTime();
			long systemDate = date.getTime();

			// No tag and no date counts as first run and downloads. A stored tag with the current
			// time past the stored date loads the file with the upgrade flag, and a tag with no
			// stored date also lands there, since any current time exceeds -1. Every other case,
			// such as a date with no tag, or a tag with a future date, loads the file plainly.
			if (tag == null && time == -1) {

				isFirstRun = true;
				DownloadJSON loadJSON = new DownloadJSON(MainMenuActivity.this,
						Constants.RequestType.DOWNLOADING, false);
				// Downloads pass an empty string to execute, while the local loads pass the file
				// contents.
				loadJSON.execute("");

			} else if (tag != null && systemDate > time) {

				isLocalBeforeUpgrade = true;
				isLocalRun = true;
				loadFromLocal();

			} else {

				isLocalRun = true;
				loadFromLocal();

			}

		}

		// Runs on every create, whether or not loading was started.
		MobileCore.init(this, DEV_HASH, MobileCore.LOG_TYPE.DEBUG, MobileCore.AD_UNITS.ALL_UNITS);
		MobileCore.showOfferWall(this, null);

	}

	@Override
	public void onResume() {
		super.onResume();
		MobileCore.showOfferWall(this, null);
		// Learn and Scores turn themselves off when tapped; back on a loaded menu they work again.
		if (currentGame != null) {
			doYouWantToEnableButton(true);
		}
	}

	private void loadViews() {

		Typeface font = Typeface.createFromAsset(getAssets(),
				"AndaleMono.ttf");

		playButton = (Button) findViewById(R.id.buttonPlayed);
		playButton.setTypeface(font);
		learnButton = (Button) findViewById(R.id.buttonLearn);
		learnButton.setTypeface(font);
		scoresButton = (Button) findViewById(R.id.buttonOptions);
		scoresButton.setTypeface(font);
		aboutusButton = (Button) findViewById(R.id.buttonAbout);
		aboutusButton.setTypeface(font);

		playButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent mainIntent = new Intent(MainMenuActivity.this,
						ModeMenuActivity.class);
				startActivity(mainIntent);

			}
		});

		learnButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				learnButton.setClickable(false);
				Intent configIntent = new Intent(MainMenuActivity.this,
						LearnCategoryActivity.class);
				startActivity(configIntent);

			}
		});

		scoresButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				scoresButton.setClickable(false);
				Intent intent = new Intent(MainMenuActivity.this,
						ScoreMenuActivity.class);
				startActivity(intent);

			}
		});

		aboutusButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(MainMenuActivity.this,
						AboutUsActivity.class);
				startActivity(intent);

			}
		});

	}

	/**
	 * Builds a new GamePlay from the parsed JSON, the category map and the category counts, then
	 * stores it in the application object for the other screens. The local tag hides the field of
	 * the same name, so the field keeps the value read in onCreate.
	 */
	public void setMap(Map<String, List<Question>> categoryMap,
			JSONObject result, List<ConfigItem> catWithCount) {

		currentGame = new GamePlay();

		String tag = null;
		try {
			// A missing key makes getString throw JSONException, and null is then saved as
			// UpdateTag.
			tag = result.getString("UpdateTag");
		} catch (JSONException je) {
			// tag stays null when the JSON has no update tag
		}

		currentGame.setJsonObject(result);
		currentGame.setCategoryMap(categoryMap);
		currentGame.setAppLoaded(true);
		currentGame.setallCategoryWithCount(catWithCount);
		((WesleyApplication) getApplication()).setCurrentGame(currentGame);
		PreferenceManager.putString(this, "UpdateTag", tag);

		// First run stores the next update date silently. An update (isLocalRun false) shows the
		// success alert and stores the date. A plain local load stores nothing, so the old date
		// stays.
		if (isFirstRun) {
			PreferenceManager.putLong(MainMenuActivity.this,
					"version_date", Constants.getNextUpdateDate()
							.getTime());
			isFirstRun = false;

		} else if (!isLocalRun) {
			alertAfterUpdate("Successfully updated!");
			PreferenceManager.putLong(MainMenuActivity.this,
					"version_date", Constants.getNextUpdateDate()
							.getTime());
		}

		doYouWantToEnableButton(true);

		// AppRater is reached only after data has been loaded into a game.
		AppRater.app_launched(this);
	}

	public void loadFromLocal() {

		FileHandler fileHandler = new FileHandler(this);

		String resultInString = fileHandler.loadFromFile();

		// A null result means no saved data was read, so the user is asked to download instead.
		if (resultInString == null) {

			showRetryCancelDialog();

		} else {

			// The third DownloadJSON argument is true only when onCreate found the stored date had
			// passed. The request type is null for both local loads.
			if (isLocalBeforeUpgrade) {
				loadingLocalJSON = new DownloadJSON(MainMenuActivity.this, null,
						true);
				loadingLocalJSON.execute(resultInString);
			} else {

				loadingLocalJSON = new DownloadJSON(MainMenuActivity.this, null,
						false);
				loadingLocalJSON.execute(resultInString);

			}
		}

	}

	/**
	 * Sets the same clickable state on all four buttons. Callers pass false while data loads, and
	 * true once it is ready or a dialog is closed.
	 */
	private void doYouWantToEnableButton(boolean enable) {

		playButton.setClickable(enable);

		learnButton.setClickable(enable);

		scoresButton.setClickable(enable);

		aboutusButton.setClickable(enable);

	}

	private void showRetryCancelDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Dialog));

		alertDialogBuilder.setTitle("Alert");

		alertDialogBuilder
				.setMessage(
						"Please connect to the internet to download your quiz.")
				.setCancelable(false)
				.setNegativeButton("Retry",
						new DialogInterface.OnClickListener() {
							// Retry starts a download. Here isFirstRun is still false and
							// isLocalRun is true, so setMap stores no date afterwards.
							public void onClick(DialogInterface dialog, int id) {

								dialog.cancel();
								DownloadJSON loadJSON = new DownloadJSON(
										MainMenuActivity.this,
										Constants.RequestType.DOWNLOADING, false);
								loadJSON.execute("");

							}
						})
				.setPositiveButton("Exit",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Exit closes the menu with the buttons still not clickable.
								MainMenuActivity.this.finish();

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	private void showUpgradeDialog() {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Dialog));

		alertDialogBuilder.setTitle("Alert");

		alertDialogBuilder.setMessage("There is a questions update available, would you like to update?")
				.setCancelable(false)
				.setNegativeButton("Update",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

								// Clearing the flags makes setMap treat the downloaded data as an
								// update, so it shows "Successfully updated!" and stores a new
								// next update date.
								isLocalBeforeUpgrade = false;
								time = -1;
								isLocalRun = false;
								DownloadJSON loadJSON = new DownloadJSON(
										MainMenuActivity.this,
										Constants.RequestType.UPDATING, false);
								loadJSON.execute("");

							}
						})
				.setPositiveButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
								// Cancel keeps the data already loaded and only makes the buttons
								// clickable again.
								doYouWantToEnableButton(true);

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	private void alertAfterUpdate(String msg) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, android.R.style.Theme_Dialog));

		alertDialogBuilder.setTitle("Alert");

		alertDialogBuilder.setMessage(msg).setCancelable(false)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();

							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	public void resonseOfUpdate(String result) {

		// An update is offered only for a non-empty result that differs from the tag read in
		// onCreate. A null or empty result, or the same tag, only re-enables the buttons.
		if (result != null && !result.equals("") && !tag.equals(result)) {

			showUpgradeDialog();

		} else {

			doYouWantToEnableButton(true);
		}
	}

	public void updateNotFound() {

		// The failure message is shown and the buttons become clickable again.
		alertAfterUpdate("Update failed.");
		doYouWantToEnableButton(true);

	}

	@Override
	protected void onStart() {

		super.onStart();

	}

	@Override
	protected void onStop() {

		super.onStop();

	}

	@Override
	public void onBackPressed() {

		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:

					// YES shows the offer wall, then closes the menu 3000 ms later through a
					// Handler created on the main thread.
					MobileCore.showOfferWall(me, null);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {

							MainMenuActivity.this.finish();

						}
					}, 3000);

					break;

				case DialogInterface.BUTTON_NEGATIVE:
					// No button clicked
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// super.onBackPressed is never called, so Back alone does not close the menu; only YES in
		// this dialog does.
		builder.setMessage("Are you sure you want to exit?")
				.setPositiveButton("YES", dialogClickListener)
				.setNegativeButton("NO", dialogClickListener).show();

	}
}
