/*
 * Reads and updates an SQLCipher database of IV drug compatibility data. It lists drugs, keeps the
 * user's picks in the selected_agents table, and records the chosen agent, value and tab in
 * app_state rows. From these it builds result lists for single drugs, drug pairs and solutions.
 * Most methods open the inherited sqlDb, run one query or update, map cursor columns by position
 * into model objects, and close again. Result builders first collect iv_ids, then fill the static
 * mapResultImage through a second query, and finally merge images per title. Password,
 * subscription and customer-type calls are passed to three helper DAOs, which share this object's
 * context and preferences name.
 */
package com.torleno.ivcompatibilitynative.db;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.torleno.commonandroid.db.ApplicationStateDao;
import com.torleno.commonandroid.db.BaseDaoImpl;
import com.torleno.commonandroid.db.ContentMetadataDao;
import com.torleno.commonandroid.db.CustomerAccessDao;
import com.torleno.commonandroid.db.CustomerAccessDaoImpl;
import com.torleno.commonandroid.db.CustomerPassword;
import com.torleno.commonandroid.db.CustomerTypeDao;
import com.torleno.commonandroid.db.CustomerTypeDaoImpl;
import com.torleno.commonandroid.db.DaoException;
import com.torleno.commonandroid.db.SubscriptionDao;
import com.torleno.commonandroid.db.SubscriptionDaoImpl;
import com.torleno.commonandroid.db.SubscriptionDetails;
import com.torleno.ivcompatibilitynative.activity.DrugIntermediateModel;
import com.torleno.ivcompatibilitynative.activity.SingleDrug;
import com.torleno.ivcompatibilitynative.activity.SolutionDetailComparator;
import com.torleno.ivcompatibilitynative.activity.SolutionsDetail;
import com.torleno.ivcompatibilitynative.activity.VehicleModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteException;
import net.sqlcipher.database.SQLiteStatement;

/**
 * Several DAO interfaces are served by one object, so every call goes through the same inherited
 * connection, context and cryptor.
 */
public class CompatibilityDaoImpl extends BaseDaoImpl implements
        CompatibilityDao, ContentMetadataDao, CustomerAccessDao,
        SubscriptionDao, ApplicationStateDao, CustomerTypeDao {

    /**
     * Column order is name, agent_id, checked, id, value_id, the positions fetchDrugSummaryQuery
     * reads. checked is 1 when the row's id is also in selected_agents. There is no in-clause
     * token here, so fetchDrugSummary passes this text on unchanged.
     */
    public static final String SQL_DRUG_SUMMARY = "select name, agent_id, (SELECT id IN (SELECT id FROM selected_agents)) checked,id, value_id FROM iv_drug_agent_idx order by name COLLATE NOCASE";

    /**
     * Columns are name, agent_id, locked, id. fetchSelectedDrugSummary reads positions 0, 1 and 3,
     * so locked is fetched but not mapped.
     */
    public static final String SQL_SELECTED_DRUG_SUMMARY = "SELECT name, agent_id, locked, id FROM selected_agents order by name COLLATE NOCASE";

    /**
     * Marker text that is replaced by makeInClause output or by the empty string. For example,
     * "m.iv_id in-clause AND" becomes "m.iv_id  in (10,11) AND".
     */
    static final String IN_CLAUSE_TOKEN = "in-clause";
    static final String OP_TOKEN = "operator";
    /**
     * String.replace swaps every occurrence of this text, so a query that uses the placeholder
     * must not contain "valueId" anywhere else.
     */
    public static final String VALUE_ID = "valueId";
    /**
     * Placeholder for the agent id. With agentId "17", "mai.agent_id =agentId" becomes
     * "mai.agent_id =17".
     */
    public static final String AGENT_ID = "agentId";
    /**
     * Yields iv_id and its result value for rows with sub_section_id 4 and name_id 1. fetchDict
     * keys on the first column and stores the second.
     */
    public static final String TEST_SQL_SINGLE_RESULT_IMAGE = "SELECT m.iv_id iv_id, vl.value  result FROM iv_mono m, iv_value_lookup vl "
            + "WHERE m.iv_id " + IN_CLAUSE_TOKEN + " AND m.value_id = vl.value_id"
            + " AND m.sub_section_id = 4 AND m.name_id = 1 ";

    /**
     * Same selection as the single image query, passed by callers of fetchMultipleResult as the
     * image lookup.
     */
    public static final String SQL_MULTIPLE_IMAGE_RESULT = "SELECT  m.iv_id iv_id,  vl.value result FROM  iv_mono m, iv_value_lookup vl "
            + "WHERE m.iv_id " + IN_CLAUSE_TOKEN + " AND m.value_id = vl.value_id  "
            + " AND m.sub_section_id = 4 AND m.name_id = 1 ";

    /**
     * Columns are iv_id, value_id, agent_id and title, where title is the GROUP_CONCAT of matching
     * values joined by " - ". HAVING count(*)>1 keeps only iv_ids that match more than one joined
     * row, so title has at least the two parts that createTitleCombinations splits.
     */
    public static final String SQL_MULTIPLE_ADMIX_RESULT = "SELECT DISTINCT mai.iv_id iv_id, vl.value_id value_id,  s.agent_id, GROUP_CONCAT( vl.value, ' - ') title "
            + "FROM  iv_mono_agent_int mai, iv_value_lookup vl, iv_mono m, selected_agents s "
            + "WHERE   mai.is_admix = 1 AND mai.agent_id = s.agent_id AND mai.iv_id = m.iv_id "
            + " AND m.sub_section_id IN (1,2) AND m.name_id = 1 AND vl.value_id = m.value_id "
            + "AND vl.value_id != s.value_id " + "GROUP BY mai.iv_id HAVING count(*)>1 ORDER BY title";

    /**
     * Like the admix query, but it uses the y-site flag, also accepts sub_section_id 3, and drops
     * values that appear as titles in lookup_common_solutions.
     */
    public static final String SQL_MULTIPLE_YSITE_RESULT = "SELECT DISTINCT mai.iv_id iv_id, vl.value_id value_id,  s.agent_id, GROUP_CONCAT( vl.value, ' - ') title "
            + "FROM  iv_mono_agent_int mai, iv_value_lookup vl, iv_mono m, selected_agents s "
            + "WHERE   mai.is_ysite = 1 AND mai.agent_id = s.agent_id AND mai.iv_id = m.iv_id "
            + " AND m.sub_section_id IN (1,2,3) AND m.name_id = 1 AND vl.value_id = m.value_id "
            + "AND vl.value_id != s.value_id "
            + "AND NOT vl.value in (SELECT title FROM lookup_common_solutions) "
            + "GROUP BY   mai.iv_id HAVING count(*)>1 ORDER BY title";

    
    /**
     * Columns are solution_id, result, result_image, title and accessoryType. fetchSingleResult
     * reads positions 0, 2 and 3, and grouper 0 picks the common solutions.
     */
    public static final String SQL_SINGLE_RESULT_COMMON_SOLUTIONS = "SELECT  solution_id, result,   result as result_image,   title, (CASE show_view_button WHEN 1 THEN 'disclosureIndicator' ELSE 'none' END) accessoryType  "
            + "FROM v_solution_summary " + "WHERE grouper = 0";

    /**
     * Same columns as the common-solution query, restricted to grouper 1.
     */
    public static final String SQL_SINGLE_RESULT_OTHER_SOLUTIONS = "SELECT  solution_id, result,   result as result_image,   title, (CASE show_view_button WHEN 1 THEN 'disclosureIndicator' ELSE 'none' END) accessoryType  "
            + "FROM v_solution_summary " + "WHERE grouper = 1";
    
    /**
     * Same columns with no grouper filter, so common and other solutions come back together.
     */
    public static final String SQL_SINGLE_RESULT_SOLUTIONS = "SELECT  solution_id, result,   result as result_image,   title, (CASE show_view_button WHEN 1 THEN 'disclosureIndicator' ELSE 'none' END) accessoryType  "
            + "FROM v_solution_summary";

    /**
     * Columns are iv_id, value_id and title, after the AGENT_ID and VALUE_ID placeholders are
     * replaced. Rows are ordered by title, which lets fetchSingleYSiteAdmixResult keep only the
     * first row of each run of equal titles.
     */
    public static final String TEST_SQL_SINGLE_ADMIX_RESULT = "SELECT  mai.iv_id iv_id, vl.value_id value_id, vl.value title "
            + "FROM  iv_value_lookup vl, iv_mono m, iv_mono_agent_int mai "
            + "WHERE mai.is_admix = 1 AND mai.iv_id = m.iv_id AND mai.agent_id ="
            + AGENT_ID
            + " AND vl.value_id = m.value_id AND m.sub_section_id in (1,2) AND m.name_id = 1 AND vl.value_id !="
            + VALUE_ID + " ORDER BY title COLLATE NOCASE";

    /**
     * Y-site form of the single admix query. It also accepts sub_section_id 3.
     */
    public static final String TEST_SQL_SINGLE_YSITE_RESULT = "SELECT  mai.iv_id iv_id, vl.value_id value_id, vl.value title "
            + "FROM  iv_value_lookup vl, iv_mono m, iv_mono_agent_int mai "
            + "WHERE mai.is_ysite = 1 AND mai.iv_id = m.iv_id AND mai.agent_id ="
            + AGENT_ID
            + " AND vl.value_id = m.value_id AND m.sub_section_id in (1,2,3) AND m.name_id = 1 AND vl.value_id !="
            + VALUE_ID + " ORDER BY title COLLATE NOCASE";

    /**
     * value_id, result, result_image and title sit at the same positions as in the solution
     * queries, so fetchSingleResult can read either.
     */
    public static final String SQL_SINGLE_RESULT_ADMIX = "SELECT   value_id,   "
            + "result,     result as result_image,    title " + "FROM v_admix_summary";

    /**
     * Ends with "=", and fetchSelectedDrugId appends the agent id in single quotes.
     */
    private static final String IV_AGENT_ID_DRUG_ID_XREF_SELECT_QUERY = "select drug_id from iv_agent_id_drug_id_xref where  agent_id =";

    /**
     * fetchSelectedDrugName appends the id without quotes.
     */
    private static final String DRUG_NAME_SELECT_QUERY = "select name from iv_drug_agent_idx where id = ";

    // table for drug1 combination
    public static final String DRUG_1_TITLES = "SELECT sv_intermediate_drug1_title.iv_id iv_id, title from sv_intermediate_drug1_title";
    /**
     * Columns are iv_id, title and concentration, the order createDrugTitleConc reads.
     */
    public static final String DRUG_1_TITLE_CONC_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, title, concentration from sv_intermediate_drug1_title, sv_intermediate_drug1_concentration where sv_intermediate_drug1_title.iv_id = sv_intermediate_drug1_concentration.iv_id";
    /**
     * Columns are iv_id, title and vehicle, the order createVehiclesList reads.
     */
    public static final String DRUG_1_TITLE_VEHICLE_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, title, vehicle from sv_intermediate_drug1_title, sv_intermediate_drug1_vehicle where sv_intermediate_drug1_title.iv_id = sv_intermediate_drug1_vehicle.iv_id";
    /**
     * This query and the six after it each return iv_id plus one value, and
     * solutionDetailModelObject turns each into an iv_id-to-value map.
     */
    public static final String DRUG_1_TITLE_RESULT_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, result from sv_intermediate_drug1_title, sv_intermediate_result where sv_intermediate_drug1_title.iv_id = sv_intermediate_result.iv_id";
    public static final String DRUG_1_TITLE_CONTAINER_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, container from sv_intermediate_drug1_title, sv_intermediate_container where sv_intermediate_drug1_title.iv_id = sv_intermediate_container.iv_id";
    public static final String DRUG_1_TITLE_COMPATIBILITY_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, compatibility from sv_intermediate_drug1_title, sv_intermediate_physical_compatibility where sv_intermediate_drug1_title.iv_id = sv_intermediate_physical_compatibility.iv_id";
    public static final String DRUG_1_TITLE_STABILITY_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, stability from sv_intermediate_drug1_title, sv_intermediate_chemical_stability where sv_intermediate_drug1_title.iv_id = sv_intermediate_chemical_stability.iv_id";
    public static final String DRUG_1_TITLE_STORAGE_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, storage from sv_intermediate_drug1_title, sv_intermediate_storage where sv_intermediate_drug1_title.iv_id = sv_intermediate_storage.iv_id";
    public static final String DRUG_1_TITLE_STUDY_PERIOD_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, study_period from sv_intermediate_drug1_title, sv_intermediate_study_period where sv_intermediate_drug1_title.iv_id = sv_intermediate_study_period.iv_id";
    public static final String DRUG_1_TITLE_TEST_SOLUTION_QUERY = "SELECT sv_intermediate_drug1_title.iv_id iv_id, test_solution from sv_intermediate_drug1_title, sv_intermediate_test_solution where sv_intermediate_drug1_title.iv_id = sv_intermediate_test_solution.iv_id";
    /**
     * Drug2 titles by iv_id. They are paired with drug1 entries when no drug2 concentration rows
     * exist.
     */
    public static final String DRUG_2_TITLES = "SELECT sv_intermediate_drug2_title.iv_id iv_id, title from sv_intermediate_drug2_title";
    public static final String DRUG_2_TITLE_CONC_QUERY = "SELECT sv_intermediate_drug2_title.iv_id iv_id, title, concentration from sv_intermediate_drug2_title, sv_intermediate_drug2_concentration where sv_intermediate_drug2_title.iv_id = sv_intermediate_drug2_concentration.iv_id";
    public static final String DRUG_2_TITLE_VEHICLE_QUERY = "SELECT sv_intermediate_drug2_title.iv_id iv_id, title, vehicle from sv_intermediate_drug2_title, sv_intermediate_drug2_vehicle where sv_intermediate_drug2_title.iv_id = sv_intermediate_drug2_vehicle.iv_id";

    /**
     * Column order matches the indices 0 to 9 used by fetchSolutionsResult. result_image repeats
     * result.
     */
    public static final String SQL_SELECTED_SOLUTIONS = "SELECT iv_id, name,  concentration,   result,\tresult as result_image,  storage,  study_period, container, compatibility, stability "
            + "FROM v_solution_intermediate";

    /**
     * The dosing labels are built in SQL as "concentration in vehicle", or the concentration alone
     * when vehicle is null. test_solution stays empty unless the stored tab value is 2 or more.
     * These are the same rules bindOtherSolutionDetails and getFormattedYsite apply in Java.
     */
    public static final String SQL_SELECTED_SOLUTION_YSITE_ADMIX = " SELECT DISTINCT  drug1_title,  drug2_title,  result as result_image, storage, study_period, container, compatibility, stability, "
            + "CASE  WHEN drug1_vehicle IS NULL THEN drug1_concentration   ELSE ((drug1_concentration || ' in ') || drug1_vehicle) END resultDosingLabelText1,"
            + "CASE   WHEN drug2_vehicle IS NULL THEN drug2_concentration  ELSE ((drug2_concentration || ' in ') || drug2_vehicle) END resultDosingLabelText2, "
            + "CASE  WHEN (SELECT value FROM app_state WHERE key = 'current_single_results_tab') < 2 THEN ''"
            + " ELSE "
            + "  CASE    WHEN test_solution IS NULL THEN ''   ELSE 'Test solution: ' || test_solution  END "
            + "END test_solution "
            + "FROM v_drug_drug_intermediate";

    static final String DB_ASSET_NAME = "iMDX.zip";
    static final String DB_FILE_NAME = "iMDX.sqlite";
    static final String DB_FILE_PATH = "/data/data/%s/databases/";

    // keys of the stored key/value settings
    static final String KEY_EULA = "asked_eula";
    /**
     * The key constants name entries passed to the inherited fetchKeyValue and persistKeyValue.
     */
    static final String KEY_LAST_UPDATE = "last_update";
    static final String KEY_LAST_LOG_ACTIVITY = "last_log_activity";

    /**
     * Read by getCurrentAgent. When several rows match, the last one read wins.
     */
    public static final String CURRENT_AGENT_SELECT_QUERY = "SELECT value FROM app_state WHERE key='current_agent_id'";

    /**
     * Static, so it is shared by all instances. initResultImage fills it, the result merges read
     * it, and those merges set it back to null.
     */
    static Map<Integer, String> mapResultImage;

    /**
     * Helper for password calls. It gets this object's sqlDb passed in for the detail, expiration
     * and sunset calls.
     */
    CustomerAccessDaoImpl customerAccessDao = new CustomerAccessDaoImpl();
    SubscriptionDaoImpl subscriptionDao;
    CustomerTypeDaoImpl customerTypeDao;

    /**
     * Each helper gets the context field as it stands at construction, plus the simple class name
     * as its preferences name, so all three share one preferences name. setContext passes a later
     * context on again.
     */
    public CompatibilityDaoImpl() {
        customerAccessDao.setContext(context);
        customerAccessDao.setPreferencesName(getClass().getSimpleName());

        subscriptionDao = new SubscriptionDaoImpl();
        subscriptionDao.setContext(context);
        subscriptionDao.setPreferencesName(getClass().getSimpleName());

        customerTypeDao = new CustomerTypeDaoImpl();
        customerTypeDao.setContext(context);
        customerTypeDao.setPreferencesName(getClass().getSimpleName());
    }

    @Override
    protected DaoException newDaoException(String message, Throwable cause) {
        // Makes inherited failure paths throw the app-specific exception type.
        return new CompatibilityDaoException(message, cause);
    }

    @Override
    public void setContext(Context context) {
        // super runs first so this.context already holds the new value when it is handed on.
        super.setContext(context);
        customerAccessDao.setContext(this.context);
        subscriptionDao.setContext(this.context);
        customerTypeDao.setContext(this.context);
    }

    @Override
    protected void initCryptor() {
        // The base class prepares the cryptor first, then it is shared with the access and
        // subscription helpers. customerTypeDao is not given it.
        super.initCryptor();
        customerAccessDao.setCryptor(this.cryptor);
        subscriptionDao.setCryptor(this.cryptor);
    }

    void initResultImage(String SQL_RESULT_IMAGE) throws SQLiteException {
        // Replaces the whole static map on each call, so entries from an earlier query never mix
        // with new ones.
        mapResultImage = fetchDict(SQL_RESULT_IMAGE);
    }

    /**
     * Maps column 0 as an int to column 1 as a string. When a key repeats, the last row wins. It
     * opens and closes the database itself, so callers invoke it after their own close.
     */
    Map<Integer, String> fetchDict(String SQL_RESULT_IMAGE)
            throws SQLiteException {
        Map<Integer, String> rslt = new HashMap<Integer, String>();
        open();
        Cursor cursor = sqlDb.rawQuery(SQL_RESULT_IMAGE, null);
        while (cursor.moveToNext()) {
            rslt.put(cursor.getInt(0), cursor.getString(1));
        }
        cursor.close();
        close();
        return rslt;
    }

    @Override
    public List<DrugSummaryInfo> fetchDrugSummary(String rSql) {
        // Strips the marker, turning "... WHERE x in-clause" into "... WHERE x ".
        String strNewPredicate = rSql.replace(IN_CLAUSE_TOKEN, "");
        return fetchDrugSummaryQuery(strNewPredicate);
    }

    /**
     * Joins the items unquoted with commas after a leading space. ["3","9","12"] gives " in
     * (3,9,12)", and an empty list gives " in ()".
     */
    String makeInClause(List<String> params) {
        StringBuilder rtrn = new StringBuilder();
        String delim = ",";
        rtrn.append(" in (");
        int i = 0;
        for (String next : params) {
            rtrn.append(next);
            // The comma goes only between items: with 3 items, i is 0 and 1 before a comma and 2
            // on the last.
            if (i < params.size() - 1) {
                rtrn.append(delim);
            }
            i++;
        }
        rtrn.append(")");
        return rtrn.toString();
    }

    /**
     * Maps column 3 to id, column 0 to both name and generic name, column 1 to agentId, column 4
     * to valueId, and sets selected only when column 2 equals 1. A SQLiteException is rethrown
     * wrapped, and finally always closes the connection.
     */
    List<DrugSummaryInfo> fetchDrugSummaryQuery(String strSqlQuery) {
        Log.i(getClass().getSimpleName(), "summary query= " + strSqlQuery);

        open();
        List<DrugSummaryInfo> rslt = new ArrayList<DrugSummaryInfo>();
        try {
            Cursor cursor = sqlDb.rawQuery(strSqlQuery, null);

            while (cursor.moveToNext()) {
                DrugSummaryInfo drugSummary = new DrugSummaryInfo();
                drugSummary.setId(cursor.getInt(3));
                drugSummary.setName(cursor.getString(0));
                drugSummary.setGenericName(cursor.getString(0));
                drugSummary.setAgentId(cursor.getInt(1));
                drugSummary.setSelected(cursor.getInt(2) == 1);
                drugSummary.setValueId(cursor.getString(4));
                rslt.add(drugSummary);
            }
            cursor.close();
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException("fetch drug summary", e);
        } finally {
            close();
        }

        Log.i(getClass().getSimpleName(), "drug list size= " + rslt.size());

        return rslt;
    }

    @Override
    public void addAllSelectedDrugs(
            ArrayList<HashMap<String, String>> selectedDrugs) {
        // Empties the table first; that method opens and closes the connection on its own. The
        // table then holds exactly the given list.
        deleteAllSelectedDrug();
        open();
        // Each map must hold "name", because its value is dereferenced. A missing agent_id, id or
        // value_id is stored as null.
        for (HashMap<String, String> item : selectedDrugs) {
            ContentValues data = new ContentValues();
            data.put("agent_id", item.get("agent_id"));
            data.put("id", item.get("id"));
            data.put("name", item.get("name").replaceAll("'", "'"));
            data.put("value_id", item.get("value_id"));
            sqlDb.insert("selected_agents", null, data);
        }
        close();
    }

    @Override
    public void deleteSelectedDrug(int id) {
        open();
        // The id is bound as a parameter, and every row with that id is removed.
        sqlDb.delete("selected_agents", "id = ?",
                new String[]{String.valueOf(id)});
        close();
    }

    @Override
    public void deleteAllSelectedDrug() {
        closeDB();
        open();
        // A null where clause deletes every row.
        sqlDb.delete("selected_agents", null, null);
        close();
    }

    @Override
    public void selectSingleDrug(int agent_id, String name) {
        open();
        ContentValues data = new ContentValues();
        data.put("value", agent_id);
        data.put("title", name.replaceAll("'", "'"));
        // The chosen agent goes into app_state rowid 4, the same row that selectMultipleDrug and
        // checkCompatibility write.
        sqlDb.update("app_state", data, "rowid=4", null);
        close();
    }

    @Override
    public void selectMultipleDrug(int selectedId, String valueId) {
        open();
        ContentValues data = new ContentValues();
        data.put("value", selectedId);
        // Rowid 4 gets the selected id and rowid 6 the value id. Both updates run on one open
        // connection.
        sqlDb.update("app_state", data, "rowid=4", null);

        ContentValues data1 = new ContentValues();
        data1.put("value", valueId);
        sqlDb.update("app_state", data1, "rowid=6", null);

        close();
    }

    @Override
    public void changeTab(int selectedTab) {
        open();
        ContentValues data = new ContentValues();
        data.put("value", selectedTab);
        // The tab index is stored in app_state rowid 7.
        sqlDb.update("app_state", data, "rowid=7", null);
        close();
    }

    @Override
    public void selectSolutions(int onSelectValueId, String onSelectTitle,
                                int onSelectId) {
        open();
        ContentValues data = new ContentValues();
        data.put("value", onSelectValueId);
        data.put("title", onSelectTitle.replaceAll("'", "'"));
        // The caller chooses the app_state row. Its id is joined into the where clause.
        String whereClause = "rowid=" + onSelectId;
        sqlDb.update("app_state", data, whereClause, null);
        close();
    }

    @Override
    public void checkCompatibility() {
        open();
        // name of the first selected agent
        SQLiteStatement titleStmt = sqlDb
                .compileStatement("SELECT name FROM selected_agents LIMIT ?");
        // Binds the LIMIT parameter to 1, so each statement yields a single value.
        titleStmt.bindLong(1, 1);
        String title = titleStmt.simpleQueryForString();
        if (title != null) {
            title = title.replaceAll("'", "'");
        } else {
            // A null name is stored as an empty title.
            title = "";
        }
        titleStmt.close();

        // agent id of the first selected agent
        SQLiteStatement agentStmt = sqlDb
                .compileStatement("SELECT agent_id FROM selected_agents LIMIT ?");
        agentStmt.bindLong(1, 1);
        String agent = agentStmt.simpleQueryForString();
        agentStmt.close();


        // store it as the single results chosen agent
        SQLiteStatement appStateStmt = sqlDb
                .compileStatement("UPDATE app_state SET title = ?, value = ? WHERE rowid = ?");
        appStateStmt.bindString(1, title);
        appStateStmt.bindString(2, agent);
        appStateStmt.bindLong(3, 4);
        appStateStmt.execute();
        appStateStmt.close();

        close();
    }

    /**
     * Returns -1 when app_state has no current_agent_id row. It runs on its own connection, before
     * the caller opens one.
     */
    private int getCurrentAgent() {
        open();
        int currentAgent = -1;
        Cursor cursor = sqlDb.rawQuery(CURRENT_AGENT_SELECT_QUERY, null);
        while (cursor.moveToNext()) {
            currentAgent = cursor.getInt(0);
        }
        cursor.close();
        close();

        return currentAgent;
    }

    @Override
    public List<SingleDrug> fetchSingleResult(String rSql) {
        // Read before open() because getCurrentAgent opens and closes the connection itself.
        final int currentAgent = getCurrentAgent();

        open();
        List<SingleDrug> rslt = new ArrayList<SingleDrug>();
        try {
            // Reads column 0 as the solution id, column 2 as the image and column 3 as the title,
            // which fits both the solution and the admix summary column layouts.
            Cursor cursor = sqlDb.rawQuery(rSql, null);
            while (cursor.moveToNext()) {
                SingleDrug singleDrugResult = new SingleDrug();
                singleDrugResult.setSolutions_id(cursor.getInt(0));
                singleDrugResult.setResultImage(cursor.getString(2));
                singleDrugResult.setTitle(cursor.getString(3));

                // Leaves out the row whose id equals the current agent. With current agent 42, a
                // row with solution id 42 is skipped.
                if (currentAgent != singleDrugResult.getSolutions_id()) {
                    rslt.add(singleDrugResult);
                }
            }
            cursor.close();
        } catch (SQLiteException e) {
            // Errors are only logged, and the rows read so far are still returned.
            Log.e("SQLiteException", "" + e);
        } finally {
            close();
        }

        return rslt;
    }

    @Override
    public List<SingleDrug> fetchSingleYSiteAdmixResult(String rSql,
                                                        String agentId, String valueId) {
        open();
        List<SingleDrug> rslt = new ArrayList<SingleDrug>();
        List<SingleDrug> resultList = new ArrayList<SingleDrug>();
        List<String> ivIdList = new ArrayList<String>();
        try {
            Cursor cursor = sqlDb.rawQuery(
                    rSql.replace(AGENT_ID, agentId).replace(VALUE_ID, valueId),
                    null);
            while (cursor.moveToNext()) {
                SingleDrug singleDrugResult = new SingleDrug();
                singleDrugResult.setSolutions_id(cursor.getInt(1));
                // This placeholder image never survives. The second pass replaces it with the
                // merged value, which is null when none of the title's iv_ids had an image row.
                singleDrugResult.setResultImage("I");
                singleDrugResult.setTitle(cursor.getString(2));
                singleDrugResult.setIvId(cursor.getInt(0));
                ivIdList.add(cursor.getString(0));
                resultList.add(singleDrugResult);
            }

            cursor.close();
        } catch (SQLiteException e) {
            Log.e("SQLiteException", "" + e);
        } finally {
            close();
        }

        // Same text as TEST_SQL_SINGLE_RESULT_IMAGE. It fills mapResultImage only for the iv_ids
        // just read.
        String SQL_SINGLE_RESULT_IMAGE = "SELECT m.iv_id iv_id, vl.value  result FROM iv_mono m, iv_value_lookup vl "
                + "WHERE m.iv_id "
                + IN_CLAUSE_TOKEN
                + " AND m.value_id = vl.value_id"
                + " AND m.sub_section_id = 4 AND m.name_id = 1 ";
        initResultImage(SQL_SINGLE_RESULT_IMAGE.replace(IN_CLAUSE_TOKEN,
                makeInClause(ivIdList)));

        String tempTitle = "";
        Map<String, String> mapResult = new HashMap<String, String>();
        for (SingleDrug singleDrugResult : resultList) {
            // Rows without an image entry leave the title untouched. The first image found is
            // stored, and any later different one marks the title "V". Example: iv 10 gives "C"
            // and iv 11 gives "I" for one title, so the title becomes "V".
            if (mapResultImage.get(singleDrugResult.getIvId()) != null) {
                if (mapResult.get(singleDrugResult.getTitle()) == null) {
                    mapResult.put(singleDrugResult.getTitle(), mapResultImage
                            .get(singleDrugResult.getIvId()));
                } else if (!(mapResultImage.get(singleDrugResult.getIvId())
                        .equals(mapResult.get(singleDrugResult
                                .getTitle())))) {
                    mapResult.put(singleDrugResult.getTitle(), "V");
                }
            }
        }
        // Cleared so the static map holds no rows between calls.
        mapResultImage = null;
        for (SingleDrug singleDrugResult : resultList) {
            // Relies on the query's ORDER BY title. Only a change of title from the previous kept
            // row adds a new entry.
            if (!tempTitle.equals(singleDrugResult.getTitle())) {
                singleDrugResult.setResultImage(mapResult
                        .get(singleDrugResult.getTitle()));
                tempTitle = singleDrugResult.getTitle();
                rslt.add(singleDrugResult);
            }
        }
        return rslt;
    }

    @Override
    public List<SingleDrug> fetchMultipleResult(String mSql, String SQL_RESULT_IMAGE) {
        open();
        List<SingleDrug> rslt = new ArrayList<SingleDrug>();
        List<SingleDrug> resultList = new ArrayList<SingleDrug>();
        List<String> ivIdList = new ArrayList<String>();
        try {
            Cursor cursor = sqlDb.rawQuery(mSql, null);

            while (cursor.moveToNext()) {
                SingleDrug singleDrugResult = new SingleDrug();
                singleDrugResult.setSolutions_id(cursor.getInt(2));
                singleDrugResult.setTitle(createTitleCombinations(cursor
                        .getString(3)));

                singleDrugResult.setDrug2_id(cursor.getString(1));
                ivIdList.add(cursor.getString(0));
                singleDrugResult.setResult(cursor.getInt(0));
                resultList.add(singleDrugResult);
            }

            cursor.close();
        } catch (SQLiteException e) {
        } finally {
            close();
        }

        initResultImage(SQL_RESULT_IMAGE.replace(IN_CLAUSE_TOKEN,
                makeInClause(ivIdList)));

        // Titles already listed: both name orders of a pair give one title, but the rows come
        // ordered by the unsorted title, so the rows of one title need not be adjacent.
        Set<String> listedTitles = new HashSet<String>();
        Map<String, String> mapResult = new HashMap<String, String>();
        for (SingleDrug singleDrugResult : resultList) {
            // Same merge rule as the single case. "A - B" from iv 5 with "C" and from iv 8 with
            // "C" keeps "C", while "C" and "I" give "V".
            if (mapResultImage.get(singleDrugResult.getResult()) != null) {
                if (mapResult.get(singleDrugResult.getTitle()) == null) {
                    mapResult.put(singleDrugResult.getTitle(), mapResultImage
                            .get(singleDrugResult.getResult()));
                } else if (!(mapResultImage.get(singleDrugResult.getResult())
                        .equals(mapResult.get(singleDrugResult
                                .getTitle())))) {
                    mapResult.put(singleDrugResult.getTitle(), "V");
                }
            }
        }
        mapResultImage = null;
        for (SingleDrug singleDrugResult : resultList) {
            // Set.add returns false for a title seen before, so each title is listed once,
            // carrying its first row's ids.
            if (listedTitles.add(singleDrugResult.getTitle())) {
                singleDrugResult.setResultImage(mapResult
                        .get(singleDrugResult.getTitle()));
                rslt.add(singleDrugResult);
            }
        }
        return rslt;
    }


    /**
     * Splits on " - ", keeps the first two parts, sorts them in String order (uppercase before
     * lowercase) and rejoins them. "heparin - dopamine" becomes "dopamine - heparin". Fewer than
     * two parts throws ArrayIndexOutOfBoundsException, and parts after the second are dropped.
     */
    private String createTitleCombinations(String multipleTitle) {

        String[] titleStringArray = multipleTitle.split(" - ");

        List<String> titleStringList = new ArrayList<String>();
        titleStringList.add(titleStringArray[0]);
        titleStringList.add(titleStringArray[1]);

        Collections.sort(titleStringList);

        return titleStringList.get(0) + " - " + titleStringList.get(1);
    }

    @Override
    public List<SolutionsDetail> fetchSolutionsResult() {
        open();
        List<SolutionsDetail> rslt = new ArrayList<SolutionsDetail>();
        Cursor cursor = sqlDb.rawQuery(SQL_SELECTED_SOLUTIONS, null);
        SolutionsDetail solutionsDetail = null;
        while (cursor.moveToNext()) {
            solutionsDetail = new SolutionsDetail();
            solutionsDetail.setIv_id(cursor.getString(0));
            solutionsDetail.setName(cursor.getString(1));
            solutionsDetail.setConcentration(cursor.getString(2));
            solutionsDetail.setResult(cursor.getString(3));
            solutionsDetail.setResult_image(cursor.getString(4));
            solutionsDetail.setStorage(cursor.getString(5));
            solutionsDetail.setStudy_period(cursor.getString(6));
            solutionsDetail.setContainer(cursor.getString(7));
            solutionsDetail.setCompatibility(cursor.getString(8));
            solutionsDetail.setStability(cursor.getString(9));
            rslt.add(solutionsDetail);
        }
        cursor.close();
        close();
        return rslt;
    }

    @Override
    public List<SolutionsDetail> fetchYSiteAdmixResult(String[] drugsArr) {
        open();
        // fetch titles for drug1 and drug2
        Cursor c1 = sqlDb.rawQuery(DRUG_1_TITLES, null);
        ArrayList<DrugIntermediateModel> tableDrug1Name = createDrugTitles(c1);
        Cursor c2 = sqlDb.rawQuery(DRUG_2_TITLES, null);
        ArrayList<DrugIntermediateModel> tableDrug2Name = createDrugTitles(c2);

        // fetch Vehicle for drug1
        Cursor c3 = sqlDb.rawQuery(DRUG_1_TITLE_VEHICLE_QUERY, null);
        ArrayList<VehicleModel> tableDrug1Vehicle = createVehiclesList(c3);

        Cursor c4 = sqlDb.rawQuery(DRUG_1_TITLE_CONC_QUERY, null);
        // Concentration entries get the vehicle with the same iv_id, or "" when none matches.
        ArrayList<DrugIntermediateModel> tableDrug1Conc = createDrugTitleConc(
                c4, tableDrug1Vehicle);
        // add the vehicle-only entries that have no concentration row

        if (tableDrug1Conc.size() != tableDrug1Vehicle.size()) {
            Iterator<VehicleModel> itr = tableDrug1Vehicle.iterator();
            while (itr.hasNext()) {
                VehicleModel vm = itr.next();
                Boolean isPresent = false;
                Iterator<DrugIntermediateModel> itrConc = tableDrug1Conc.iterator();
                while (itrConc.hasNext()) {
                    DrugIntermediateModel dim = itrConc.next();
                    // The iv_id match ignores case, and the scan runs to the end even after a
                    // match.
                    if (dim.getIv_id().equalsIgnoreCase(vm.getIv_id())) {
                        isPresent = true;
                    }
                }

                if (!isPresent) {
                    // An appended entry has no concentration, which bindOtherSolutionDetails
                    // handles by skipping the number parse and labelling it " in " plus the
                    // vehicle.
                    DrugIntermediateModel dim = new DrugIntermediateModel();
                    dim.setIv_id(vm.getIv_id());
                    dim.setTitle(vm.getTitle());
                    dim.setVehicle(vm.getVehicle());
                    tableDrug1Conc.add(dim);
                }
            }

        }

        // fetch vehicle for drug2
        Cursor c5 = sqlDb.rawQuery(DRUG_2_TITLE_VEHICLE_QUERY, null);
        ArrayList<VehicleModel> tableDrug2Vehicle = createVehiclesList(c5);
        // fetch concentration and title for drug2
        Cursor c6 = sqlDb.rawQuery(DRUG_2_TITLE_CONC_QUERY, null);
        ArrayList<DrugIntermediateModel> tableDrug2Conc = createDrugTitleConc(
                c6, tableDrug2Vehicle);
        // add the vehicle-only entries that have no concentration row

        if (tableDrug2Conc.size() != tableDrug2Vehicle.size()) {
            Iterator<VehicleModel> itr = tableDrug2Vehicle.iterator();
            while (itr.hasNext()) {
                VehicleModel vm = itr.next();
                Boolean isPresent = false;
                Iterator<DrugIntermediateModel> itrConc = tableDrug2Conc.iterator();
                while (itrConc.hasNext()) {
                    DrugIntermediateModel dim = itrConc.next();
                    if (dim.getIv_id().equalsIgnoreCase(vm.getIv_id())) {
                        isPresent = true;
                    }
                }

                if (!isPresent) {

                    DrugIntermediateModel dim = new DrugIntermediateModel();
                    dim.setIv_id(vm.getIv_id());
                    dim.setTitle(vm.getTitle());
                    dim.setVehicle(vm.getVehicle());
                    tableDrug2Conc.add(dim);

                }
            }
        }

        List<SolutionsDetail> formattedList = new ArrayList<SolutionsDetail>();
        // With no drug1 concentrations, both plain title lists are paired. With only drug2
        // concentrations missing, drug1 concentrations are paired with drug2 titles. Otherwise
        // both concentration lists are used.
        if (tableDrug1Conc.isEmpty()) {
            formattedList = getFormattedYsite(tableDrug1Name, tableDrug2Name, drugsArr);
        } else if (tableDrug2Conc.isEmpty()) {
            formattedList = getFormattedYsite(tableDrug1Conc, tableDrug2Name, drugsArr);
        } else {
            formattedList = getFormattedYsite(tableDrug1Conc, tableDrug2Conc, drugsArr);
        }
        close();
        return formattedList;
    }

    /**
     * Must run while the caller's connection is open, since it queries sqlDb without open() or
     * close(). For every drug1 entry whose iv_id matches a drug2 entry ignoring case, it builds
     * one SolutionsDetail filled from seven iv_id maps, filters by tab, and sorts with
     * SolutionDetailComparator.
     */
    private List<SolutionsDetail> getFormattedYsite(
            ArrayList<DrugIntermediateModel> tableDrug1Name,
            ArrayList<DrugIntermediateModel> tableDrug2Name, String[] drugsArr) {

        String drugA = drugsArr[0];
        String drugB = drugsArr[1];

        // fetch result for drug1 combination
        Cursor c7 = sqlDb.rawQuery(DRUG_1_TITLE_RESULT_QUERY, null);
        HashMap<String, String> tableDrug1Result = solutionDetailModelObject(c7);

        // fetch container for drug1
        Cursor c8 = sqlDb.rawQuery(DRUG_1_TITLE_CONTAINER_QUERY, null);
        HashMap<String, String> tableDrug1Container = solutionDetailModelObject(c8);

        // fetch compatibility for drug1
        Cursor c9 = sqlDb.rawQuery(DRUG_1_TITLE_COMPATIBILITY_QUERY, null);
        HashMap<String, String> tableDrug1Compatibility = solutionDetailModelObject(c9);

        // fetch stability for drug1
        Cursor c10 = sqlDb.rawQuery(DRUG_1_TITLE_STABILITY_QUERY, null);
        HashMap<String, String> tableDrug1Stability = solutionDetailModelObject(c10);

        Cursor c11 = sqlDb.rawQuery(DRUG_1_TITLE_STORAGE_QUERY, null);
        HashMap<String, String> tableDrug1Storage = solutionDetailModelObject(c11);

        Cursor c12 = sqlDb.rawQuery(DRUG_1_TITLE_STUDY_PERIOD_QUERY, null);
        HashMap<String, String> tableDrug1StudyPeriod = solutionDetailModelObject(c12);

        Cursor c13 = sqlDb.rawQuery(DRUG_1_TITLE_TEST_SOLUTION_QUERY, null);
        HashMap<String, String> tableDrug1TestSolution = solutionDetailModelObject(c13);
        SQLiteStatement stmt = sqlDb
                .compileStatement("SELECT value FROM app_state WHERE key = ?");
        stmt.bindString(1, "current_single_results_tab");
        // The tab value must convert to a number. The later check treats 2 and above differently
        // from 0 and 1.
        int currentTabID = (int) stmt.simpleQueryForLong();
        stmt.close();

        List<SolutionsDetail> formattedList = new ArrayList<SolutionsDetail>();

        SolutionsDetail solutionsDetail;

        Iterator<DrugIntermediateModel> itrDrug2 = tableDrug2Name.iterator();
        while (itrDrug2.hasNext()) {
            DrugIntermediateModel dim2 = itrDrug2.next();
            Iterator<DrugIntermediateModel> itrDrug1 = tableDrug1Name.iterator();
            while (itrDrug1.hasNext()) {
                DrugIntermediateModel dim1 = itrDrug1.next();
                // Each matching pair adds a detail, so duplicate iv_ids in either list give
                // repeated entries.
                if (dim1.getIv_id().equalsIgnoreCase(dim2.getIv_id())) {
                    solutionsDetail = new SolutionsDetail();
                    solutionsDetail = bindOtherSolutionDetails(solutionsDetail,
                            dim1, dim2);
                    solutionsDetail.setName(dim1.getTitle());
                    solutionsDetail.setName2(dim2.getTitle());
                    solutionsDetail.setResult_image(tableDrug1Result.get(dim1
                            .getIv_id()));
                    solutionsDetail.setStorage(tableDrug1Storage.get(dim1
                            .getIv_id()));
                    solutionsDetail.setStudy_period(tableDrug1StudyPeriod
                            .get(dim1.getIv_id()));
                    solutionsDetail.setContainer(tableDrug1Container.get(dim1
                            .getIv_id()));
                    solutionsDetail.setCompatibility(tableDrug1Compatibility
                            .get(dim1.getIv_id()));
                    // Unlike the other fields, stability is assigned only when a value exists.
                    String stability = tableDrug1Stability.get(dim1.getIv_id());
                    if (stability != null) {
                        solutionsDetail.setStability(stability);
                    }
                    // from the third results tab on, show the test solution
                    // and keep only the chosen drug pair
                    if (currentTabID > 1) {
                        if (!TextUtils.isEmpty(tableDrug1TestSolution.get(dim1
                                .getIv_id()))) {
                            solutionsDetail.setTest_solution("Test solution: "
                                    + tableDrug1TestSolution.get(dim1
                                    .getIv_id()));
                        }
                        // String.contains makes this a substring test, in either order. With drugA
                        // "heparin sodium" and drugB "dopamine", names "heparin" and "dopamine"
                        // pass, as does the swapped pair.
                        if (((drugA.contains(solutionsDetail.getName())) && (drugB
                                .contains(solutionsDetail.getName2())))
                                || ((drugB.contains(solutionsDetail
                                .getName())) && (drugA
                                .contains(solutionsDetail.getName2())))) {
                            formattedList.add(solutionsDetail);
                        }
                    } else {
                        formattedList.add(solutionsDetail);
                    }
                }
            }
        }
        // Sorting happens after filtering, so the comparator sees only kept entries.
        Collections.sort(formattedList, new SolutionDetailComparator());
        return formattedList;
    }

    /**
     * Parses the number before the first space of each concentration: "5 mg/mL" gives 5.0. A
     * non-numeric first token throws NumberFormatException. Labels read "5 mg/mL in saline", the
     * concentration alone when the vehicle is null or empty, and " in saline" when only a vehicle
     * exists. It fills and returns the object passed in.
     */
    private SolutionsDetail bindOtherSolutionDetails(
            SolutionsDetail solutionsDetail, DrugIntermediateModel dim1,
            DrugIntermediateModel dim2) {

        String drug1Conc = dim1.getConc();
        String drug1Vehicle = dim1.getVehicle();
        if (drug1Conc != null) {
            String[] pieces = drug1Conc.split(" ");
            String strBeforeSpace = pieces[0];
            double drugOneConcentration = Double
                    .parseDouble(strBeforeSpace);
            solutionsDetail.setDrugOneConc(drugOneConcentration);
        }
        solutionsDetail.setVehicle1(drug1Vehicle);
        // The "" vehicle set in createDrugTitleConc counts as no vehicle here.
        if (drug1Vehicle != null && drug1Vehicle.length() > 0) {
            drug1Conc = (drug1Conc == null ? "" : drug1Conc) + " in "
                    + drug1Vehicle;
            solutionsDetail.setResultDosingLabelText1(drug1Conc);
        } else {
            solutionsDetail.setResultDosingLabelText1(drug1Conc);
        }

        String drug2Conc = dim2.getConc();
        String drug2Vehicle = dim2.getVehicle();
        if (drug2Conc != null) {
            String[] pieces2 = drug2Conc.split(" ");
            String strBeforeSpace2 = pieces2[0];
            double drugTwoConcentration = Double
                    .parseDouble(strBeforeSpace2);
            solutionsDetail.setDrugTwoConc(drugTwoConcentration);
        }
        solutionsDetail.setVehicle2(drug2Vehicle);
        if (drug2Vehicle != null && drug2Vehicle.length() > 0) {
            drug2Conc = (drug2Conc == null ? "" : drug2Conc) + " in "
                    + drug2Vehicle;
            solutionsDetail.setResultDosingLabelText2(drug2Conc);
        } else {
            solutionsDetail.setResultDosingLabelText2(drug2Conc);
        }

        return solutionsDetail;
    }

    /**
     * Builds a map from column 0 to column 1. A repeated iv_id keeps its last value, and the
     * cursor is closed before returning.
     */
    private HashMap<String, String> solutionDetailModelObject(Cursor cursor) {
        HashMap<String, String> list = new HashMap<String, String>();
        while (cursor.moveToNext()) {
            String key = cursor.getString(0);
            String value = cursor.getString(1);
            list.put(key, value);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads iv_id, title and concentration by position and starts each vehicle as "". Each row
     * scans every vehicle, so the work grows with rows times vehicles.
     */
    private ArrayList<DrugIntermediateModel> createDrugTitleConc(Cursor cursor,
                                                                 ArrayList<VehicleModel> vehicle) {
        ArrayList<DrugIntermediateModel> list = new ArrayList<DrugIntermediateModel>();
        while (cursor.moveToNext()) {
            DrugIntermediateModel drugConc = new DrugIntermediateModel();
            drugConc.setTitle(cursor.getString(1));
            drugConc.setConc(cursor.getString(2));
            drugConc.setIv_id(cursor.getString(0));
            drugConc.setVehicle("");
            // Each row searches all vehicle rows for its iv_id and keeps the empty vehicle when
            // none matches. A matching vehicle found later in the list overrides an earlier one.
            for (VehicleModel vehicleElement : vehicle) {
                if (drugConc.getIv_id()
                        .equalsIgnoreCase(vehicleElement.getIv_id())) {
                    drugConc.setVehicle(vehicleElement.getVehicle());
                }
            }
            list.add(drugConc);
        }
        cursor.close();
        return list;
    }

    /**
     * Reads iv_id, title and vehicle by position and closes the cursor when done.
     */
    private ArrayList<VehicleModel> createVehiclesList(Cursor cursor) {
        ArrayList<VehicleModel> list = new ArrayList<VehicleModel>();
        while (cursor.moveToNext()) {
            VehicleModel vehicleModel = new VehicleModel();
            vehicleModel.setIv_id(cursor.getString(0));
            vehicleModel.setTitle(cursor.getString(1));
            vehicleModel.setVehicle(cursor.getString(2));
            list.add(vehicleModel);
        }
        cursor.close();
        return list;
    }

    /**
     * Only title and iv_id are set, so entries from here carry no concentration or vehicle of
     * their own.
     */
    private ArrayList<DrugIntermediateModel> createDrugTitles(Cursor cursor) {
        ArrayList<DrugIntermediateModel> list = new ArrayList<DrugIntermediateModel>();
        while (cursor.moveToNext()) {
            DrugIntermediateModel drugTitle = new DrugIntermediateModel();
            drugTitle.setTitle(cursor.getString(1));
            drugTitle.setIv_id(cursor.getString(0));
            list.add(drugTitle);
        }
        cursor.close();
        return list;
    }

    @Override
    protected String getDbAssetName() {
        // Tells the base class which bundled asset holds the database.
        return DB_ASSET_NAME;
    }

    @Override
    protected String getDbFileName() {
        return DB_FILE_NAME;
    }

    @Override
    protected String getDbFilePath() {
        // The path holds a %s format slot.
        return DB_FILE_PATH;
    }

    // app_about
    @Override
    protected String getAboutTablename() {
        return "app_about";
    }

    @Override
    public String getCryptorPackage() {
        // The package name given to the cryptor setup.
        return "com.torleno.ivcompatibilitynative";
    }

    @Override
    public String fetchLastUpdate() {
        return fetchKeyValue(KEY_LAST_UPDATE);
    }

    @Override
    public void persistLastUpdate(String value) {
        // persistKeyValue gets both the new value and the currently stored one, read just before.
        persistKeyValue(KEY_LAST_UPDATE, value, fetchLastUpdate());
    }

    @Override
    public String fetchCurrentPassword() {
        // initCryptor runs before each delegation so the helper holds this object's current
        // cryptor.
        initCryptor();
        return customerAccessDao.fetchCurrentPassword();
    }

    @Override
    public void persistCurrentPassword(String password) {
        initCryptor();
        customerAccessDao.persistCurrentPassword(password);
    }

    @Override
    public CustomerPassword fetchPasswordDetail(String password) {
        // A null password returns null without opening the database.
        if (password == null)
            return null;
        open();
        CustomerPassword rslt = null;
        try {
            // The helper runs on this object's open sqlDb, and a SQLiteException comes back
            // wrapped.
            rslt = customerAccessDao.fetchPasswordDetail(sqlDb, password);
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException("fetch password detail", e);
        } finally {
            close();
        }
        return rslt;
    }

    @Override
    public void persistPasswordExpiration(String password) {
        // A null password is ignored and nothing is written.
        if (password == null)
            return;
        open();
        try {
            customerAccessDao.persistPasswordExpiration(sqlDb, password);
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException(
                    "persist password expiration for password", e);
        } finally {
            close();
        }
    }

    @Override
    public SubscriptionDetails fetchSubscription() {
        // initCryptor runs first so the subscription helper has the current cryptor before
        // reading.
        initCryptor();
        return subscriptionDao.fetchSubscription();
    }

    @Override
    public void persistSubscription(SubscriptionDetails subscriptionDetails) {
        initCryptor();
        subscriptionDao.persistSubscription(subscriptionDetails);
    }

    @Override
    public boolean fetchAskedAboutEula() {
        // True only when the stored text equals "true" exactly. A missing value or any other text
        // gives false.
        String value = fetchKeyValue(KEY_EULA);
        boolean rslt = false;
        if (value != null) {
            rslt = value.equals(String.valueOf(true));
        }
        return rslt;
    }

    @Override
    public void persistAskedAboutEula(boolean asked) {
        // Stores "true" or "false" and passes the currently stored value along.
        persistKeyValue(KEY_EULA, String.valueOf(asked), fetchKeyValue(KEY_EULA));
    }

    public String fetchLastLogActivity() {
        return fetchKeyValue(KEY_LAST_LOG_ACTIVITY);
    }

    public void persistLastLogActivity(String value) {
        // The old value is read first and handed to persistKeyValue with the new one.
        persistKeyValue(KEY_LAST_LOG_ACTIVITY, value,
                fetchKeyValue(KEY_LAST_LOG_ACTIVITY));
    }

    @Override
    public List<String> fetchWhatsNewAdded() {
        // Each call returns a new empty list, as does fetchWhatsNewDeleted.
        return new ArrayList<String>();
    }

    @Override
    public List<String> fetchWhatsNewDeleted() {
        return new ArrayList<String>();
    }

    @Override
    public String fetchCustomerType() {
        // Unlike the access and subscription calls, this one does not run initCryptor first.
        return customerTypeDao.fetchCustomerType();
    }

    @Override
    public void persistCustomerType(String customerType) {
        customerTypeDao.persistCustomerType(customerType);

    }

    /**
     * Maps column 3 to id, column 0 to both names and column 1 to agentId. selected and valueId
     * are left unset, and a SQLiteException is rethrown wrapped.
     */
    @Override
    public List<DrugSummaryInfo> fetchSelectedDrugSummary(
            String rSql) {
        Log.i(getClass().getSimpleName(), "summary query= " + rSql);

        open();
        List<DrugSummaryInfo> rslt = new ArrayList<DrugSummaryInfo>();
        try {
            Cursor cursor = sqlDb.rawQuery(rSql, null);

            while (cursor.moveToNext()) {
                DrugSummaryInfo drugSummary = new DrugSummaryInfo();
                drugSummary.setId(cursor.getInt(3));
                drugSummary.setName(cursor.getString(0));
                drugSummary.setGenericName(cursor.getString(0));
                drugSummary.setAgentId(cursor.getInt(1));
                rslt.add(drugSummary);
            }
            cursor.close();
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException("fetch drug summary", e);
        } finally {
            close();
        }

        Log.i(getClass().getSimpleName(), "drug list size= " + rslt.size());

        return rslt;
    }

    @Override
    public boolean wasExpirationTextShownToday(Context context) {
        // Uses the context passed in for the check, after sharing the current cryptor.
        initCryptor();
        return customerAccessDao.wasExpirationTextShownToday(context);
    }

    @Override
    public void markExpirationTextShownToday(Context context) {
        initCryptor();
        customerAccessDao.markExpirationTextShownToday(context);
    }

    @Override
    public int fetchSelectedDrugId(int agent_id) {
        // The agent id is quoted as text: 12 gives "... agent_id ='12'".
        String drugIdQuery = IV_AGENT_ID_DRUG_ID_XREF_SELECT_QUERY +
                "'" + agent_id + "'";
        open();
        // Stays 0 when no row matches. With several rows, the last one read wins.
        int drugId = 0;
        try {
            Cursor cursor = sqlDb.rawQuery(drugIdQuery, null);
            while (cursor.moveToNext()) {
                drugId = cursor.getInt(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException("fetch Selected DrugId ", e);
        } finally {
            close();
        }
        Log.i(getClass().getSimpleName(), "selected drug id = " + drugId);

        return drugId;
    }

    @Override
    public String fetchSelectedDrugName(int drug_id) {
        String drugName = "";

        // The id is appended unquoted. The name stays "" when no row matches, and the last row
        // wins when several match.
        String drugNameQuery = DRUG_NAME_SELECT_QUERY + drug_id;
        open();
        try {
            Cursor cursor = sqlDb.rawQuery(drugNameQuery, null);
            while (cursor.moveToNext()) {
                drugName = cursor.getString(0);
            }
            cursor.close();
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException("fetch Selected DrugId ", e);
        } finally {
            close();
        }
        Log.i(getClass().getSimpleName(), "selected drug name = " + drugName);

        return drugName;
    }

    /**
     * Runs the helper on this object's open sqlDb and wraps a SQLiteException, closing the
     * connection in every case.
     */
    public void sunsetPasswordExpiration() {
        open();
        try {
            customerAccessDao.sunsetPasswordExpiration(sqlDb);
        } catch (SQLiteException e) {
            throw new CompatibilityDaoException(
                    "persist password expiration for password", e);
        } finally {
            close();
        }
    }
}
