package com.brabetix.quizapp;

import android.app.Application;

import com.brabetix.quizapp.quiz.GamePlay;

/**
 * Holds the current game, so that every screen reads the quiz loaded by the main menu.
 */
public class WesleyApplication extends Application {

	private GamePlay currentGame;

	public GamePlay getCurrentGame() {
		return currentGame;
	}

	public void setCurrentGame(GamePlay currentGame) {
		this.currentGame = currentGame;
	}
}
