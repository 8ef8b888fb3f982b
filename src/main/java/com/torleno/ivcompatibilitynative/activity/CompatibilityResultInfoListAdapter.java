/*
 * Serves compatibility results to an expandable list, grouped by severity. setCompatibility must
 * run before the list asks for counts or views, because it creates the group map and the id list.
 * Groups keep the order in which each severity first appears, and results keep their input order
 * inside a group. Group headers are CompatibilityResultInfoSeverityView rows built from each
 * group's first result, and children are CompatibilityResultInfoCompatibilityView rows. Expanded
 * state lives in each GroupState.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;

import com.torleno.ivcompatibilitynative.db.CompatibilityResultInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CompatibilityResultInfoListAdapter implements
		ExpandableListAdapter {

	/**
	 * Keyed by severity as a long; groupIds gives the order of the keys.
	 */
	Map<Long, GroupState> groupedCompatibility;
	ArrayList<CompatibilityResultInfo> compatibilityList;
	List<Long> groupIds;
	/**
	 * Observers are told of changes only when notifyDataSetChanged is called; setCompatibility
	 * does not call it.
	 */
	List<DataSetObserver> observers = new LinkedList<DataSetObserver>();
	Context context;

	public CompatibilityResultInfoListAdapter(Context context) {
		this.context = context;
	}

	static class GroupState {

		ArrayList<CompatibilityResultInfo> compatibility;
		/**
		 * Stays null until the list calls onGroupExpanded or onGroupCollapsed for the group.
		 */
		Boolean expanded;

		public GroupState(ArrayList<CompatibilityResultInfo> compatibility) {
			this.compatibility = compatibility;
		}

		public void setExpanded(Boolean expanded) {
			this.expanded = expanded;
		}

		public Boolean getExpanded() {
			return expanded;
		}

		public ArrayList<CompatibilityResultInfo> getCompatibility() {
			return compatibility;
		}
	}

	/**
	 * For severities [3, 1, 3], groupIds becomes [3, 1]; group 0 holds the two severity-3 results
	 * and group 1 holds one.
	 */
	public void setCompatibility(
			ArrayList<CompatibilityResultInfo> compatibilityList) {
		this.compatibilityList = compatibilityList;

		groupedCompatibility = new HashMap<Long, GroupState>();
		groupIds = new ArrayList<Long>();
		// A null list throws here.
		for (CompatibilityResultInfo info : this.compatibilityList) {

			GroupState groupState = groupedCompatibility.get((long) info
					.getSeverity());

			ArrayList<CompatibilityResultInfo> scopedCompatibility;
			// A group is created only when a result is about to be added, so no group is ever
			// empty.
			if (groupState == null) {
				scopedCompatibility = new ArrayList<CompatibilityResultInfo>();
				groupedCompatibility.put((long) info.getSeverity(),
						new GroupState(scopedCompatibility));
				groupIds.add((long) (info.getSeverity()));
			} else {
				scopedCompatibility = groupState.getCompatibility();
			}

			scopedCompatibility.add(info);
		}

	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {

		Log.i(getClass().getSimpleName(), "registerDataSetObserver");
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	public void notifyDataSetChanged() {

		for (DataSetObserver observer : observers) {
			observer.onChanged();
		}

	}

	@Override
	public int getGroupCount() {
		return groupIds.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		GroupState groupState = (GroupState) getGroup(groupPosition);

		ArrayList<CompatibilityResultInfo> compatibility = groupState
				.getCompatibility();
		if (compatibility != null) {
			return compatibility.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Maps position to severity id, then to that severity's state.
		return groupedCompatibility.get(getGroupId(groupPosition));
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		GroupState groupState = (GroupState) getGroup(groupPosition);

		return groupState.getCompatibility().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupIds.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		CompatibilityResultInfo info = (CompatibilityResultInfo) getChild(
				groupPosition, childPosition);
		// Each child id is the result's own id, which fits hasStableIds returning true.
		return info.getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		CompatibilityResultInfoSeverityView severityView = null;

		if (convertView != null
				&& convertView instanceof CompatibilityResultInfoSeverityView) {
			severityView = (CompatibilityResultInfoSeverityView) convertView;
		} else {
			severityView = new CompatibilityResultInfoSeverityView(context);
		}

		GroupState groupState = (GroupState) getGroup(groupPosition);

		// Safe to read element 0, because every group holds at least one result.
		CompatibilityResultInfo info = groupState.getCompatibility().get(0);

		severityView.setExpanded(groupState.getExpanded());
		severityView.setInfo(info);

		return severityView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		CompatibilityResultInfoCompatibilityView compatibilityView = null;

		if (convertView != null
				&& convertView instanceof CompatibilityResultInfoCompatibilityView) {
			compatibilityView = (CompatibilityResultInfoCompatibilityView) convertView;
		} else {
			compatibilityView = new CompatibilityResultInfoCompatibilityView(
					context);
		}

		CompatibilityResultInfo info = (CompatibilityResultInfo) getChild(
				groupPosition, childPosition);

		compatibilityView.setInfo(info);

		return compatibilityView;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEmpty() {
		// Requires setCompatibility to have run first.
		return compatibilityList.size() == 0;
	}

	@Override
	public void onGroupExpanded(int groupPosition) {
		GroupState state = (GroupState) getGroup(groupPosition);
		state.setExpanded(true);
	}

	@Override
	public void onGroupCollapsed(int groupPosition) {
		GroupState state = (GroupState) getGroup(groupPosition);
		state.setExpanded(false);
	}

	static final long COMBINED_ID_GROUP_FACTOR = 10000000;

	@Override
	public long getCombinedChildId(long groupId, long childId) {
		// Group 2 with child id 15 gives 2 × 10,000,000 + 15 = 20000015.
		return groupId * COMBINED_ID_GROUP_FACTOR + childId;
	}

	@Override
	public long getCombinedGroupId(long groupId) {
		// Group 2 gives 2 × 10,000,000 − 1 = 19999999.
		return (groupId * COMBINED_ID_GROUP_FACTOR) - 1;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
