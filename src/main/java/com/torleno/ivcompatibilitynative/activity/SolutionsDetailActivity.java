/*
 * Shows the stored results for one selected drug and solution, or for a Y-site/admixture pair, as
 * a list under two title bars. onCreate reads the intent, builds the data access object from the
 * class the intent names, and starts a background task; the task shows a progress dialog, queries
 * the database off the main thread, and only then builds the whole layout and binds the list
 * adapter. The intent's current_tab flag picks which query runs and which title format rows use.
 * The info and legend screens are opened with the same data access class.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.torleno.commonandroid.db.CustomerTypeDao;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDao;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

import java.util.List;

public class SolutionsDetailActivity extends CompatibilityBaseActivity {

    /**
     * Intent extra key carrying the solution or pair title shown in the second bar.
     */
    public static final String CURRENT_SOLUTION_TITLE = "solutions_title";

    private static final float TOGGLE_HEIGHT_DIP = 33.0f;

    private static String TEXT_COPYRIGHT = " Powered by Trissel's\u2122 2 Clinical Pharmaceutics Database.\n \n This app contains the Confidential Information of BAXTER HEALTHCARE CORPORATION. Use of this app or information which it contains by anyone other than an expressed  licensee is strictly prohibited. ";

    private static final int VIEW_ID_TITLE = 200;
    private static final int VIEW_ID_TITLE_SOLUTIONS = 201;
    private static final int VIEW_ID_LIST = 205;
    private static final int VIEW_ID_COPYRIGHT = 206;

    private CompatibilityDao compatibilityDao;
    private Class compatibilityDaoClass;
    SingleDrugListAdapter mListAdapter;
    /**
     * Both are read from the intent and may be replaced by the background task when a
     * drug-combination title is split, before the layout that displays them is built.
     */
    String drugName,solutionsName;
    /**
     * gray title header at the top of the screen (displays drugName)
     */
    private AppCompatTextView titleDrug;
    /**
     * title header (displays solutionsName), just below titleDrug
     */
    private AppCompatTextView titleSolutions;

    /**
     * List containing results (drawables, values..) of drug
     */
    private ListView listview;
    private FetchSolutionsAsyncTask fetchSols;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must be read first, since initDatabase instantiates the class stored in it; a
        // missing current_tab extra defaults to true, the solutions query.
        boolean current_tab = getIntentWithExtras(getIntent());
        initDatabase();
        fetchSols = new FetchSolutionsAsyncTask(current_tab);
        fetchSols.execute();
    }

    @Override
    protected void onDestroy() {
        // A load still running ends with the screen: its result is not shown and its dialog goes.
        fetchSols.cancel(false);
        // execute() runs onPreExecute on the calling thread before returning, so the dialog
        // already exists by the time the screen can be destroyed.
        fetchSols.dialog.dismiss();
        super.onDestroy();
    }

    private boolean getIntentWithExtras(Intent intent) {

        Bundle extras = intent.getExtras();
        // The extra must hold a Class with a no-argument constructor whose instances are
        // CompatibilityDaoImpl; initDatabase relies on it.
        compatibilityDaoClass = (Class) extras.get("extra.compatibility.dao.class");
        drugName = intent.getStringExtra("title");
        solutionsName = intent.getStringExtra(SolutionsDetailActivity.CURRENT_SOLUTION_TITLE);
        boolean current_tab = intent.getBooleanExtra("current_tab", true);

        String current_tab_title = intent.getStringExtra("current_tab_title");
        // Only the tab title is rewritten for display; the subtitle is wrapped in a white font tag
        // and rendered with Html.fromHtml.
        if(current_tab_title.equals("Admix")){
            current_tab_title = "Admixture";
        }
        ActionBar actionBar = getActionBar();
        actionBar.setSubtitle(Html.fromHtml("<font color='#FFFFFF'>" + current_tab_title + " </font>"));
        return current_tab;

    }

    @SuppressLint("NewApi")
    private RelativeLayout createLayout() {
        DeviceUtil dutil = new DeviceUtil();
        dutil.convertDeviceIndependentToPhysical(this, TOGGLE_HEIGHT_DIP);

        // Called from onPostExecute, so drugName and solutionsName already hold any values split
        // out by the background task.
        RelativeLayout layout = new RelativeLayout(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        layout.setBackgroundColor(Color.LTGRAY);


        int color = Color.GRAY;
        titleDrug = createTitleView(drugName, VIEW_ID_TITLE, color);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(titleDrug, layoutParams);

        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int myColor = Color.argb(255, 150, 150, 150);
        titleSolutions = createTitleView(solutionsName, VIEW_ID_TITLE_SOLUTIONS,
                myColor);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams3.addRule(RelativeLayout.BELOW, VIEW_ID_TITLE);
        layout.addView(titleSolutions, layoutParams3);

        listview = new ListView(this);
        listview.setId(VIEW_ID_LIST);
        listview.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        listParams.addRule(RelativeLayout.BELOW, VIEW_ID_TITLE_SOLUTIONS);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        listParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(listview, listParams);

        ColorDrawable divider = new ColorDrawable(Color.LTGRAY);
        listview.setDivider(divider);
        // The 20-pixel light gray divider shows as a gap between result rows, matching the layout
        // background.
        listview.setDividerHeight(20);

        listview.addFooterView(createCopyrightView());

        return layout;
    }
    private AppCompatTextView createTitleView(String name, int id, int color) {
        AppCompatTextView textView = new AppCompatTextView(this);
        textView.setId(id);
        textView.setText(name);
        textView.setTextSize(19.0f);
        textView.setBackgroundColor(color);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.LEFT);
        textView.setPadding(20, 0, 0, 0);
        // Long names are cut to one line with an ellipsis; tapping the bar shows the full name in
        // a message dialog.
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMessageDialog(name);

            }
        });
        return textView;
    }

    /**
     * Task to fetch all results  from database.  Performed async to avoid
     * hanging application.
     */
    private class FetchSolutionsAsyncTask extends AsyncTask<String, Integer, List<SolutionsDetail>>  {
        private ProgressDialog dialog;
        /**
         * True loads solution results; false loads Y-site/admixture results for the selected drug
         * pair.
         */
        private boolean isSolutions = false;
        public FetchSolutionsAsyncTask(boolean isSolutions){
            this.isSolutions = isSolutions;
        }
        @Override
        protected void onPreExecute(){
            dialog = ProgressDialog.show(SolutionsDetailActivity.this, "", "Content loading...");
        }

        @Override
        protected List<SolutionsDetail> doInBackground(String... params) {
            return loadSolutionsFromDatabase(isSolutions);
        }

        /**
         * Runs on the background thread; the chosen DAO call returns the list that onPostExecute
         * hands to the adapter unchanged.
         */
        private List<SolutionsDetail> loadSolutionsFromDatabase(boolean isSolutions){
            List<SolutionsDetail> solutionsResult = null;
            if(isSolutions){
                solutionsResult = compatibilityDao.fetchSolutionsResult();
            } else {
                String[] drugNameAndSolutionArray = getSelectedDrugAndSolutionArray();
                solutionsResult = compatibilityDao.fetchYSiteAdmixResult(drugNameAndSolutionArray);
            }
            return solutionsResult;
        }

        private String[] getSelectedDrugAndSolutionArray(){
            String[] drugAndSolution = new String[2];
            if(!isSolutions){
                // For a combination entry the second title holds both drugs joined by " - ": "A -
                // B" splits into A and B, which replace the two fields and fill both array slots.
                // Tokens after the second are ignored, and a title without the separator leaves
                // the second slot null.
                if(drugName.equalsIgnoreCase("Drug Combinations")){
                    String delims = " - ";
                    String[] tokens = solutionsName.split(delims);
                    for(int i =0; i < tokens.length; i++){
                        if(i==0){
                            drugName = tokens[i].trim();
                            drugAndSolution[i] = drugName;
                        } else if (i ==1 ){
                            solutionsName = tokens[i].trim();
                            drugAndSolution[i] = solutionsName;
                        }
                    }
                } else {
                    drugAndSolution[0] = drugName;
                    drugAndSolution[1] = solutionsName;
                }
            }

            return drugAndSolution;

        }
        @Override
        protected void onPostExecute(List<SolutionsDetail> result) {


            // The layout is created only now, on the main thread after loading, so the titles
            // reflect any split names; the dialog is dismissed once the adapter is set.
            RelativeLayout content = createLayout();
            setContentView(content);

            listview.setAdapter(new SelectSolutionsAdapter(SolutionsDetailActivity.this, result, isSolutions));
            dialog.dismiss();
        }
    }
    private AppCompatTextView createCopyrightView() {

        // Same notice text as the footer view but black on light gray, with 60 pixels of top
        // padding separating it from the last row.
        AppCompatTextView textView = new AppCompatTextView(SolutionsDetailActivity.this);
        textView.setId(VIEW_ID_COPYRIGHT);
        textView.setText(TEXT_COPYRIGHT);
        textView.setTextSize(10.0f);
        textView.setBackgroundColor(Color.LTGRAY);
        textView.setTextColor(Color.BLACK);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setPadding(20, 60, 20, 20);
        textView.setClickable(false);
        textView.setSelected(false);
        return textView;
    }

    void initDatabase() {
        try {
            // The source DAO is wrapped in the caching DAO, and every later query on this screen
            // goes through the cache; reflection failures are rethrown unchecked so the activity
            // fails at creation.
            CompatibilityDaoImpl sourceDao = (CompatibilityDaoImpl) compatibilityDaoClass.newInstance();
            CachedCompatibilityDaoImpl cachedDao = new CachedCompatibilityDaoImpl();
            sourceDao.setContext(SolutionsDetailActivity.this);
            cachedDao.setSourceDao(sourceDao);
            compatibilityDao = cachedDao;

        } catch (IllegalAccessException e) {
            throw new RuntimeException("dao creation", e);
        } catch (InstantiationException e) {
            throw new RuntimeException("dao creation", e);
        }

    }

    protected Class getInfoActivityClass() {
        // The caching DAO is cast to CustomerTypeDao, so it must implement that interface; a
        // customer type of exactly subscription selects the paid info screen, anything else the
        // standard one.
        String customerType = ((CustomerTypeDao) compatibilityDao).fetchCustomerType();

        if (customerType.equals("subscription"))
            return MainActivity.PaidInfoActivity.class;
        else
            return InfoActivity.class;
    }

    @Override
    protected void showInfo() {
        Intent infoIntent = new Intent(SolutionsDetailActivity.this,
                getInfoActivityClass());
        infoIntent.putExtra("extra.compatibility.dao.class", compatibilityDaoClass);
        infoIntent.putExtra("extra.back.item", "Compatibility");
        infoIntent.putExtra("extra.back.activity", this.getClass());
        startActivity(infoIntent);
    }
    @Override
    protected void showLegend() {
        // Unlike showInfo, the legend screen is started from the application context and gets only
        // the DAO class.
        Intent legendIntent = new Intent(getApplicationContext(), LegendActivity.class);
        legendIntent.putExtra("extra.compatibility.dao.class", compatibilityDaoClass);
        startActivity(legendIntent);
    }

}
