package com.brabetix.quizapp;

/**
 * A category and the number of questions it holds.
 */
public class ConfigItem {

	private String name;
	private int count;

	public ConfigItem(String name, int count) {
		this.name = name;
		this.count = count;
	}

	public String getName() {
		return name;
	}

	/** The label the category lists show, such as "Science (12)". */
	@Override
	public String toString() {
		return name + " (" + count + ")";
	}
}
