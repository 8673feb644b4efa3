package com.brabetix.quizapp.quiz;

import com.brabetix.quizapp.ConfigItem;
import com.brabetix.quizapp.Question;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The loaded quiz and the state of the rounds built from it: the test quiz's questions, the
 * one-chance and speed-round question lists, and the selected categories.
 */
public class GamePlay {

	private JSONObject jsonObject;
	private Map<String, List<Question>> categoryMap;
	private List<ConfigItem> allCategoryWithCount;
	private boolean appLoaded;
	private ArrayList<Integer> selectedCategories;
	private List<Question> questions;
	private int numberOfQuestions;
	private List<Question> oneChanceQuestions;
	private List<Question> speedRoundQuestions;

	public void setJsonObject(JSONObject jsonObject) {
		this.jsonObject = jsonObject;
	}

	public Map<String, List<Question>> getCategoryMap() {
		return categoryMap;
	}

	public void setCategoryMap(Map<String, List<Question>> categoryMap) {
		this.categoryMap = categoryMap;
	}

	/** The category names in the order of the quiz document. */
	public List<String> getAllQuizCategories() {
		return new ArrayList<String>(categoryMap.keySet());
	}

	public List<ConfigItem> getallCategoryWithCount() {
		return allCategoryWithCount;
	}

	public void setallCategoryWithCount(List<ConfigItem> allCategoryWithCount) {
		this.allCategoryWithCount = allCategoryWithCount;
	}

	public void setAppLoaded(boolean appLoaded) {
		this.appLoaded = appLoaded;
	}

	/** Indexes into getAllQuizCategories(). */
	public ArrayList<Integer> getSelectedCategories() {
		return selectedCategories;
	}

	public void setSelectedCategories(ArrayList<Integer> selectedCategories) {
		this.selectedCategories = selectedCategories;
	}

	public List<Question> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Question> questions) {
		this.questions = questions;
	}

	public int getNumberOfQuestions() {
		return numberOfQuestions;
	}

	public void setNumberOfQuestions(int numberOfQuestions) {
		this.numberOfQuestions = numberOfQuestions;
	}

	public void setOneChancesQuestion(List<Question> oneChanceQuestions) {
		this.oneChanceQuestions = oneChanceQuestions;
	}

	/** The question at index, or null once the round's questions are used up. */
	public Question getNextQuestionForOneNextChance(int index) {
		return index < oneChanceQuestions.size() ? oneChanceQuestions.get(index) : null;
	}

	public void setSpeedRoundQuestion(List<Question> speedRoundQuestions) {
		this.speedRoundQuestions = speedRoundQuestions;
	}

	public int totalAvailableQuestionsForSpeedRound() {
		return speedRoundQuestions.size();
	}

	public Question getNextQuestionForSpeedRound(int index) {
		return speedRoundQuestions.get(index);
	}
}
