/*
 * Builds a multi-choice list from the host's categoryWithCountArray, tracks checks as a list of
 * indexes, and on OK maps those indexes back to category names. The dialog works only inside
 * ModeMenuActivity, since it casts its activity to that type.
 */
package com.brabetix.quizapp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.wthurner.totaldramaquiz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the player check the categories of a one-chance or speed round. OK hands the checked
 * indexes and category names to ModeMenuActivity.whenOKButtonPressed.
 */
public class CategoryRoundFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final ModeMenuActivity activity = (ModeMenuActivity) getActivity();
		final List<ConfigItem> categories = activity.categoryWithCountArray;
		// Holds indexes in the order they were checked, not in list order, so the names passed on
		// follow that order too.
		final ArrayList<Integer> mSelectedItems = new ArrayList<Integer>();

		String[] labels = new String[categories.size()];
		for (int i = 0; i < labels.length; i++) {
			labels[i] = categories.get(i).toString();
		}

		return new AlertDialog.Builder(activity)
				.setTitle(R.string.select_categories)
				.setMultiChoiceItems(labels, null,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which, boolean isChecked) {
								if (isChecked) {
									mSelectedItems.add(which);
								} else {
									// Integer.valueOf makes remove drop the value which, rather
									// than the element at position which.
									mSelectedItems.remove(Integer.valueOf(which));
								}
							}
						})
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						List<String> selectedItems = new ArrayList<String>();
						for (int index : mSelectedItems) {
							selectedItems.add(categories.get(index).getName());
						}
						activity.whenOKButtonPressed(mSelectedItems, selectedItems);
					}
				}).create();
	}
}
