/*
 * A list row for one SingleDrug: the title on the left, a result icon, and a chevron at the right
 * edge. The constructor lays out the three children and loads the app font once. setInfo fills
 * them from a row, so the adapter can rebind one view to different rows as it recycles it. The
 * icon is looked up by the row's one-letter result code, and the chevron image depends on whether
 * that code is "N".
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

public class SingleDrugView extends RelativeLayout
{
	DeviceUtil dutil = new DeviceUtil();
	SingleDrug drugInfo;

	ImageView indicatorView;
	ImageView chevronView;
	TextView nameView;

	final static int VIEW_ID_NAME = 100;
	final static int VIEW_ID_INDICATOR = 101;
	final static int VIEW_ID_CHEVRON = 102;

	final static float ICON_SIZE_DIP = 24;
	final static float MIN_VIEW_HEIGHT_DIP = 40;
	
	/**
	 * Maps each result code to a drawable. Each view fills its own map in initImageMap before
	 * anything reads it.
	 */
	private Map<String, Integer> imageMap = new HashMap<String, Integer>();
	Typeface typeface;
	
	private void initImageMap()
	{
		imageMap.put("C", R.drawable.comp_ic);
		imageMap.put("I", R.drawable.incomp_ic);
		imageMap.put("U", R.drawable.uncert_ic);
		imageMap.put("V", R.drawable.caution_ic);
		imageMap.put("N", R.drawable.nottested_ic);
	}
	public SingleDrugView(Context context)
	{
		super(context);
		
		initImageMap();

		// right side of the view
		LayoutParams chevronLayoutParams = new LayoutParams(
				(int) dutil.convertDeviceIndependentToPhysical(context,
						ICON_SIZE_DIP),
				(int) dutil.convertDeviceIndependentToPhysical(context,
						ICON_SIZE_DIP));
		// Loaded once per view here and applied on every setInfo.
		typeface = ResourcesCompat.getFont(context, R.font.app_font);
		chevronView = new ImageView(context);
		chevronView.setId(VIEW_ID_CHEVRON);
		chevronView.setPadding(0, 0, 0, 0);
		chevronLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		chevronLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		chevronView.setImageResource(R.drawable.blue_chevron_right);
		addView(chevronView, chevronLayoutParams);

		LayoutParams indicatorLayoutParams = new LayoutParams(
				(int) dutil.convertDeviceIndependentToPhysical(context,
						ICON_SIZE_DIP),
				(int) dutil.convertDeviceIndependentToPhysical(context,
						ICON_SIZE_DIP));
		indicatorView = new ImageView(context);
		indicatorView.setId(VIEW_ID_INDICATOR);
		indicatorLayoutParams.setMargins(10, 10, 10, 10);
		// The chevron is pinned right first so the indicator can sit left of it by id. The name
		// then spans from the parent's left edge up to the indicator.
		indicatorLayoutParams.addRule(RelativeLayout.LEFT_OF, VIEW_ID_CHEVRON);
		indicatorLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(indicatorView, indicatorLayoutParams);

		

		nameView = new AppCompatTextView(context);
		nameView.setId(VIEW_ID_NAME);
		nameView.setTextColor(Color.BLACK);
		nameView.setMinHeight((int) new DeviceUtil()
				.convertDeviceIndependentToPhysical(context,
						MIN_VIEW_HEIGHT_DIP));
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams nameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(ALIGN_PARENT_LEFT);
		nameParams.addRule(RelativeLayout.LEFT_OF, VIEW_ID_INDICATOR);
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nameParams.setMargins(15, 0, 0, 0);
		addView(nameView, nameParams);
	}

	public void setInfo(SingleDrug drugInfo)
	{
		this.drugInfo = drugInfo;
		nameView.setText(drugInfo.getTitle());
		nameView.setTypeface(typeface);
		// A code missing from the map, including null, falls back to the caution icon; for example
		// "X" shows caution_ic.
		indicatorView.setImageResource(imageMap.get(drugInfo.getResultImage()) == null ? R.drawable.caution_ic : imageMap.get(drugInfo.getResultImage()));
		// Both branches set the chevron, so a recycled view never keeps the image from its
		// previous row.
		if("N".equals(drugInfo.getResultImage()))
		{
			chevronView.setImageResource(R.drawable.white_chevron);
		}
		else
		{
			chevronView.setImageResource(R.drawable.blue_chevron_right);
		}
	}
}
