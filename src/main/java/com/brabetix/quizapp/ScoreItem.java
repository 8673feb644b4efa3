/*
 * Holds one row read from the score table; the percentage is the stored text, such as "77%", not a
 * number.
 */
package com.brabetix.quizapp;

/**
 * One stored score as ScoresActivity lists it.
 */
public class ScoreItem {

	private String name;
	private String percentage;
	private String date;

	public ScoreItem(String name, String percentage, String date) {
		this.name = name;
		this.percentage = percentage;
		this.date = date;
	}

	public String getName() {
		return name;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getDate() {
		return date;
	}
}
