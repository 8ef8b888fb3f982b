/*
 * Builds the result screen in code for the subclasses. The subclass sets compatibilityDaoClass and
 * titleText before initDatabase and createLayout run. createLayout stacks the title, the
 * subclass's tab group, the hand-off buttons and the list by fixed view ids in a RelativeLayout.
 * The Y-site and admix adapters are built only when first shown, through the subclass's init
 * methods, and each swap fades the list out, sets the adapter, expands every group and fades the
 * list back in.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.torleno.commonandroid.widget.TabToggleButton;
import com.torleno.commonandroid.widget.TorlenoBlueButton;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDao;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.ArrayList;

/**
 * Base of the compatibility result screens: a title header, the tab group of the subclass, the
 * Drug Info and Drug Interactions buttons where the search found those apps' drugs, and the
 * expandable result list.
 */
public abstract class CompatibilityActivity extends CompatibilityBaseActivity implements
		ExpandableListView.OnChildClickListener {

	/**
	 * Fixed ids let the BELOW rules name their anchor views; the subclass's tab group must carry
	 * VIEW_ID_TAB_GROUP, or the hand-off row has no view to sit below.
	 */
	static final int VIEW_ID_TITLE = 205;
	static final int VIEW_ID_TAB_GROUP = 204;
	static final int VIEW_ID_HAND_OFF = 206;

	/**
	 * Must be set before initDatabase, to CompatibilityDaoImpl or a subclass of it that has an
	 * accessible no-argument constructor.
	 */
	Class compatibilityDaoClass;
	String titleText;
	/** Id of the checked tab; the screens start on Solutions (203) unless they set another. */
	int selectedTabId = 203;
	CompoundButton tabSolutions;
	CompoundButton tabYSite;
	CompoundButton tabAdmix;
	LinearLayout tabGroupLayout;
	CompatibilityDao compatibilityDao;
	ExpandableListView listview;
	/**
	 * The adapter on screen now; the three below each belong to one tab and are kept once built.
	 */
	SingleDrugListAdapter mSingleDrugListAdapter;
	SingleDrugListAdapter mSolutionsDrugListAdapter;
	SingleDrugListAdapter mYSiteDrugListAdapter;
	SingleDrugListAdapter mAdmixDrugListAdapter;

	abstract LinearLayout createTabGroupLayout();

	/**
	 * Must assign mYSiteDrugListAdapter; otherwise showYSite passes null to the list.
	 */
	abstract void initYsiteAdapter();

	abstract void initAdmixAdapter();

	/**
	 * Wraps a DAO of the class from the extras in the caching DAO.
	 */
	void initDatabase() {
		try {
			// newInstance calls the no-argument constructor; a class that is not a
			// CompatibilityDaoImpl throws ClassCastException here, which the catches below do not
			// handle.
			CompatibilityDaoImpl sourceDao = (CompatibilityDaoImpl) compatibilityDaoClass.newInstance();
			CachedCompatibilityDaoImpl cachedDao = new CachedCompatibilityDaoImpl();
			// The source DAO gets the context before the caching DAO wraps it, so later calls
			// through the cache reach a DAO that can open its database.
			sourceDao.setContext(this);
			cachedDao.setSourceDao(sourceDao);
			compatibilityDao = cachedDao;
		} catch (IllegalAccessException e) {
			throw new RuntimeException("dao creation", e);
		} catch (InstantiationException e) {
			throw new RuntimeException("dao creation", e);
		}
	}

	CompoundButton makeTabButton(String label, int id) {
		return new TabToggleButton(this, label, id);
	}

	View createLayout() {
		RelativeLayout layout = new RelativeLayout(this);
		layout.setBackgroundColor(Color.WHITE);

		TextView title = new AppCompatTextView(this);
		title.setId(VIEW_ID_TITLE);
		title.setText(titleText);
		title.setTextSize(19.0f);
		title.setBackgroundColor(Color.GRAY);
		title.setTextColor(Color.WHITE);
		title.setPadding(20, 0, 0, 0);
		// below(0) adds no rule, so the title sits at the top of the layout.
		layout.addView(title, below(0));

		tabGroupLayout = createTabGroupLayout();
		layout.addView(tabGroupLayout, below(VIEW_ID_TITLE));
		layout.addView(createHandOffLayout(), below(VIEW_ID_TAB_GROUP));

		listview = new ExpandableListView(this);
		// When neither extra is set, the hand-off row has no children and no height, so the list
		// sits right under the tabs.
		layout.addView(listview, below(VIEW_ID_HAND_OFF));
		return layout;
	}

	private RelativeLayout.LayoutParams below(int viewId) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (viewId != 0) {
			params.addRule(RelativeLayout.BELOW, viewId);
		}
		return params;
	}

	/**
	 * Offers the Drug Info and Drug Interactions lists when the search found the chosen drugs in
	 * those apps. A drug the interactions app does not know has drug id 0 and is greyed out there.
	 */
	private LinearLayout createHandOffLayout() {
		LinearLayout layout = new LinearLayout(this);
		layout.setId(VIEW_ID_HAND_OFF);
		layout.setGravity(Gravity.CENTER_HORIZONTAL);
		Intent intent = getIntent();
		if (intent.getBooleanExtra(CompatibilityConstants.KEY_IS_DRUG_INFO_AVAILABLE, false)) {
			addHandOffButton(layout, "Drug Info", new Intent(this, CompatiblityDocListActivity.class).putExtras(intent));
		}
		if (intent.getBooleanExtra(CompatibilityConstants.KEY_IS_DRUG_INT_AVAILABLE, false)) {
			// When the interactions flag is set, this list extra must be present too, or the loop
			// fails on null.
			ArrayList<DrugSummaryInfo> drugs = (ArrayList<DrugSummaryInfo>)
					intent.getSerializableExtra(CompatibilityConstants.KEY_DRUG_SUMMARY_INFO_LIST_INT);
			for (DrugSummaryInfo drug : drugs) {
				// The flags are set on the list objects themselves before the list goes into the
				// new intent, so the interactions screen receives them.
				drug.setDrugAvailable(drug.getDrugId() != 0);
			}
			addHandOffButton(layout, "Drug Interactions", new Intent(this, CompatibilityIntListActivity.class)
					.putExtras(intent).putExtra(CompatibilityConstants.KEY_INT_SELECTED_DRUG_LIST, drugs));
		}
		return layout;
	}

	private void addHandOffButton(LinearLayout layout, String label, final Intent listIntent) {
		Button button = new TorlenoBlueButton(this);
		button.setText(label);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(listIntent);
			}
		});
		// Zero width with weight 1 splits the row evenly: two buttons get half each, and one
		// button gets the full width.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
		params.setMargins(10, 5, 10, 5);
		layout.addView(button, params);
	}

	void showYSite() {
		// The adapter is built on the first visit and reused on each visit after that.
		if (mYSiteDrugListAdapter == null) {
			initYsiteAdapter();
		}
		showAdapter(mYSiteDrugListAdapter);
	}

	void showAdmix() {
		if (mAdmixDrugListAdapter == null) {
			initAdmixAdapter();
		}
		showAdapter(mAdmixDrugListAdapter);
	}

	private void showAdapter(final SingleDrugListAdapter adapter) {
		// The field changes at once, while the list shows the old adapter until the fade-out ends.
		mSingleDrugListAdapter = adapter;
		startListSwapAnimation(listview, new Runnable() {
			@Override
			public void run() {
				// Runs when the fade-out ends, so the new rows appear only as the list fades back
				// in.
				listview.setAdapter(adapter);
				expandAllGroup();
			}
		});
	}

	void expandAllGroup() {
		ExpandableListAdapter adapter = listview.getExpandableListAdapter();
		// Needs an adapter on the list; with 3 groups, this expands groups 0, 1 and 2.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			listview.expandGroup(i);
		}
	}
}
