/*
 * An activity that lists compatibility results for one drug under three tabs: Solutions, Y-Site
 * and Admix. onCreate reads the ids from the launching Intent, builds the layout with a row of
 * three equal-width tab buttons, checks the selected tab and fills the expandable list with the
 * Solutions adapter. A tab click checks that button, records it in selectedTabId, calls the
 * matching show method and passes the tab index to the DAO. Each init and show method here sets
 * mSingleDrugListAdapter to its adapter. onChildClick reads the tapped row from it and opens
 * SolutionsDetailActivity.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.torleno.commonandroid.R;
import com.torleno.commonandroid.util.DeviceUtil;

import java.util.List;

/**
 * Shows the Solutions, Y-Site and Admix groups for a single drug.
 */
public class SingleCompatibilityActivity extends CompatibilityActivity
{
	/**
	 * Ids of the drug this screen describes. They are read from the Intent extras and handed to
	 * the Y-Site and Admix queries.
	 */
	private String agentId;
	private String valueId;
	/**
	 * Intent extra keys that a caller uses to pass the two ids above.
	 */
	public static final String CURRENT_AGENT_ID = "current_agent_id";
	public static final String CURRENT_VALUE_ID = "current_value_id";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getIntentWithExtras(getIntent());
		initDatabase();
		setContentView(createLayout());
		setTitle(getString(R.string.app_name));
		// This must follow setContentView, because changeButtonChecked uses the three tab buttons
		// and finds the selected one with findViewById.
		changeButtonChecked(selectedTabId);
		initListView(selectedTabId);
	}
	
	private void getIntentWithExtras(Intent i)
	{
		// The DAO class arrives as an Intent extra and is cast back here. onChildClick forwards it
		// unchanged to the detail activity.
		compatibilityDaoClass = (Class) i.getExtras().get(
						"extra.compatibility.dao.class");
		titleText = i.getStringExtra("title");
		agentId = i.getStringExtra(CURRENT_AGENT_ID);
		valueId = i.getStringExtra(CURRENT_VALUE_ID);
	}
	
	@Override
	LinearLayout createTabGroupLayout()
	{
		int TAB_HEIGHT_IN_DIP = 33;
		int TAB_HEIGHT = (int) new DeviceUtil().convertDeviceIndependentToPhysical(this, TAB_HEIGHT_IN_DIP);
		LinearLayout layout = new LinearLayout(this);
		layout.setId(VIEW_ID_TAB_GROUP);
		
		// The numbers given to the tabs are the ids that the click listener's switch and
		// onChildClick test: 203 for Solutions, 201 for Y-Site, 202 for Admix.
		tabSolutions = makeTabButton("Solutions", 203);
		tabSolutions.setOnClickListener(changeButtonListener);
		// Width 0 with weight 1 gives the three tabs equal shares of the row. All three tabs use
		// this same params object, so any change here applies to every tab.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, TAB_HEIGHT);
		layoutParams.weight = 1;
		layoutParams.topMargin = 5;
		layoutParams.leftMargin = 1;
		layoutParams.rightMargin = 1;
		layoutParams.bottomMargin = 5;
		layout.addView(tabSolutions, layoutParams);
		
		tabYSite = makeTabButton("Y-Site", 201);
		tabYSite.setOnClickListener(changeButtonListener);
		layout.addView(tabYSite, layoutParams);
		
		tabAdmix = makeTabButton("Admix", 202);
		tabAdmix.setOnClickListener(changeButtonListener);
		layout.addView(tabAdmix, layoutParams);
		
		return layout;
	}
	
	View.OnClickListener changeButtonListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view)
		{
			changeButtonChecked(view.getId());
			selectedTabId = view.getId();
			// The index sent to the DAO: 0 for Solutions (and for any unmatched id), 1 for Y-Site,
			// 2 for Admix.
			int tabID = 0;
			switch (view.getId())
			{
				case 201:
				{
					tabID = 1;
					showYSite();
					break;
				}				
				case 202:
				{
					tabID = 2;
					showAdmix();
					break;
					
				}
				case 203:
				{
					showSolutions();					
					break;
				}
			}
			
			compatibilityDao.changeTab(tabID);
		}
	};
	
	private void initListView(int tabId)
	{
		initSolutionsAdapters();
		listview.setAdapter(mSolutionsDrugListAdapter);
		expandAllGroup();
		//group clicks are consumed so the groups stay expanded
		listview.setGroupIndicator(null);
	    listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener()
	     {       
	         @Override
	         public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition,
	                 long id) {
	             return true;
	           }
	     });
	    // Child clicks are handled by this activity's onChildClick.
	    listview.setOnChildClickListener(this);
	}
	
	void showSolutions()
	{
		// The existing adapter is reused rather than rebuilt, so the Solutions queries run only
		// once, from initListView.
		mSingleDrugListAdapter = mSolutionsDrugListAdapter;
		super.startShowButtonAnimation(tabGroupLayout);
		// The adapter swap happens inside the runnable given to startListSwapAnimation, and the
		// groups are expanded again after each setAdapter.
		startListSwapAnimation(listview, new Runnable()
			{
				@Override
				public void run() {
					listview.setAdapter(mSolutionsDrugListAdapter);
					expandAllGroup();							
				}
			});
	}
	
	private void initSolutionsAdapters()
	{
		final String SQL_OTHER = "SELECT  solution_id, result,  "+ 
				" result as result_image, "+  
				" title, (CASE show_view_button WHEN 1 THEN 'disclosureIndicator' ELSE 'none' END) accessoryType "+
				" FROM v_solution_summary WHERE grouper = 1";
		// grouper 1 holds the other solutions (see v_solution_summary), passed last below, so the
		// footer row added here ends the list.
		List<SingleDrug> otherSolution = compatibilityDao.fetchSingleResult(SQL_OTHER);
		SingleDrug lastItem = new SingleDrug();
		lastItem.setFooter(true);
		otherSolution.add(lastItem); // footer
		
		final String SQL_COMMON = "SELECT  solution_id, result,  "+
					" result as result_image, "+  
					" title, (CASE show_view_button WHEN 1 THEN 'disclosureIndicator' ELSE 'none' END) accessoryType "+ 
					" FROM v_solution_summary WHERE grouper = 0";
		List<SingleDrug> commonSolution = compatibilityDao.fetchSingleResult(SQL_COMMON);
		// grouper 0 holds the common solutions. The constructor takes (common, other), so they are
		// passed first here and become group 0, "Common Solutions".
		mSolutionsDrugListAdapter = new SingleDrugListAdapter(getApplicationContext(),
				commonSolution, otherSolution);
		// onChildClick reads rows through this field, so it must name the adapter that is
		// currently shown.
		mSingleDrugListAdapter = mSolutionsDrugListAdapter;
	}
	
	@Override
	void initYsiteAdapter()
	{
		SingleDrug lastItem = new SingleDrug();
		lastItem.setFooter(true);
		// Y-Site rows are value entries linked to this agent with is_ysite set, limited to
		// sub-sections 1 to 3 and name_id 1, excluding the drug's own value, and sorted by title
		// ignoring case. agentId and valueId are passed to the DAO along with this text.
		final String SQL = "SELECT  mai.iv_id iv_id, vl.value_id value_id, vl.value title" + 
			" FROM  iv_value_lookup vl," + 
			" iv_mono m," +
			" iv_mono_agent_int mai" + 
			" WHERE mai.is_ysite = 1" + 
			" AND mai.iv_id = m.iv_id" + 
			" AND mai.agent_id =agentId" + 
			" AND vl.value_id = m.value_id" + 
			" AND m.sub_section_id in (1,2,3)" + 
			" AND m.name_id = 1" + 
			" AND vl.value_id !=valueId" +
			" ORDER BY title COLLATE NOCASE";
		List<SingleDrug> ySiteAdmix = compatibilityDao.fetchSingleYSiteAdmixResult(SQL, agentId, valueId);
		// The footer is appended after the query, so an empty result still gives a one-row list.
		ySiteAdmix.add(lastItem); // footer
		// Type 1 selects the "Y-Site" group title in the adapter.
		mYSiteDrugListAdapter = new SingleDrugListAdapter(getApplicationContext(),ySiteAdmix,1);
		mSingleDrugListAdapter = mYSiteDrugListAdapter;
	}
	
	@Override
	void initAdmixAdapter()
	{
		SingleDrug lastItem = new SingleDrug();
		lastItem.setFooter(true);
		// This is the Y-Site query except that it keys on is_admix and allows only sub-sections 1
		// and 2.
		final String SQL = "SELECT  mai.iv_id iv_id, vl.value_id value_id, vl.value title"+ 
			" FROM  iv_value_lookup vl,"+  
			" iv_mono m,"+ 
			" iv_mono_agent_int mai"+  
			" WHERE mai.is_admix = 1"+  
			" AND mai.iv_id = m.iv_id"+ 
			" AND mai.agent_id =agentId"+  
			" AND vl.value_id = m.value_id"+ 
			" AND m.sub_section_id in (1,2)"+ 
			" AND m.name_id = 1"+ 
			" AND vl.value_id !=valueId"+
			" ORDER BY title COLLATE NOCASE";
		List<SingleDrug> ySiteAdmix = compatibilityDao.fetchSingleYSiteAdmixResult(SQL, agentId, valueId);
		ySiteAdmix.add(lastItem); // footer
		// Any type other than 1, here 2, gives the "Admixture" group title.
		mAdmixDrugListAdapter = new SingleDrugListAdapter(getApplicationContext(),ySiteAdmix,2);
		mSingleDrugListAdapter = mAdmixDrugListAdapter;
	}
	
	private void changeButtonChecked(int selectedButtonId)
	{
		// All three tabs are cleared first, so only the requested one ends up checked.
		tabAdmix.setChecked(false);
		tabSolutions.setChecked(false);
		tabYSite.setChecked(false);
		// selectedButtonId must be the id of a CompoundButton in this layout for the cast and
		// setChecked to succeed.
		CompoundButton button = (CompoundButton)findViewById(selectedButtonId);
		button.setChecked(true);
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id)
	{
		SingleDrug drugInfo = (SingleDrug) mSingleDrugListAdapter.getChild(groupPosition, childPosition);
		
		boolean isSolutionsTab = false;
		// untested combinations only show a message
		if ("N".equals(drugInfo.getResultImage()))
		{
			showMessageDialog("Not Tested \n\n The drug-solution combination selected has not been tested.");
		}
		else if (!drugInfo.isFooter())
		{
			int agent_value_view = 0;
			// 5 is passed when the Solutions tab (203) is selected, and 6 for Y-Site or Admix. The
			// same flag is sent to the detail screen as current_tab.
			isSolutionsTab = selectedTabId == 203;
			if(isSolutionsTab)
				agent_value_view = 5;
			else
				agent_value_view = 6;
			
			// The DAO is told which row was chosen before the detail activity starts.
			compatibilityDao.selectSolutions(drugInfo.getSolutions_id(), drugInfo.getTitle(), agent_value_view);

			Intent solutionsDetailIntent = 
					new Intent(getApplicationContext(),SolutionsDetailActivity.class);
			solutionsDetailIntent.putExtra("extra.compatibility.dao.class", compatibilityDaoClass);
			solutionsDetailIntent.putExtra("solutions_title", drugInfo.getTitle());
			solutionsDetailIntent.putExtra("title", titleText);
			solutionsDetailIntent.putExtra("current_tab", isSolutionsTab);
			// The label of the checked tab button is sent as current_tab_title.
			solutionsDetailIntent.putExtra("current_tab_title", ((CompoundButton)findViewById(selectedTabId)).getText());
			startActivity(solutionsDetailIntent);
		}
		// Always returns true, so every child click counts as handled, including footer rows and
		// not-tested rows.
		return true;
	}
}
