/*
 * An expandable-list adapter for the single-drug screen that holds each group as a list of
 * SingleDrug rows. The type constructor builds one group titled Y-Site or Admixture, and the
 * two-list constructor builds the Common and Other Solutions groups. getChildView turns footer
 * rows into SingleFooterView and all other rows into SingleDrugView, and getGroupView draws a
 * plain gray title bar. Titles are taken from groupNames by group position, so its length must
 * cover the number of groups.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

public class SingleDrugListAdapter extends BaseExpandableListAdapter
{
	/**
	 * The outer index is the group position and the inner index is the child position.
	 */
	private ArrayList<List<SingleDrug>> mGroups;
	private Context context;
	
	private String [] solutionsGroupNames = {"Common Solutions", "Other Solutions"};
	private String [] ysiteGroupNames = {"Y-Site"};
	private String []admixGroupNames = {"Admixture"};
	private String [] groupNames = new String[2];
	/**
	 * The most recently created header view. A fresh one is built whenever there is no recycled
	 * view to reuse.
	 */
	private TextView groupName;
	/**
	 * True only for the two-group Solutions adapter, where it changes how the footer is built.
	 */
	private boolean isSolutions = false;
	private final static int YSITE_ID = 1;
	
	private static final int VIEW_ID_GROUP_TITLE = 200;
	
	public SingleDrugListAdapter(Context context, List<SingleDrug> list, int type)
	{
		this.context = context;
		mGroups = new ArrayList<List<SingleDrug>>();
		mGroups.add(list);
		// Only type 1 gives Y-Site; 2 or any other value gives Admixture.
		groupNames = YSITE_ID == type ? ysiteGroupNames : admixGroupNames;
		
	}
	
	public SingleDrugListAdapter(
			Context context, 
			List<SingleDrug>  commonSolution,
			List<SingleDrug> otherSolution)
	{
		this.context = context;
		mGroups = new ArrayList<List<SingleDrug>>();
		mGroups.add(commonSolution);
		mGroups.add(otherSolution);
		this.groupNames = solutionsGroupNames;
		isSolutions = true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return mGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public View getChildView(
			int groupPosition, 
			final int childPosition, 
			boolean isLastChild,
			View convertView, 
			ViewGroup parent)
	{
		RelativeLayout childView = null;
		
		if (mGroups.get(groupPosition).get(childPosition).isFooter())
		{
			// Footers and drug rows share the list, so a recycled view is reused only when it is
			// the class that this row needs.
			if (convertView != null && convertView instanceof SingleFooterView)
			{
				childView = (SingleFooterView)convertView;
			}
			else
			{
				// Solutions footers are built with a count of 2. Other lists pass their row count
				// with the footer included, so three drugs give 4.
				childView = new SingleFooterView(context, isSolutions ? 2 : this.getChildrenCount(groupPosition));
				// updateFooter runs only when the list holds at least one drug besides the footer.
				// An empty query leaves a count of 1 and skips it.
				if (!this.isSolutions && this.getChildrenCount(groupPosition) > 1)
					((SingleFooterView)childView).updateFooter();
			}
		}
		else
		{
			if (convertView != null && convertView instanceof SingleDrugView)
			{
				childView = (SingleDrugView)convertView;
			}
			else
			{
				childView = new SingleDrugView(context);
			}
			
			((SingleDrugView)childView).setInfo(mGroups.get(groupPosition).get(childPosition));
		}

		return childView;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return mGroups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return mGroups.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return mGroups.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(
			int groupPosition, 
			boolean isExpanded,
			View convertView, 
			ViewGroup parent)
	{
		View groupView = convertView;

		if (groupView == null)
		{
			 groupName = new AppCompatTextView(context);
			 groupName.setId(VIEW_ID_GROUP_TITLE);
			 groupName.setTextSize(15);
			 groupName.setBackgroundColor(Color.GRAY);
			 groupName.setTextColor(Color.WHITE); 
			 groupName.setGravity(Gravity.LEFT);
			 groupName.setPadding(20, 0, 0, 0);
			 groupView = groupName;
		}
		((TextView)groupView).setText(groupNames[groupPosition]);
		
		return groupView;
	}

	@Override
	public boolean hasStableIds()
	{
		// The ids are the positions themselves, as returned by getGroupId and getChildId.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

}
