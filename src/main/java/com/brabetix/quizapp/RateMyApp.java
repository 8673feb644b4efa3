/*
 * Dialog fragment that asks the user to rate the app and offers never, later and review buttons.
 * onCreateView inflates the layout, removes the title bar, fills the title and message with the
 * application name from AppRater, and routes all three buttons to onClick. onClick closes the
 * dialog first and then reports the choice to apprateCallBacks.
 */
package com.brabetix.quizapp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brabetix.quizapp.AsyncInterface.IApprateCallBacks;
import com.wthurner.totaldramaquiz.R;

public class RateMyApp extends DialogFragment implements OnClickListener {

    /**
     * Must be set by the caller before any button is tapped, because onClick calls it directly.
     */
    public IApprateCallBacks apprateCallBacks;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Get the view
        View myFragmentView = inflater.inflate(R.layout.rate_my_app, container,
                false);

        // The layout carries its own title text, so the window's title bar is removed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Get the font
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(),
                "Roboto-Regular.ttf");

        // Initialize the views
        TextView txtTitle = (TextView) myFragmentView.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) myFragmentView.findViewById(R.id.txtMessage);


        txtTitle.setText("Rate " + AppRater.getApplicationName(getActivity()));

        String rateMsg = "Please rate or review " + AppRater.getApplicationName(getActivity()) + " on Google Play to give us a valuable feedback!";
        txtMessage.setText(rateMsg);

        // Set font
        txtTitle.setTypeface(font);
        txtMessage.setTypeface(font);


        Button btnNever = (Button) myFragmentView.findViewById(R.id.btnNever);
        Button btnLater = (Button) myFragmentView.findViewById(R.id.btnLater);
        Button btnReview = (Button) myFragmentView.findViewById(R.id.btnReview);


        // Set onClickListener
        btnLater.setOnClickListener(this);
        btnNever.setOnClickListener(this);
        btnReview.setOnClickListener(this);

        // return the view
        return myFragmentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {

        // One listener serves all three buttons, so the view id selects the callback; any other id
        // does nothing.
        int id = v.getId();

        switch (id) {

            case R.id.btnNever:
                dismissDialog();
                apprateCallBacks.onNeverButtonPressed();
                break;
            case R.id.btnLater:
                dismissDialog();
                apprateCallBacks.onLaterButtonPressed();
                break;
            case R.id.btnReview:
                dismissDialog();
                apprateCallBacks.onReviewButtonPressed();
                break;

            default:
                break;
        }

    }

    /**
     * dismiss() is called only while the fragment is attached to an activity; the callback in
     * onClick runs in either case.
     */
    private void dismissDialog() {
        // safe to dismiss...
        if (isAdded())
            dismiss();
    }

}
