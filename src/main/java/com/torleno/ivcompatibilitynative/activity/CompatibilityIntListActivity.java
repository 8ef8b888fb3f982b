/*
 * Lists the drugs passed in the launching intent under a bold grey title, with available drugs
 * first and each group sorted by name. Unavailable drugs are greyed, lose their arrow and are
 * disabled for clicks. Tapping an available drug packs its fields into single-element lists inside
 * a Bundle and launches the package named by the KEY_APP_TO_START_INT extra. The row view, the
 * adapter, the comparator and the click handler all read isDrugAvailable(), so that one flag
 * decides order, look and clickability.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.collect.ComparisonChain;
import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompatibilityIntListActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TITLE_TEXT = "Please select one of the drugs screened";
    private static final float TITLE_TEXT_SIZE = 14.0f;
    private static final int TITLE_TEXTVIEW_ID = 1000;
    private RelativeLayout mRelativeLayout;
    /**
     * Sorted in place in onCreate, and the adapter wraps this same list, so onItemClick positions
     * index it in sorted order.
     */
    private List<DrugSummaryInfo> mCompatibilityIntList;
    private CompatibilityIntListAdapter mIVCompatibilityIntListAdapter;
    private ListView mListView;
    /**
     * A list row with the chevron pinned to the right edge and the name text to its left. The ids
     * 100 and 101 let the LEFT_OF rule refer to the indicator.
     */
    private class CompatibilityIntView extends RelativeLayout {

        static final int	VIEW_ID_NAME = 100;
        static final int	VIEW_ID_INDICATOR = 101;

        static final float	ICON_SIZE_DIP = 24.0f;
        static final float	MIN_VIEW_HEIGHT_DIP	= 40.0f;

        DrugSummaryInfo             drugInfo;
        AppCompatTextView nameView;
        ImageView indicatorView;
        DeviceUtil dutil = new DeviceUtil();

        public CompatibilityIntView(Context context) {
            super(context);

            // The same 24-dip value is converted for both width and height, so the icon is square.
            RelativeLayout.LayoutParams mRLParams1 = new RelativeLayout.LayoutParams((int)dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP), (int)dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP));

            indicatorView = new ImageView(context);
            indicatorView.setImageResource(R.drawable.blue_chevron_right);  // right arrows for the list items
            indicatorView.setId(VIEW_ID_INDICATOR);
            indicatorView.setPadding(0,0,0,0);
            mRLParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            mRLParams1.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(indicatorView, mRLParams1);

            nameView = new AppCompatTextView(context);
            nameView.setId(VIEW_ID_NAME);
            nameView.setMinHeight((int) new DeviceUtil().convertDeviceIndependentToPhysical(context, MIN_VIEW_HEIGHT_DIP));
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            RelativeLayout.LayoutParams mRLParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            mRLParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // LEFT_OF keeps long names from running under the chevron, and the text wraps instead.
            mRLParams.addRule(RelativeLayout.LEFT_OF, VIEW_ID_INDICATOR);
            mRLParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // The 15 is raw pixels, not dip, so this gap changes with screen density.
            mRLParams.setMargins(15, 0, 0, 0);
            addView(nameView, mRLParams);
        }



        /**
         * Stores the drug for getInfo and shows either the name alone or the name with the generic
         * name in brackets. For example, name "Drug A" with generic "drug b" gives "Drug A (drug
         * b)". Name "Heparin" with generic "heparin" matches ignoring case, so it shows just
         * "Heparin". A null name throws.
         */
        public void setInfo(DrugSummaryInfo info){
            this.drugInfo = info;

            // Check and display drug name and generic drug name if any and if they're not lexically equal
            if (!info.getName().equalsIgnoreCase(info.getGenericName())) {
                nameView.setText(info.getName() + " (" + info.getGenericName() + ")");
            } else {
                nameView.setText(info.getName());
            }
        }

        public DrugSummaryInfo getInfo(){
            return this.drugInfo;
        }
    }
    private class CompatibilityIntListAdapter extends ArrayAdapter<DrugSummaryInfo> {

        Context mContext;

        public CompatibilityIntListAdapter(Context context, List<DrugSummaryInfo> objects){
            super(context, -1, objects);
            this.mContext = context;
        }

        @Override public View getView(int position,View convertView,ViewGroup parent) {

            DrugSummaryInfo info = getItem(position);

            CompatibilityIntView view;
            // A recycled view is reused only when it is a row of this type. The instanceof test is
            // already false for null.
            if ((convertView != null) && convertView instanceof CompatibilityIntView) {
                view = (CompatibilityIntView) convertView;
            } else {
                view = new CompatibilityIntView(mContext);
            }
            view.setInfo(info);
            // If the drug is not valid, grey it out
            if(!info.isDrugAvailable()) {
                // Uses the same grey (200, 200, 200) as the title bar.
                view.setBackgroundColor(Color.argb(0xff, 200, 200, 200));
                view.indicatorView.setVisibility(View.GONE);
            }else{
                view.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                view.indicatorView.setVisibility(View.VISIBLE);
            }
            return view;
        }

        //Used to make certain items disabled
        @Override public boolean areAllItemsEnabled() {
            // if false, Android calls isEnabled() for each item
            return false;
        }

        /**
         * Disabled rows receive no item clicks, so unavailable drugs normally never reach
         * onItemClick.
         */
        @Override public boolean isEnabled(int position){
            DrugSummaryInfo info = getItem(position);
            return info.isDrugAvailable();
        }
    }

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRelativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams mTVParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        AppCompatTextView tView = new AppCompatTextView(this);
        tView.setTextSize(TITLE_TEXT_SIZE);
        tView.setId(TITLE_TEXTVIEW_ID);
        tView.setText(TITLE_TEXT);
        tView.setTypeface(null, Typeface.BOLD);
        tView.setBackgroundDrawable(new ColorDrawable(Color.argb(0xff, 200, 200, 200)));
        tView.setPadding(20, 0, 0, 0);
        // The 110 height and the 20 padding are raw pixels.
        tView.setHeight(110);
        tView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        tView.setLayoutParams(mTVParams);
        mRelativeLayout.addView(tView);

        RelativeLayout.LayoutParams mLVParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mLVParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The list is placed below the title by using its id 1000.
        mLVParams.addRule(RelativeLayout.BELOW, tView.getId());



        // This is an unchecked cast of the serialized extra. If the extra is missing, the sort
        // below throws.
        mCompatibilityIntList =(List<DrugSummaryInfo>)  getIntent().getSerializableExtra(CompatibilityConstants.KEY_INT_SELECTED_DRUG_LIST);
        // Sorting happens before the adapter is built, so rows appear in comparator order from the
        // first draw.
        Collections.sort(mCompatibilityIntList, new DrugSummaryComparator());
        mIVCompatibilityIntListAdapter = new CompatibilityIntListAdapter(this, mCompatibilityIntList);

        mListView = new ListView(this);
        mListView.setAdapter(mIVCompatibilityIntListAdapter);
        mListView.setOnItemClickListener(this);

        mRelativeLayout.addView(mListView, mLVParams);
        setContentView(mRelativeLayout);

    }

    public class DrugSummaryComparator implements Comparator<DrugSummaryInfo> {

        /***
         * Orders drugs with isDrugAvailable() true first, then by name
         *
         * @param drugSummaryInfo1
         * @param drugSummaryInfo2
         * @return the comparison result
         */
        @Override
        public int compare( DrugSummaryInfo drugSummaryInfo1, DrugSummaryInfo drugSummaryInfo2 ) {
            // The flag is negated because false sorts before true. An available "Zinc" against an
            // unavailable "Atropine" compares false with true, giving a negative result, so "Zinc"
            // comes first. Ties on availability fall back to case-sensitive String order, so
            // "Zinc" sorts before "atropine".
            return ComparisonChain.start()
                    .compare(!drugSummaryInfo1.isDrugAvailable(), !drugSummaryInfo2.isDrugAvailable())
                    .compare(   drugSummaryInfo1.getName(), drugSummaryInfo2.getName() )
                    .result();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each list receives exactly one element, taken from the tapped drug, so the receiving app
        // gets list-shaped extras even for a single drug.
        ArrayList<String> sIds = new ArrayList<>();
        ArrayList<String> sNames = new ArrayList<>();
        ArrayList<String> sGenericNames = new ArrayList<>();
        ArrayList<String> sIVDrugNames = new ArrayList<>();
        ArrayList<Integer> sAgentIds = new ArrayList<>();
        ArrayList<String> sValueIds = new ArrayList<>();
        ArrayList<Integer> sIVIds = new ArrayList<>();

        // The position indexes the backing list directly. This holds because the ListView has no
        // header rows and the adapter shares this sorted list.
        DrugSummaryInfo dsi = mCompatibilityIntList.get( position );
        // Repeats the availability check that isEnabled already applies.
        if (dsi.isDrugAvailable()) {

            // The drug id is sent as a String, while the IV id and the agent id stay Integer.
            sIds.add(String.valueOf(dsi.getDrugId()));
            sNames.add(dsi.getName());
            sGenericNames.add(dsi.getGenericName());
            sIVDrugNames.add(dsi.getDrugName());
            sAgentIds.add(dsi.getAgentId());
            sValueIds.add(dsi.getValueId());
            sIVIds.add(dsi.getId());

            // The package comes from the launching intent; if it has no launch intent this returns
            // null and the tap does nothing.
            Intent launchIntent = this.getPackageManager().getLaunchIntentForPackage(this.getIntent().getStringExtra(CompatibilityConstants.KEY_APP_TO_START_INT));
            if (launchIntent != null) {
                // NEW_TASK starts the other app in its own task instead of on top of this one.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The whole Bundle is nested under KEY_INT_SELECTED_DRUG_LIST, the same key
                // onCreate reads as a serialized List. Here the receiver must read it as a Bundle.
                launchIntent.putExtra(CompatibilityConstants.KEY_INT_SELECTED_DRUG_LIST, getBundleExtras(sIds, sNames, sGenericNames, sIVDrugNames, sAgentIds, sValueIds, sIVIds));
                startActivity(launchIntent);
            }
        }
    }

    /**
     * Maps each list to its CompatibilityConstants key, choosing putStringArrayList or
     * putIntegerArrayList by element type. It returns a new Bundle and does not copy the lists
     * first.
     */
    private Bundle getBundleExtras(ArrayList<String> sIds, ArrayList<String> sNames, ArrayList<String> sGenericNames,
                                   ArrayList<String> sIVDrugNames, ArrayList<Integer> sAgentIds, ArrayList<String> sValueIds,
                                   ArrayList<Integer> sIVIds) {

        Bundle bundle = new Bundle();
        bundle.putStringArrayList(CompatibilityConstants.KEY_DRUG_ID, sIds);
        bundle.putStringArrayList(CompatibilityConstants.KEY_DRUG_NAME, sNames);
        bundle.putStringArrayList(CompatibilityConstants.KEY_DRUG_GENERIC_NAME, sGenericNames);
        bundle.putIntegerArrayList(CompatibilityConstants.KEY_IV_ID, sIVIds);
        bundle.putIntegerArrayList(CompatibilityConstants.KEY_AGENT_ID, sAgentIds);
        bundle.putStringArrayList(CompatibilityConstants.KEY_VALUE_ID, sValueIds);
        bundle.putStringArrayList(CompatibilityConstants.KEY_IV_DRUG_NAME, sIVDrugNames);

        return bundle;

    }

}
