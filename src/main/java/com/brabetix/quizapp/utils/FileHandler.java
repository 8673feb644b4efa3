package com.brabetix.quizapp.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the downloaded quiz document in the app's private files and loads it back.
 */
public class FileHandler {

	private static final String FILE_NAME = "quiz.json";

	private final File file;

	public FileHandler(Context context) {
		file = new File(context.getFilesDir(), FILE_NAME);
	}

	/** A copy that cannot be written is left out: a later start then finds none and offers Retry. */
	public void saveToFile(String json) {
		try (OutputStream out = new FileOutputStream(file)) {
			out.write(json.getBytes("UTF-8"));
		} catch (IOException e) {
			// nothing saved
		}
	}

	/** The saved document, or null when there is none. */
	public String loadFromFile() {
		if (!file.exists()) {
			return null;
		}
		try (InputStream in = new FileInputStream(file)) {
			return readAll(in);
		} catch (IOException e) {
			return null;
		}
	}

	public static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}
}
