package com.brabetix.quizapp;

import java.util.ArrayList;

/**
 * One quiz question. right and wrong start at -1, which MainActivity's tally reads as not
 * answered: a right answer sets right to 1 and a wrong one sets wrong to 0.
 */
public class Question {

	private String question;
	private String category;
	private ArrayList<String> optionsList;
	private String correctAnswer;
	private String hint;
	private String imageName;
	private int right = -1;
	private int wrong = -1;

	public Question(String question, String category, ArrayList<String> optionsList,
			String correctAnswer, String hint, String imageName) {
		this.question = question;
		this.category = category;
		this.optionsList = optionsList;
		this.correctAnswer = correctAnswer;
		this.hint = hint;
		this.imageName = imageName;
	}

	public String getQuestion() {
		return question;
	}

	public String getCategory() {
		return category;
	}

	public ArrayList<String> getOptionsList() {
		return optionsList;
	}

	public String getCorrectAnswer() {
		return correctAnswer;
	}

	public String getHint() {
		return hint;
	}

	/** An image URL, or empty when the question has no picture. */
	public String getImageName() {
		return imageName;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getWrong() {
		return wrong;
	}

	public void setWrong(int wrong) {
		this.wrong = wrong;
	}
}
