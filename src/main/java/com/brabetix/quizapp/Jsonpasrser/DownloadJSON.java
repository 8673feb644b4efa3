/*
 * Runs the load off the main thread. doInBackground gets the JSON text, parses it into an ordered
 * map of category name to questions plus a matching list of counts, and can also fetch the
 * server's UpdateTag. onPostExecute then delivers the results to the activity on the main thread.
 * A download or parse failure yields null, which triggers the local fallback or the not-found
 * notice, depending on the request type.
 */
package com.brabetix.quizapp.Jsonpasrser;

import android.os.AsyncTask;

import com.brabetix.quizapp.ConfigItem;
import com.brabetix.quizapp.MainMenuActivity;
import com.brabetix.quizapp.Question;
import com.brabetix.quizapp.utils.Constants;
import com.brabetix.quizapp.utils.FileHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the quiz document and hands it, grouped by category, to MainMenuActivity.setMap. With a
 * request type it downloads the document from the quiz URL and saves it; without one it parses
 * the string it is given. With checkUpdate it then asks the server for its UpdateTag and reports it
 * through resonseOfUpdate.
 */
public class DownloadJSON extends AsyncTask<String, Void, JSONObject> {

	private final MainMenuActivity activity;
	private final Constants.RequestType requestType;
	private final boolean checkUpdate;
	private final String quizUrl;
	private final FileHandler fileHandler;

	/**
	 * Filled by parse on the background thread and read only in onPostExecute, after
	 * doInBackground has returned.
	 */
	private Map<String, List<Question>> categoryMap;
	private List<ConfigItem> categoryWithCount;
	private String serverTag;

	public DownloadJSON(MainMenuActivity activity, Constants.RequestType requestType,
			boolean checkUpdate) {
		this.activity = activity;
		this.requestType = requestType;
		this.checkUpdate = checkUpdate;
		this.quizUrl = Constants.getQuizUrl(activity);
		this.fileHandler = new FileHandler(activity);
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject result;
		try {
			// Without a request type, params[0] must hold the JSON text.
			String json = requestType != null ? download() : params[0];
			result = new JSONObject(json);
			// Parsing comes before saving, so a document that fails to parse is never written to
			// the file.
			parse(result);
			if (requestType != null) {
				fileHandler.saveToFile(json);
			}
		} catch (IOException | JSONException e) {
			return null;
		}
		if (checkUpdate) {
			try {
				// A second request to the same quiz URL; the tag is read from the top level of its
				// document.
				serverTag = new JSONObject(download()).getString("UpdateTag");
			} catch (IOException | JSONException e) {
				// No tag from the server: resonseOfUpdate keeps the loaded quiz.
			}
		}
		return result;
	}

	private void parse(JSONObject result) throws JSONException {
		// LinkedHashMap keeps the document's category order, which the category indexes used
		// elsewhere depend on.
		Map<String, List<Question>> map = new LinkedHashMap<String, List<Question>>();
		List<ConfigItem> counts = new ArrayList<ConfigItem>();
		JSONArray categories = result.getJSONArray("categories");
		for (int i = 0; i < categories.length(); i++) {
			JSONObject category = categories.getJSONObject(i);
			String name = category.getString("name");
			JSONArray questions = category.getJSONArray("questions");
			List<Question> list = new ArrayList<Question>();
			for (int j = 0; j < questions.length(); j++) {
				JSONObject q = questions.getJSONObject(j);
				JSONArray options = q.getJSONArray("options");
				ArrayList<String> optionsList = new ArrayList<String>();
				for (int k = 0; k < options.length(); k++) {
					optionsList.add(options.getString(k));
				}
				// Options keep their document order. Hint and image fall back to empty strings
				// when absent, while question and answer are required and their absence fails the
				// whole load.
				list.add(new Question(q.getString("question"), name, optionsList,
						q.getString("answer"), q.optString("hint", ""), q.optString("image", "")));
			}
			map.put(name, list);
			counts.add(new ConfigItem(name, list.size()));
		}
		categoryMap = map;
		categoryWithCount = counts;
	}

	private String download() throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(quizUrl).openConnection();
		// Ten seconds each for connecting and for reading; a timeout surfaces as an IOException
		// and so as a null result.
		connection.setConnectTimeout(10000);
		connection.setReadTimeout(10000);
		try {
			// Any status other than 200 is turned into an IOException.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				return FileHandler.readAll(in);
			}
		} finally {
			connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		if (result == null) {
			// A failed first download falls back to the saved copy; a failed update says so.
			if (requestType == Constants.RequestType.DOWNLOADING) {
				activity.loadFromLocal();
			} else if (requestType == Constants.RequestType.UPDATING) {
				activity.updateNotFound();
			}
			return;
		}
		activity.setMap(categoryMap, result, categoryWithCount);
		if (checkUpdate) {
			activity.resonseOfUpdate(serverTag);
		}
	}
}
