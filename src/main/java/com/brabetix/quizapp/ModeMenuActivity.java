/*
 * Menu screen that lets the player pick a configurable test quiz, a one-chance round or a speed
 * round, all driven by the GamePlay object held in WesleyApplication. On creation it marks every
 * quiz category as selected and wires the three buttons. The two round buttons record a round
 * type, disable themselves and open a category dialog that cannot be cancelled.
 * whenOKButtonPressed takes the dialog's choice, dismisses the dialog and, when at least one
 * category was picked, runs a RoundAsyncTask whose callback opens the matching round screen with
 * its starting extras.
 */
package com.brabetix.quizapp;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.brabetix.quizapp.AsyncInterface.OneChanceInterface;
import com.brabetix.quizapp.quiz.GamePlay;
import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;
import java.util.List;

public class ModeMenuActivity extends FragmentActivity {
	 /**
	  * Kept as fields because whenOKButtonPressed re-enables whichever round button was disabled
	  * when its dialog opened.
	  */
	 private Button testBtn,oneChanceBtn,speedQuizBtn;
	 private CategoryRoundFragment catFragment;
	 List<String> categoryStringArray;
	 /**
	  * Holds its own copy of the game's category-with-count list, made with the ArrayList copy
	  * constructor.
	  */
	 public ArrayList<ConfigItem> categoryWithCountArray;
	 public GamePlay currentGame;
	 /**
	  * Round chosen by the last tapped round button: 1 for one chance, 2 for speed, and -1 before
	  * any tap.
	  */
	 private int type=-1;
	 
	 /**
	  * SCORE and TOTAL_QUESTIONS_ASKED are the same strings OneChanceActivity reads its extras
	  * with, so both copies must change together.
	  */
	 private static String SCORE = "Score";
	 private static String TOTAL_QUESTIONS_ASKED = "TotalQuesionsAsked";
	 private static String WRONG_ANSWERS="wrong_ans";
	 
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.mode_menu);
	        
	        getActionBar().setDisplayHomeAsUpEnabled(true);
	        
	        
	        // Looks up the platform's own action bar title view by name; where it is missing the
	        // id is 0 and the title keeps its default font.
	        int actionBarTitleId = Resources.getSystem().getIdentifier(
	                "action_bar_title", "id", "android");
	        
	        if (actionBarTitleId > 0) 
	        {
	            TextView title = (TextView) findViewById(actionBarTitleId);
	            if (title != null) {
	                Typeface font = Typeface.createFromAsset(getAssets(),
	                        "CanarsieSlab.ttf");
	                title.setTypeface(font);
	                
	            }
	        }
	        
	        currentGame=((WesleyApplication)getApplication()).getCurrentGame();
	        // Without a game the screen only shows a toast and loadViews never runs, so none of
	        // the buttons get listeners.
	        if(currentGame==null)
	        {
	        	Toast.makeText(ModeMenuActivity.this,
                        "Please restart Quiz App.", Toast.LENGTH_SHORT).show();
	        }
	        else
	        {
	        	categoryStringArray=currentGame.getAllQuizCategories();
	        	if(categoryStringArray!=null && categoryStringArray.size()>0)
	        	{
	        		loadViews();
	        		
	        		// Selects every category by index, so three categories give [0, 1, 2].
	        		ArrayList<Integer> byDefaultAllCatSelectedArrayList=new ArrayList<Integer>();
	            	for(int i=0;i<categoryStringArray.size();i++)
	            	{
	            		byDefaultAllCatSelectedArrayList.add(i);
	            	}
	            	
	            	currentGame.setSelectedCategories(byDefaultAllCatSelectedArrayList);
	            	
	            	
	            	
	        		categoryWithCountArray=new ArrayList<ConfigItem>(currentGame.getallCategoryWithCount());
	        	}
	        	else
	        	{
	        		Toast.makeText(ModeMenuActivity.this,
	                        "You dont have any data for Quiz.", Toast.LENGTH_LONG).show();
	        	}
	        }
	 }
	   @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle presses on the action bar items
	        switch (item.getItemId()) {
	           
	            case android.R.id.home:
	             
	                NavUtils.navigateUpFromSameTask(this);
	                return true;
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	    }
	 private void loadViews()
	 {
		 Typeface font = Typeface.createFromAsset(getAssets(),
                 "AndaleMono.ttf");
         testBtn=(Button)findViewById(R.id.testModeBtn);
         testBtn.setTypeface(font);
         
         oneChanceBtn=(Button)findViewById(R.id.oneChanceRound);
         oneChanceBtn.setTypeface(font);
         
         speedQuizBtn=(Button)findViewById(R.id.speedRoundBtn);
         speedQuizBtn.setTypeface(font);
         
         
         // The test mode button opens ConfigureQuizActivity with no extras and does not set type.
         testBtn.setOnClickListener(new View.OnClickListener() {
         	
         	@Override
         	public void onClick(View view) {
         		
         		
				 Intent mainIntent = new Intent(ModeMenuActivity.this,
						 
						 ConfigureQuizActivity.class);
				ModeMenuActivity.this.startActivity(mainIntent);
             
         	}
         });
         
         oneChanceBtn.setOnClickListener(new View.OnClickListener() {
          	
          	@Override
          	public void onClick(View view) {
          		// Disabled so a second tap cannot open a second dialog; whenOKButtonPressed turns
          		// it back on.
          		oneChanceBtn.setClickable(false);
        		 type=1;
        		 addCategoryFragment();
          	};
          		});
         
         speedQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
           	public void onClick(View view) {
             		speedQuizBtn.setClickable(false);
           		 type=2;
           		 addCategoryFragment();
             	
             	}
         });
         
         
         
	 }
	 
	 
	 private void addCategoryFragment() {
	        // DialogFragment.show() will take care of adding the fragment
	        // in a transaction.
	        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

	        // Create and show the dialog.
	         catFragment = new CategoryRoundFragment();
	        
	         // Back or an outside tap will not close the dialog; whenOKButtonPressed dismisses it
	         // and re-enables the button.
	         catFragment.setCancelable(false);
	        catFragment.show(ft, "catDialog");
	    }
	 
	 /**
	  * Receives the dialog's chosen indices and names, and only the names are used. With an empty
	  * name list the button is re-enabled, the dialog closes and no round starts.
	  */
	 public void whenOKButtonPressed(ArrayList<Integer> mSelectedItems,List<String> selectedItems)
	 {
		 
		 if(type==1)
		 {
			 oneChanceBtn.setClickable(true);
		 }else if(type==2)
		 {
			 speedQuizBtn.setClickable(true);
		 }
		 if(catFragment.isAdded())
		 {
			 catFragment.dismiss();
			 catFragment=null;
		 }
		 
		 if(selectedItems.size()!=0)
		 {
			// The round is the one chosen now, even if another button is tapped before the task ends.
			final int roundType=type;
			// create an instance of AsyncTask 
	        RoundAsyncTask roundAsyncTask=new RoundAsyncTask(ModeMenuActivity.this,currentGame,
	        		selectedItems,type);
				roundAsyncTask.execute("");
				// The callback starts the round screen. A one-chance round opens with a score of
				// 1000 and no questions asked. A speed round opens with zero questions and zero
				// wrong answers. This menu never calls finish, so it stays under the round screen.
				roundAsyncTask.roundInterface =new OneChanceInterface(){

					@Override
					public void goToTheStartActivity() {
						if(roundType==1)
						{
						    Intent mainIntent = new Intent(ModeMenuActivity.this,
						 		
									OneChanceActivity.class);
							mainIntent.putExtra(SCORE,(long)1000);
							mainIntent.putExtra(TOTAL_QUESTIONS_ASKED,0);
						   ModeMenuActivity.this.startActivity(mainIntent);
						}
						else
						{
							Intent mainIntent = new Intent(ModeMenuActivity.this,
									SpeedRoundActivity.class);
							mainIntent.putExtra(TOTAL_QUESTIONS_ASKED,0);
							mainIntent.putExtra(WRONG_ANSWERS,0);
							ModeMenuActivity.this.startActivity(mainIntent);
							
						}
						
					}
        	};
		 }
		
		 
		
	 }
	 
}
