/*
 * Lists drug combinations for the agents already selected, split into a Y-Site tab and an Admix
 * tab. onCreate reads the DAO class, builds the DAO, lays out the screen, checks the Y-Site tab
 * and loads its list. Each tab's adapter comes from fetchMultipleResult with two queries, sorted
 * by title and ended with a footer row; mSingleDrugListAdapter always points at the adapter last
 * built or selected, so onChildClick reads rows from the visible list. Tapping a row stores the
 * pair in the DAO and opens SolutionsDetailActivity, except rows marked "N", which show a
 * not-tested message.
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MultipleCompatibilityActivity extends CompatibilityActivity {
    public static final String DRUG_COMBINATIONS = "Drug Combinations";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Must run before initDatabase, since it sets compatibilityDaoClass; the content view must
        // exist before changeButtonChecked, which looks the tab up with findViewById.
        getIntentWithExtras( getIntent() );
        initDatabase();
        setContentView( createLayout() );
        setTitle( getString( R.string.app_name ) );
        changeButtonChecked( selectedTabId );
        initListView();
    }

    /*Reads the DAO class and the initial tab from the intent extras.*/
    private void getIntentWithExtras( Intent i ) {
        compatibilityDaoClass = (Class)i.getExtras().get( "extra.compatibility.dao.class" );
        titleText = DRUG_COMBINATIONS;
        // The screen always opens on Y-Site (201) with the fixed title, whatever else the intent
        // carries.
        selectedTabId = 201;
    }

    @Override
    LinearLayout createTabGroupLayout() {
        // 33 density-independent pixels converted to physical pixels for the tab height.
        int buttonHeightPhysicalPixels = (int)new DeviceUtil().convertDeviceIndependentToPhysical( this, 33f );
        LinearLayout tabGroupLayout = new LinearLayout( this );
        tabGroupLayout.setId( VIEW_ID_TAB_GROUP );
        // Width 0 with weight 1 lets both tabs split the row evenly; the same params object is
        // shared by both buttons.
        LinearLayout.LayoutParams searchTabLayoutParams =
                new LinearLayout.LayoutParams( 0, buttonHeightPhysicalPixels );
        searchTabLayoutParams.weight = 1f;
        searchTabLayoutParams.topMargin = 5;
        searchTabLayoutParams.leftMargin = 1;
        searchTabLayoutParams.rightMargin = 1;
        searchTabLayoutParams.bottomMargin = 5;
        // The listener below and changeButtonChecked treat 201 and 202 as the view ids of these
        // two buttons.
        tabYSite = makeTabButton( "Y-Site", 201 );
        tabYSite.setOnClickListener( changeButtonListener );
        tabGroupLayout.addView( tabYSite, searchTabLayoutParams );
        tabAdmix = makeTabButton( "Admix", 202 );
        tabAdmix.setOnClickListener( changeButtonListener );
        tabGroupLayout.addView( tabAdmix, searchTabLayoutParams );
        return tabGroupLayout;
    }

    private void initListView() {
        initYsiteAdapter();
        listview.setAdapter( mYSiteDrugListAdapter );
        // Group 0 is expanded and group clicks are consumed, so the single group cannot be
        // collapsed.
        listview.expandGroup( 0 );
        listview.setGroupIndicator( null );
        listview.setOnGroupClickListener( new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
                return true;
            }
        });// Disable the click of parent group.
        listview.setOnChildClickListener( this );
        mSingleDrugListAdapter = mYSiteDrugListAdapter;
    }

    /*Click Listener For Tab(Admix And Y-Site) Button.*/
    View.OnClickListener changeButtonListener =new View.OnClickListener() {

        @Override
        public void onClick( View v ) {
            // Updates the checked state and selectedTabId, then shows the tab and tells the DAO
            // its number: 201 gives 1, 202 gives 2, and any other id gives 0 without changing the
            // list.
            changeButtonChecked( v.getId() );
            selectedTabId = v.getId();
            int tabNumber;
            switch( v.getId() ) {
                case 201:
                    tabNumber = 1;
                    showYSite();
                    break;
                case 202:
                    tabNumber = 2;
                    showAdmix();
                    break;
                default:
                    tabNumber = 0;
                    break;
            }
            compatibilityDao.changeTab( tabNumber );
        }
    };
    /**
     * Both tabs are cleared first so exactly one ends up checked; an id not in the layout makes
     * findViewById return null and throws.
     */
    private void changeButtonChecked( int viewId ) {
        tabAdmix.setChecked( false );
        tabYSite.setChecked( false );
        ( (CompoundButton)findViewById( viewId ) ).setChecked( true );
    }

    @Override
    void initYsiteAdapter() {

        SingleDrug footer = new SingleDrug();
        footer.setFooter( true );
        // The first query takes Y-Site monographs for the selected agents in sub-sections 1 to 3,
        // drops values equal to the agent's own value or to a common-solution title, and keeps
        // each iv_id with more than one row, joining its values with ' - ' as the title. The
        // second query reads each monograph's sub-section 4 value as result.
        List<SingleDrug> drugs = sortedList( compatibilityDao.fetchMultipleResult( "SELECT DISTINCT " +
                "mai.iv_id iv_id, " +
                "vl.value_id value_id, " +
                " s.agent_id, " +
                "GROUP_CONCAT( vl.value, ' - ') title " +
                "FROM " +
                " iv_mono_agent_int mai, " +
                " iv_value_lookup vl, " +
                " iv_mono m, " +
                "selected_agents s " +
                "WHERE " +
                "  mai.is_ysite = 1 " +
                "AND mai.agent_id = s.agent_id " +
                "AND mai.iv_id = m.iv_id " +
                " AND m.sub_section_id IN (1,2,3) " +
                "AND m.name_id = 1 " +
                "AND vl.value_id = m.value_id " +
                "AND vl.value_id != s.value_id " +
                "AND NOT vl.value in (SELECT title FROM lookup_common_solutions) " +
                "GROUP BY " +
                "  mai.iv_id " +
                "HAVING count(*)>1 " +
                "ORDER BY title",
                "SELECT  " +
                        "m.iv_id iv_id,  vl.value result " +
                        "FROM " +
                        " iv_mono m, " +
                        " iv_value_lookup vl " +
                        "WHERE m.iv_id in-clause " +
                        "AND m.value_id = vl.value_id   " +
                        "AND m.sub_section_id = 4 " +
                        "AND m.name_id = 1 " ) );


        // The footer is added after sorting so it always stays the last row.
        drugs.add( footer );
        // Flag 1 marks the Y-Site list, matching the tab number sent to changeTab.
        mYSiteDrugListAdapter = new SingleDrugListAdapter( this.getApplicationContext(), drugs, 1 );
        mSingleDrugListAdapter = mYSiteDrugListAdapter;

    }
    /**
     * Orders the drugs by title. Each drug is taken once, so drugs with the same title all stay.
     * A null title throws.
     */
    private List<SingleDrug> sortedList( List<SingleDrug> drugs ) {
        List<String> sortedListRange = new ArrayList<String>();
        for( SingleDrug singledrug : drugs ) {
            sortedListRange.add( singledrug.getTitle() );
        }
        Collections.sort( sortedListRange );
        List<SingleDrug> sortedList = new ArrayList<SingleDrug>();
        List<SingleDrug> unsortedList = new ArrayList<SingleDrug>( drugs );

        // Example: drugs x(B), y(A), z(A) give sorted titles A, A, B; the first A takes z, the
        // last match, and removes it, the second A takes y, then B takes x, giving z, y, x.
        for( int i = 0; i < sortedListRange.size(); i++ ) {
            SingleDrug singleDrug = getDrug( sortedListRange.get( i ), unsortedList );
            unsortedList.remove( singleDrug );
            sortedList.add( singleDrug );
        }
        return sortedList;
    }

    /**
     * Scans the whole list and returns the last drug with this title, or null when none matches.
     */
    private SingleDrug getDrug( String title, List<SingleDrug> drugs ) {
        SingleDrug drug = null;
        for( SingleDrug singledrug : drugs ) {
            if( singledrug.getTitle().equals( title ) ) {
                drug = singledrug;
            }
        }
        return drug;
    }

    @Override
    void initAdmixAdapter() {

        SingleDrug footer = new SingleDrug();
        footer.setFooter( true );
        // Same as the Y-Site query except it uses is_admix, only sub-sections 1 and 2, and does
        // not drop common-solution titles.
        List<SingleDrug> drugs = sortedList( compatibilityDao.fetchMultipleResult( "SELECT DISTINCT " +
                "mai.iv_id iv_id, " +
                "vl.value_id value_id, " +
                " s.agent_id, " +
                "GROUP_CONCAT( vl.value, ' - ') title " +
                "FROM " +
                " iv_mono_agent_int mai, " +
                " iv_value_lookup vl, " +
                " iv_mono m, " +
                "selected_agents s " +
                "WHERE " +
                "  mai.is_admix = 1 " +
                "AND mai.agent_id = s.agent_id " +
                "AND mai.iv_id = m.iv_id " +
                " AND m.sub_section_id IN (1,2) " +
                "AND m.name_id = 1 " +
                "AND vl.value_id = m.value_id " +
                "AND vl.value_id != s.value_id " +
                "GROUP BY " +
                "mai.iv_id " +
                "HAVING count(*)>1 " +
                "ORDER BY title",
                "SELECT  " +
                        "m.iv_id iv_id,  vl.value result " +
                        "FROM " +
                        " iv_mono m, " +
                        " iv_value_lookup vl " +
                        "WHERE m.iv_id in-clause " +
                        "AND m.value_id = vl.value_id   " +
                        "AND m.sub_section_id = 4 " +
                        "AND m.name_id = 1 " ) );

        drugs.add( footer );
        // Flag 2 marks the Admix list, matching tab number 2.
        mAdmixDrugListAdapter = new SingleDrugListAdapter( this.getApplicationContext(), drugs, 2 );
        mSingleDrugListAdapter = mAdmixDrugListAdapter;
    }
    @Override
    public boolean onChildClick( ExpandableListView parent, View v, int groupPosition, int childPosition, long id ) {
        SingleDrug drug = (SingleDrug)( mSingleDrugListAdapter.getChild( groupPosition, childPosition ) );
        // The "N" check comes first, so a not-tested row never opens details; a footer row
        // otherwise does nothing.
        if( "N".equals( drug.getResultImage() ) ) {
            showMessageDialog( "Not Tested \n\n The drug-solution combination selected has not been tested." );
        }
        else if( !drug.isFooter() ) {
            // The selected solution and second drug are stored in the DAO before the detail screen
            // starts.
            compatibilityDao.selectMultipleDrug( drug.getSolutions_id(), drug.getDrug2_id() );
            Intent i = new Intent( getApplicationContext(), SolutionsDetailActivity.class );
            i.putExtra( "extra.compatibility.dao.class", compatibilityDaoClass );
            i.putExtra( "solutions_title", drug.getTitle() );
            i.putExtra( "title", titleText );
            i.putExtra( "current_tab", false );
            // The label of the checked tab button is passed as the tab title for the detail
            // screen.
            i.putExtra( "current_tab_title", ( (CompoundButton)findViewById( selectedTabId ) ).getText() );
            startActivity( i );
        }
        // Always true, so every child click counts as handled.
        return true;
    }
}
