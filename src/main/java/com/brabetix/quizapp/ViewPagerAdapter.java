/*
 * Inflates a page for each question in the list: category, question text, the first four options
 * as radio buttons and, when the question names one, an image loaded from its URL. A tap on an
 * option records right or wrong on that Question object, saves the whole current game through
 * MainActivity and asks it to advance.
 */
package com.brabetix.quizapp;

import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.wthurner.totaldramaquiz.R;

import java.util.List;

/**
 * One test-quiz question a page. An answer marks the question as MainActivity's tally reads it
 * (right: right is 1, wrong: wrong is 0), keeps the game and moves to the next page.
 */
public class ViewPagerAdapter extends PagerAdapter {

	private static final int[] OPTION_IDS = { R.id.radioButtonAnsOne, R.id.radioButtonAnsTwo,
			R.id.radioButtonAnsThree, R.id.radioButtonAnsFour };

	private final MainActivity activity;
	private final List<Question> questions;

	public ViewPagerAdapter(MainActivity activity, List<Question> questions) {
		this.activity = activity;
		this.questions = questions;
	}

	@Override
	public int getCount() {
		return questions.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so a page matches only itself.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		final Question question = questions.get(position);
		// attachToRoot is false because the page is added to the container explicitly below.
		View page = LayoutInflater.from(activity).inflate(R.layout.one_chance_mode, container, false);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "Roboto-Regular.ttf");

		TextView category = (TextView) page.findViewById(R.id.textViewCategory);
		category.setTypeface(Typeface.createFromAsset(activity.getAssets(), "CanarsieSlab.ttf"));
		category.setText(question.getCategory());
		TextView questionText = (TextView) page.findViewById(R.id.textViewQuestion);
		questionText.setTypeface(font);
		questionText.setText(question.getQuestion());
		// Hints belong to the one-chance round.
		page.findViewById(R.id.buttonIdea).setVisibility(View.GONE);

		// Each question needs at least four options; a shorter list throws, and options past the
		// fourth are not shown.
		for (int i = 0; i < OPTION_IDS.length; i++) {
			final RadioButton option = (RadioButton) page.findViewById(OPTION_IDS[i]);
			option.setText(question.getOptionsList().get(i));
			option.setTypeface(font);
			option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The option's text is compared with the correct answer, so the two must match
					// exactly, case included.
					answer(question, option.getText().toString());
				}
			});
		}

		// Without an image, the view keeps whatever the layout gives it.
		if (question.getImageName() != null && !question.getImageName().equals("")) {
			SmartImageView image = (SmartImageView) page.findViewById(R.id.imageViewQues);
			image.setImageUrl(question.getImageName());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}

		container.addView(page);
		return page;
	}

	private void answer(Question question, String answer) {
		// The last answer given counts, so a changed answer clears the other mark.
		if (answer.equals(question.getCorrectAnswer())) {
			question.setRight(1);
			question.setWrong(-1);
		} else {
			question.setWrong(0);
			question.setRight(-1);
		}
		// The save comes before nextQuestion, so the mark is already saved when the next page or
		// the end of the quiz is handled.
		activity.saveAppData(((WesleyApplication) activity.getApplication()).getCurrentGame());
		activity.nextQuestion();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Pairs with addView above; ViewPager calls this for pages that fall outside its retained
		// range.
		container.removeView((View) object);
	}
}
