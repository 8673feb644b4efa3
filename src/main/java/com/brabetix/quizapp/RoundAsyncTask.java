/*
 * Builds the question list for a round off the UI thread while a progress dialog is shown.
 * doInBackground gathers the questions of every selected category from the game's category map and
 * shuffles them. Round type 1 keeps all of them, and any other type keeps at most ten.
 * onPostExecute hands the list to the GamePlay setter that matches the round type, closes the
 * dialog and calls roundInterface, which must be set before the task finishes.
 */
package com.brabetix.quizapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.brabetix.quizapp.AsyncInterface.OneChanceInterface;
import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoundAsyncTask extends AsyncTask<String, Void, List<Question>> {
    private ProgressDialog mProgressDialog;

    private GamePlay gamePlay;

    private List<String> selectedItems;

    private int roundType;

    public OneChanceInterface roundInterface;

    private Context context;

    public RoundAsyncTask(Context ctx, GamePlay gamePlay, List<String> selectedItems,int type) {
        context =  ctx;
        this.gamePlay = gamePlay;
        this.selectedItems = selectedItems;
        this.roundType = type;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        mProgressDialog = new ProgressDialog(context,R.style.CustomDialog);

        mProgressDialog.setTitle(null);
        mProgressDialog.setMessage("Preparing Quiz...");
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressDrawable(context.getResources().getDrawable(R.drawable.black));
        mProgressDialog.show();
    }

    @Override
    protected List<Question> doInBackground(String... params) {
        // collect and shuffle the questions of all selected categories
        Map<String,List<Question>> map = new HashMap<>(gamePlay.getCategoryMap());
        // The HashMap copy is shallow, so the lists shuffled here are the same lists the category
        // map holds; each selected item must be a key of that map, or its list is null.
        List<Question> allQuestions = new ArrayList<>();
        for (int i = 0;i < selectedItems.size();i++){
            String key = selectedItems.get(i);
            List<Question> list = map.get(key);
            Collections.shuffle(list);
            allQuestions.addAll(list);
        }
        // Shuffling again mixes the categories together: three categories of 5 questions give one
        // mixed list of 15.
        Collections.shuffle(allQuestions);
        List<Question> quest = new ArrayList<>();
        if (roundType != 1) {
            // Keeps the first ten questions after shuffling: 15 questions give 10, while 7 give
            // all 7.
            int count = (allQuestions.size() < 10)?allQuestions.size()
                    :10;
            for (int i = 0; i < count; i++) {
                quest.add(allQuestions.get(i));
            }
            return quest;
        }else {
            return allQuestions;
        }
    }

    @Override
    protected void onPostExecute(List<Question> result) {
        super.onPostExecute(result);
        if(roundType == 1){
            gamePlay.setOneChancesQuestion(result);
        }else {
            gamePlay.setSpeedRoundQuestion(result);
        }
        // The progress dialog is closed before roundInterface is notified.
        mProgressDialog.dismiss();
        roundInterface.goToTheStartActivity();
    }
}
