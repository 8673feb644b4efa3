/*
 * Opens one shared SQLite helper per process, creates the scores table on first use, appends a row
 * for each stored score and reads back one mode's rows as ScoreItems. Rows are only added; this
 * code never updates or deletes them.
 */
package com.brabetix.quizapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabetix.quizapp.ScoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The score store: one SQLite table of name, percentage, date, time and mode (1 test quiz, 2 one
 * chance, 3 speed round).
 */
public class DBOperation extends SQLiteOpenHelper {

	private static final String DB_NAME = "quiz_scores.db";
	private static final String TABLE = "scores";

	private static DBOperation instance;

	private DBOperation(Context context) {
		super(context, DB_NAME, null, 1);
	}

	/**
	 * Keeps the application context, since the single instance outlives any activity that asks for
	 * it; synchronized so that concurrent first calls create only one helper.
	 */
	public static synchronized DBOperation getInstance(Context context) {
		if (instance == null) {
			instance = new DBOperation(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "name TEXT, percentage TEXT, date TEXT, time INTEGER, mode INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void storeScoreData(String name, String percentage, String date, long time,
			int modeType) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("percentage", percentage);
		values.put("date", date);
		values.put("time", time);
		values.put("mode", modeType);
		getWritableDatabase().insert(TABLE, null, values);
	}

	/** The scores of one mode, newest first. */
	public List<ScoreItem> getScoresListByModeType(int modeType) {
		List<ScoreItem> scores = new ArrayList<ScoreItem>();
		// Newest by stored time first; _id breaks ties between rows saved in the same millisecond,
		// with the later insert first.
		Cursor cursor = getReadableDatabase().query(TABLE,
				new String[] { "name", "percentage", "date" }, "mode = ?",
				new String[] { String.valueOf(modeType) }, null, null, "time DESC, _id DESC");
		try {
			while (cursor.moveToNext()) {
				scores.add(new ScoreItem(cursor.getString(0), cursor.getString(1),
						cursor.getString(2)));
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return scores;
	}
}
