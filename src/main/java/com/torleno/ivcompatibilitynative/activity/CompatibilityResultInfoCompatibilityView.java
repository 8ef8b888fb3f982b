/*
 * One child row in the compatibility results list: a severity icon on the left, the two drug names
 * in the middle, and a chevron on the right. setInfo fills the row from one
 * CompatibilityResultInfo.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.ivcompatibilitynative.db.CompatibilityResultInfo;

public class CompatibilityResultInfoCompatibilityView extends RelativeLayout {

	/**
	 * Fixed ids let the RIGHT_OF and LEFT_OF rules point at sibling views.
	 */
	static final int VIEW_ID_NAME = 100;
	static final int VIEW_ID_MORE_VIEW = 101;
	static final int VIEW_ID_SEVERITY_ICON = 102;
	static final int BACKGROUND_COLOR = Color.argb(255, 240, 240, 240);
	TextView nameView;
	ImageView moreView;
	ImageView severityIconView;

	public CompatibilityResultInfoCompatibilityView(Context context) {
		super(context);

		// 40dp for the minimum height and 24dp for the icon size, converted to physical pixels.
		int minHeight = (int) new DeviceUtil().convertDeviceIndependentToPhysical(context, 40);
		int iconWidth = (int) new DeviceUtil().convertDeviceIndependentToPhysical(context, 24);

		severityIconView = new ImageView(context);
		severityIconView.setId(VIEW_ID_SEVERITY_ICON);
		severityIconView.setPadding(10, 10, 10, 10);
		LayoutParams severityIconLayoutParams = new LayoutParams(iconWidth,iconWidth);
		severityIconLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		severityIconLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(severityIconView, severityIconLayoutParams);

		nameView = new AppCompatTextView(context);
		nameView.setId(VIEW_ID_NAME);
		nameView.setMinHeight(minHeight);
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams nameViewLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name stretches between the severity icon and the chevron.
		nameViewLayoutParams.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_SEVERITY_ICON);
		// the more view is added below, so refer to it by its id
		nameViewLayoutParams.addRule(RelativeLayout.LEFT_OF, VIEW_ID_MORE_VIEW);

		nameViewLayoutParams.setMargins(0, 0, 0, 0);
		addView(nameView, nameViewLayoutParams);

		moreView = new ImageView(context);
		moreView.setId(VIEW_ID_MORE_VIEW);
		moreView.setImageResource(R.drawable.blue_chevron_right);
		moreView.setPadding(0, 0, 0, 0);
		LayoutParams moreViewLayoutParams = new LayoutParams(iconWidth,iconWidth);
		moreViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moreViewLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

		addView(moreView, moreViewLayoutParams);
		setBackgroundColor(BACKGROUND_COLOR);
	}

	/**
	 * Adds brand names in parentheses when present; for example, ("X", "Y") gives "X (Y)", and
	 * ("X", null) gives "X".
	 */
	String formatName(String name, String brandNames) {
		return name +
				(brandNames == null ? "" : " (" + brandNames + ")");
	}

	public void setInfo(CompatibilityResultInfo info) {
		nameView.setText(formatName(info.getDrug1Name(), info.getDrug1BrandNames()) + " : " + formatName(info.getDrug2Name(), info.getDrug2BrandNames()));
		// The drawable is found by name, so a description of "Major" looks up "severity_major".
		// getIdentifier returns 0 when no such drawable exists, and the description must not be
		// null.
		severityIconView.setImageResource(getContext().getResources().getIdentifier("severity_"+info.getSeverityDescription().toLowerCase(), "drawable", getContext().getPackageName()));

	}
}
