package com.brabetix.quizapp.utils;

import android.content.Context;

import com.wthurner.totaldramaquiz.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Constants {

	/** Why DownloadJSON fetches the quiz: a first download or an accepted update. */
	public enum RequestType {
		DOWNLOADING, UPDATING
	}

	/** The date a week from now, after which a start checks for an update. */
	public static Date getNextUpdateDate() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, 7);
		return calendar.getTime();
	}

	/** Today's date as the score lists show it. */
	public static String getDate() {
		return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
	}

	/** The quiz document's address: the "quiz_url" setting, else the string resource. */
	public static String getQuizUrl(Context context) {
		return PreferenceManager.getString(context, "quiz_url",
				context.getString(R.string.quiz_url));
	}
}
