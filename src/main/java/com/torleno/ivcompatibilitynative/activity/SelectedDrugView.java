/*
 * A single row in the selected-drugs list, built in code on a RelativeLayout. It has a lock icon
 * on the left, the drug name in the middle, and on the right either a chevron or a red Delete
 * button. Tapping the lock flips the delete-locked flag on the row's DrugSummaryInfo, and
 * showHideDeleteButton swaps the chevron and the button to match. Tapping Delete removes the drug
 * from the shared list adapter and from the database, then refreshes the activity's tab label. The
 * lock state lives on the data object, so setInfo re-applies it whenever a view is bound, and
 * setAdapter and setInfo must both be called before either click can be handled.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.commonandroid.widget.ShowHideViewAnimationHelper;
import com.torleno.ivcompatibilitynative.db.CompatibilityDao;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

public class SelectedDrugView extends RelativeLayout
{
	
	DeviceUtil dutil = new DeviceUtil();
	/**
	 * The drug bound by setInfo. Every click handler reads and changes it, so it is null until the
	 * first setInfo call.
	 */
	DrugSummaryInfo drugInfo;
	/**
	 * The adapter of the list that shows these rows. clearSelectedDrug removes from it and reads
	 * its count.
	 */
	ArrayAdapter<DrugSummaryInfo> listAdapter;
	SearchActivity activity;
	CompatibilityDao compatibilityDao;
	
	ImageView deleteLockView;
	ImageView indicatorView;
	Button deleteButton;
	TextView nameView;
	
	/**
	 * Fixed ids, so the RelativeLayout rules below can place the children relative to one another.
	 */
	final static int VIEW_ID_NAME = 100;
	final static int VIEW_ID_DELETE_LOCK = 101;
	final static int VIEW_ID_DELETE_BUTTON = 102;
	final static int VIEW_ID_INDICATOR = 103;
	
	final static float ICON_SIZE_DIP = 30;
	final static float MIN_VIEW_HEIGHT_DIP = 40;
	
	/**
	 * A small red button whose background darkens while it is pressed.
	 */
	static class DeleteButton extends Button
	{
		final static int BUTTON_COLOR = Color.argb(255, 255, 0, 0);
		final static int BUTTON_PRESSED_COLOR = Color.argb(255, 100, 0, 0);
		final static int TEXT_COLOR = Color.argb(255, 255, 255, 255);
		
		public DeleteButton(Context context)
		{
			super(context, null, android.R.attr.buttonStyleSmall);
			
			StateListDrawable background = new StateListDrawable();
			// The pressed state is added before the wildcard because a StateListDrawable uses the
			// first entry that matches, and the wildcard matches every state.
			background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(BUTTON_PRESSED_COLOR));
			background.addState(StateSet.WILD_CARD, new ColorDrawable(BUTTON_COLOR));
			
			setBackgroundDrawable(background);
			
			setTextColor(TEXT_COLOR);
			setPadding(5, 0, 5, 0);
		}
	}

	
	public SelectedDrugView(Context context, CompatibilityDao compatibilityDao, SearchActivity activity)
	{
		super(context);
		this.activity = activity;
		this.compatibilityDao = compatibilityDao;
		
		//Left side, delete lock button
		LayoutParams deleteLockLayoutParams = new LayoutParams(
				(int) dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP),
				(int) dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP));
		deleteLockView = new ImageView(context);
		deleteLockView.setId(VIEW_ID_DELETE_LOCK);
		deleteLockView.setImageResource(R.drawable.button_locked);
		deleteLockView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				toggleDeleteLock();
			}			
		});			
		// These margins are raw pixels, unlike the icon size, which is converted from dip.
		deleteLockLayoutParams.setMargins(10, 10, 10, 10);
		deleteLockLayoutParams.addRule(ALIGN_PARENT_LEFT);
		deleteLockLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(deleteLockView, deleteLockLayoutParams);

		//Right side, red delete button or chevron
		deleteButton = new DeleteButton(context);
		deleteButton.setId(VIEW_ID_DELETE_BUTTON);
		deleteButton.setText("Delete");
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				clearSelectedDrug();
			}
		});
		deleteButton.setVisibility(View.GONE); // because default is locked
		LayoutParams deleteButtonParameters = new LayoutParams(
				LayoutParams.WRAP_CONTENT, (int) dutil.convertDeviceIndependentToPhysical(context, MIN_VIEW_HEIGHT_DIP));
		deleteButtonParameters.addRule(ALIGN_PARENT_RIGHT);
		deleteButtonParameters.addRule(RelativeLayout.CENTER_VERTICAL);
		// Besides being right-aligned, the button is placed left of the indicator so the two
		// cannot overlap when both are laid out.
		deleteButtonParameters.addRule(RelativeLayout.LEFT_OF, VIEW_ID_INDICATOR);
		addView(deleteButton, deleteButtonParameters);
		
		LayoutParams indicatorLayoutParams = new LayoutParams(
				(int) dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP),
				(int) dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP));
		indicatorView = new ImageView(context);
		indicatorView.setId(VIEW_ID_INDICATOR);
		indicatorView.setPadding(10, 10, 10, 10);
		indicatorView.setImageResource(R.drawable.blue_chevron_right);
		indicatorLayoutParams.addRule(ALIGN_PARENT_RIGHT);
		indicatorLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(indicatorView, indicatorLayoutParams);

		//Center, the drug name
		nameView = new AppCompatTextView(context);
		nameView.setId(VIEW_ID_NAME);
		nameView.setMinHeight((int)dutil.convertDeviceIndependentToPhysical(context, MIN_VIEW_HEIGHT_DIP));
		nameView.setGravity(Gravity.CENTER_VERTICAL);
		LayoutParams nameParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		nameParams.addRule(RelativeLayout.LEFT_OF, VIEW_ID_DELETE_BUTTON);
		// The name is bounded by the lock icon on its left and the delete button on its right.
		nameParams.addRule(RelativeLayout.RIGHT_OF, VIEW_ID_DELETE_LOCK);
		nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
		nameParams.setMargins(15, 0, 0, 0);
		addView(nameView, nameParams);	
	}

	void toggleDeleteLock()
	{
		// Only the flag on the data object changes here; the views follow it through
		// showHideDeleteButton.
		drugInfo.setDeleteLocked(!drugInfo.isDeleteLocked());
		showHideDeleteButton();
	}
	
	void showHideDeleteButton()
	{
		if (drugInfo.isDeleteLocked())
		{
			deleteLockView.setImageResource(R.drawable.button_locked);
			
			// On API 11 and later the button slides out through the animation helper; older
			// versions just set it GONE with no animation.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new ShowHideViewAnimationHelper().startHideSlideRight(deleteButton);
			else
				deleteButton.setVisibility(GONE);
				
			indicatorView.setVisibility(View.VISIBLE);
		}
		else
		{	
			// While unlocked, the chevron is hidden and the button is made visible before its
			// slide-in starts, so the button holds the right edge.
			deleteLockView.setImageResource(R.drawable.button_unlocked);
			deleteButton.setVisibility(View.VISIBLE);
			indicatorView.setVisibility(View.GONE);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				new ShowHideViewAnimationHelper().startShowSlideLeft(deleteButton);
		}
		
	}
	
	void clearSelectedDrug()
	{
		// The flags are reset before removal, so the object starts unselected and locked if it is
		// shown again.
		drugInfo.setSelected(false);
		drugInfo.setDeleteLocked(true);
		listAdapter.remove(drugInfo);
		listAdapter.notifyDataSetChanged();
		compatibilityDao.deleteSelectedDrug(drugInfo.getId());
		// The count is read after the removal, so with three drugs listed the label becomes
		// "Selected Drugs (2)".
		activity.updateTabSelectedDrug("Selected Drugs (" + listAdapter.getCount() + ")");
	}
	
	public void setAdapter(ArrayAdapter<DrugSummaryInfo> adapter)
	{
		listAdapter = adapter;
	}
	
	public void setInfo(DrugSummaryInfo info)
	{
		
		drugInfo = info;
		
		// The names are compared ignoring case. Name "Foo" with generic "foo" shows just "Foo",
		// while name "Foo" with generic "bar" shows "Foo (bar)".
		if (!info.getName().toLowerCase().equals(info.getGenericName().toLowerCase()))
			nameView.setText(info.getName() + " (" + info.getGenericName() + ")");
		else
			nameView.setText(info.getName());		
		// Re-applies the lock state of the newly bound drug, which matters when a recycled view
		// last showed a different drug.
		showHideDeleteButton();
	}
	
	public DrugSummaryInfo getInfo()
	{
		return drugInfo;
	}
}
