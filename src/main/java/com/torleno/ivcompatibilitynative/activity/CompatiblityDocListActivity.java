/*
 * Lists the drugs passed in through the launching intent, with available drugs first, and hands a
 * tapped drug to another installed app named by a second extra. onCreate builds a gray title bar
 * with a ListView below it, sorts the list and binds it to DrugInfoDocListAdapter. That adapter
 * draws each row with a DrugInfoDocView and disables unavailable drugs. onItemClick reads the
 * tapped drug back from the same list by position and starts the other app with the drug's ID and
 * names as extras.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.common.collect.ComparisonChain;
import com.selririx.compatibility.R;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompatiblityDocListActivity extends Activity implements AdapterView.OnItemClickListener {

    private final static int TITLE_TEXTVIEW_ID = 1000;
    private static final float TITLE_TEXT_SIZE = 14f;
    private static final String TITLE_TEXT = "Please select one of the drugs screened";

    private List<DrugSummaryInfo> mAllDrugDocList;
    private RelativeLayout mRelativeLayout;
    private ListView mListView;
    private DrugInfoDocListAdapter mDrugInfoListAdapter;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mRelativeLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        TextView titleView = new AppCompatTextView(this);
        titleView.setTextSize(TITLE_TEXT_SIZE);
        titleView.setId(TITLE_TEXTVIEW_ID);
        titleView.setText(TITLE_TEXT);
        titleView.setTypeface(null, Typeface.BOLD);
        ColorDrawable cd = new ColorDrawable();
        cd.setColor(Color.argb(255, 200, 200, 200));
        titleView.setBackgroundDrawable(cd);
        // Padding and height here are raw pixels, not converted device-independent units.
        titleView.setPadding(20, 0, 0, 0);
        titleView.setHeight(110);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setLayoutParams(params);
        mRelativeLayout.addView(titleView);

        //List of drugs to select from, placed below the title
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params2.addRule(RelativeLayout.BELOW, titleView.getId());

        // The launching intent must carry a serializable List of DrugSummaryInfo under this key.
        mAllDrugDocList = (List<DrugSummaryInfo>) getIntent().getSerializableExtra("DrugSummaryInfoListInfo");
        mDrugInfoListAdapter = new DrugInfoDocListAdapter(this, mAllDrugDocList);
        // The adapter was handed this same list, and sorting happens before the adapter is
        // attached. The rows therefore appear in sorted order, and onItemClick can index this list
        // by row position.
        Collections.sort(mAllDrugDocList,new DrugSummaryComparator());
        mListView = new ListView(this);
        mListView.setAdapter(mDrugInfoListAdapter);
        mListView.setOnItemClickListener(this);

        mRelativeLayout.addView(mListView, params2);
        setContentView(mRelativeLayout);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

        // ListView reports no clicks on rows the adapter marks disabled, so only available drugs
        // arrive here.
        DrugSummaryInfo drugInfo = mAllDrugDocList.get(position);
        String drugId = String.valueOf(drugInfo.getDrugId());
        String drugName = "";
        // The name falls back to getDrugName when getName is empty or only whitespace; a name of "
        // " sends the drug name instead.
        if (!drugInfo.getName().trim().equalsIgnoreCase("")) {
            drugName = drugInfo.getName();
        }
        else {
            drugName = drugInfo.getDrugName();
        }

        PackageManager packageManager = getPackageManager();
        // The target package comes from the "appToStartForDrugInfo" extra.
        // getLaunchIntentForPackage returns null when that package is not installed or has no
        // launcher entry, and the tap then does nothing.
        Intent i = packageManager.getLaunchIntentForPackage(getIntent().getStringExtra("appToStartForDrugInfo"));
        if (i != null) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The ID is sent as a String made from getDrugId, together with a fixed
            // isDrugInfoAvailable of true.
            i.putExtra("DrugId", drugId);
            i.putExtra("DrugName", drugName);
            i.putExtra("DrugGenericName", drugInfo.getGenericName());
            i.putExtra("isDrugInfoAvailable", true);
            startActivity(i);
        }
    }

    /**
     * A row view with the name on the left and a blue chevron pinned to the right. The name is
     * laid out LEFT_OF the chevron, so a long name wraps before reaching it.
     */
    private class DrugInfoDocView extends RelativeLayout {

        static final float MIN_VIEW_HEIGHT_DIP = 40f;
        static final float ICON_SIZE_DIP = 24f;
        static final int VIEW_ID_NAME = 100;
        static final int VIEW_ID_INDICATOR = 101;
        DeviceUtil dutil = new DeviceUtil();
        ImageView indicatorView;
        TextView nameView;

        public DrugInfoDocView(Context context) {
            super(context);
            LayoutParams params = new LayoutParams((int) dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP), (int) dutil.convertDeviceIndependentToPhysical(context, ICON_SIZE_DIP));
            indicatorView = new ImageView(context);
            indicatorView.setImageResource(R.drawable.blue_chevron_right);
            indicatorView.setId(VIEW_ID_INDICATOR);
            indicatorView.setPadding(0, 0, 0, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(indicatorView, params);

            nameView = new AppCompatTextView(context);
            nameView.setId(VIEW_ID_NAME);
            nameView.setMinHeight((int) new DeviceUtil().convertDeviceIndependentToPhysical(context, MIN_VIEW_HEIGHT_DIP));
            nameView.setGravity(Gravity.CENTER_VERTICAL);
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.LEFT_OF, VIEW_ID_INDICATOR);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.setMargins(15, 0, 0, 0);
            addView(nameView, params);
        }

        public void setInfo(DrugSummaryInfo drug) {
            // Names are compared ignoring case. "Alpha" with generic "beta" shows "Alpha (beta)",
            // while "Alpha" with "alpha" shows just "Alpha". This uses getDrugName, whereas
            // onItemClick prefers getName.
            if (!drug.getDrugName().equalsIgnoreCase(drug.getGenericName())) {
                String drugText = drug.getDrugName() + " (" + drug.getGenericName() + ")";
                nameView.setText(drugText);
            } else {
                nameView.setText(drug.getDrugName());
            }
        }
    }

    private class DrugInfoDocListAdapter extends ArrayAdapter<DrugSummaryInfo> {

        Context context;

        public DrugInfoDocListAdapter(Context context, List<DrugSummaryInfo> items) {
            // The -1 layout resource is never inflated, because getView is overridden and builds
            // its own rows.
            super(context, -1, items);
            this.context = context;
        }

        @Override
        public boolean areAllItemsEnabled(){
            return false;
        }

        @Override
        public boolean isEnabled(int position){
            // A row is enabled exactly when isDrugAvailable() is true, matching the styling in
            // getView.
            DrugSummaryInfo i = getItem(position);
            return i.isDrugAvailable();
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {

            DrugInfoDocView view;
            DrugSummaryInfo drug = getItem(position);

            // A recycled row is reused only when it is already a DrugInfoDocView; anything else is
            // replaced with a new one.
            if (row != null && row instanceof DrugInfoDocView) {
                view = (DrugInfoDocView) row;
            } else {
                view = new DrugInfoDocView(context);
            }
            // Both branches below set the background and the indicator visibility, because a
            // recycled view still carries the styling of the row it showed before.
            view.setInfo(drug);

            //Only flagged drugs are selectable; the others are shown grayed out.
            if (!drug.isDrugAvailable()) {
                //Not selectable: gray background, indicator hidden
                view.setBackgroundColor(Color.argb(255, 200, 200, 200));
                view.indicatorView.setVisibility(View.GONE);
            } else {
                //Selectable: transparent background, indicator shown
                view.setBackgroundColor(Color.TRANSPARENT);
                view.indicatorView.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
    /**
     * Orders rows with isDrugAvailable() true first, because false sorts before true on the
     * negated values, then by drug name; a null drug name would throw.
     */
    public class DrugSummaryComparator implements Comparator<DrugSummaryInfo> {

        @Override
        public int compare(DrugSummaryInfo o1, DrugSummaryInfo o2) {
            // For example, an available "Zeta" sorts before an unavailable "Alpha": the first key
            // compares false with true, so the names are never compared.
            return ComparisonChain.start()
                    .compare(!o1.isDrugAvailable(), !o2.isDrugAvailable())
                    .compare(o1.getDrugName(), o2.getDrugName()).result();
        }
    }
}
