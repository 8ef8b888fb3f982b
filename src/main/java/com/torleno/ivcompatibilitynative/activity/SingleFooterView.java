package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;

public class SingleFooterView extends RelativeLayout {

	/**
	 * These ids only need to be unique among this layout's children, since BELOW rules resolve
	 * against siblings.
	 */
	private static final int VIEW_ID_OTHER_TEXT = 101;
	private static final int VIEW_ID_COPYRIGHT_TEXT = 102;
	DeviceUtil dutil = new DeviceUtil();

	
	private TextView otherTextView;
	private TextView copyrightTextView;

	public SingleFooterView(Context context, int size) {
		super(context);


		
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		
		otherTextView = new AppCompatTextView(context);
		otherTextView.setId(VIEW_ID_OTHER_TEXT);
		Typeface typeface = ResourcesCompat.getFont(context, R.font.app_font);
		otherTextView.setTypeface(typeface);
		
		
		// With size above one the message is a gray note that nothing else was tested; with one,
		// zero or a negative count it becomes a bold black no-results notice, so size 3 gives the
		// gray text and size 0 the bold one.
		if (size>1){
			otherTextView.setText("No other drug-solution combinations have been tested.");
			otherTextView.setTextColor(Color.GRAY);
		}
		else
		{
			otherTextView.setText("No results have been identified");
			otherTextView.setTextColor(Color.BLACK);
			otherTextView.setTypeface(typeface, Typeface.BOLD);
		}
		otherTextView.setTextSize(15.0f);
		otherTextView.setGravity(Gravity.CENTER_HORIZONTAL);

		// Aligning to both parent edges stretches the text across the footer, so the horizontal
		// gravity centers the words within that width.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParams.setMargins(30, 30, 30, 30);
		addView(otherTextView, layoutParams);

		// separator line below the other text

		View line1 = new View(context);
		line1.setBackgroundColor(Color.LTGRAY);

		RelativeLayout.LayoutParams mylayoutParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, 2);
		mylayoutParams.addRule(RelativeLayout.BELOW, VIEW_ID_OTHER_TEXT);
		this.addView(line1, mylayoutParams);
		
		// copyright text below the other text
				RelativeLayout.LayoutParams layoutParams1 = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				copyrightTextView = new AppCompatTextView(context);
				copyrightTextView.setId(VIEW_ID_COPYRIGHT_TEXT);
				copyrightTextView.setText(" Powered by Trissel's\u2122 2 Clinical Pharmaceutics Database.\n \n This app contains the Confidential Information of BAXTER HEALTHCARE CORPORATION. Use of this app or information which it contains by anyone other than an expressed  licensee is strictly prohibited. ");
				copyrightTextView.setTextColor(Color.GRAY);
				copyrightTextView.setTextSize(10.0f);
				copyrightTextView
						.setGravity(Gravity.CENTER_HORIZONTAL);
				copyrightTextView.setTypeface(typeface);


						layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						layoutParams1.addRule(RelativeLayout.BELOW, VIEW_ID_OTHER_TEXT);
						layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
						layoutParams1.setMargins(30, 30, 30, 30);
						addView(copyrightTextView, layoutParams1);
						
						
				// white spacer below the copyright text
						View line2 = new View(context);
						line2.setBackgroundColor(Color.WHITE);

						RelativeLayout.LayoutParams mylayoutParams1 = new LayoutParams(
								LayoutParams.WRAP_CONTENT, 15);
						mylayoutParams1.addRule(RelativeLayout.BELOW, VIEW_ID_COPYRIGHT_TEXT);
						this.addView(line2, mylayoutParams1);	
					
	}

	
	/**
	 * Changes only the wording; the color and weight chosen in the constructor stay, so a footer
	 * built with size 1 keeps its bold black style.
	 */
	public void updateFooter() {
		otherTextView
				.setText("No other drug-drug combinations have been tested.");
	}
	
}
