/*
 * Read-only ContentProvider over an encrypted SQLCipher database of IV compatibility data. query
 * serves two lookups. With selectionArgs it parses four comma-separated lists describing the
 * confirmed drugs, rewrites selected_agents with them, and runs the Y-site multi-drug query,
 * falling back to the admix query. Without them it looks up agent index rows for the drug id
 * passed in selection. The database handle and the image map are static; open() creates the handle
 * lazily under a class lock and every query path calls it first. insert, delete, update and
 * getType do nothing.
 */
package com.torleno.ivcompatibilitynative.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.torleno.commonandroid.db.BaseDaoImpl;
import com.torleno.commonandroid.db.DaoException;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.ivcompatibilitynative.activity.SingleDrug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteException;

public class IVCompatibilityProvider extends ContentProvider {
	/**
	 * Shared by all provider instances; opened once by open() and not closed in this class.
	 */
	private static SQLiteDatabase sqlDb;
	private static final String DB_FILE_NAME = "iMDX.sqlite";
	/**
	 * Maps a drug id to agent index rows through the xref table; if the xref has several agent ids
	 * for the drug, SQLite compares against the first row the subquery returns.
	 */
	private static final String DRUG_INFO_TO_IVCOMPAT_IN_CLAUSE_QUERY = "select name, agent_id, value_id, id from iv_drug_agent_idx where "
			+ "agent_id = (select agent_id from iv_agent_id_drug_id_xref where drug_id = "
			+ "? ) ";
	/**
	 * Joins selected_agents to interactions flagged is_ysite, keeps monograph values with
	 * sub_section 1 or 2 and name_id 1, excludes each agent's own value_id, and keeps only iv_ids
	 * with more than one row. Those rows' values are joined by " - " into title; the column order
	 * iv_id, value_id, agent_id, title is read by index in fetchMultipleResult.
	 */
	private static final String  SQL_MULTIPLE_YSITE_RESULT = "SELECT DISTINCT mai.iv_id iv_id, vl.value_id value_id,  s.agent_id, GROUP_CONCAT( vl.value, ' - ') title FROM  iv_mono_agent_int mai, iv_value_lookup vl, iv_mono m, selected_agents s WHERE   mai.is_ysite = 1 AND mai.agent_id = s.agent_id AND mai.iv_id = m.iv_id  AND m.sub_section_id IN (1,2) AND m.name_id = 1 AND vl.value_id = m.value_id AND vl.value_id != s.value_id GROUP BY   mai.iv_id HAVING count(*)>1 ORDER BY title";
 	/**
 	 * Same as the Y-site query but filtered on is_admix.
 	 */
 	private static final String SQL_MULTIPLE_ADMIX_RESULT = "SELECT DISTINCT mai.iv_id iv_id, vl.value_id value_id,  s.agent_id, GROUP_CONCAT( vl.value, ' - ') title FROM  iv_mono_agent_int mai, iv_value_lookup vl, iv_mono m, selected_agents s WHERE   mai.is_admix = 1 AND mai.agent_id = s.agent_id AND mai.iv_id = m.iv_id  AND m.sub_section_id IN (1,2) AND m.name_id = 1 AND vl.value_id = m.value_id AND vl.value_id != s.value_id GROUP BY mai.iv_id HAVING count(*)>1 ORDER BY title";
	/**
	 * Literal placeholder in the image query, replaced by the comma-joined iv_ids.
	 */
	private static final String IN_CLAUSE_TOKEN = "in-clause";
	/**
	 * For the listed iv_ids, returns the sub_section 4 value as the result text of each.
	 */
	private static final String SQL_MULTIPLE_IMAGE_RESULT = "SELECT  m.iv_id iv_id,  vl.value result FROM  iv_mono m, iv_value_lookup vl WHERE m.iv_id  IN ( "
			 + IN_CLAUSE_TOKEN + " )  AND m.value_id = vl.value_id   AND m.sub_section_id = 4 AND m.name_id = 1 ";
	/**
	 * Filled by initResultImage and set back to null in the same fetchMultipleResult call.
	 */
	private static Map<Integer, String> mapResultImage;
	/**
	 * Replaced with a new list on each multi-drug query.
	 */
	private ArrayList<DrugSummaryInfo> confirmedDrugSummaryInfoList = null;
	

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// implement when needed
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		// implement when needed
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// not implemented
		return null;
	}

	@Override
	public boolean onCreate() {
		// No setup here; the database opens on the first query.
		return true;
	}

	/**
	 * Synchronized, since a multi-drug check fills the shared selected_agents table and image map.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		open();
		Cursor cursor = null;
		// A non-empty selectionArgs selects the multi-drug check; otherwise selection is taken as
		// a single drug id.
		if ((selectionArgs != null) && (selectionArgs.length > 0)) {
			/* selectionArgs carry comma separated ids, agent ids, value ids and names of the confirmed drugs */
			if (selectionArgs.length < 4 || selectionArgs[0] == null || selectionArgs[1] == null
					|| selectionArgs[2] == null || selectionArgs[3] == null) {
				throw new IllegalArgumentException("expected ids, agent ids, value ids and names");
			}
			// Positions line up across the four lists: ids "5,0" with agent ids "11,12" give one
			// entry, id 5 with agent 11, since id 0 is skipped below. A non-numeric id or agent id
			// throws NumberFormatException.
			String[] confirmedDrugIds = selectionArgs[0].split(",");
			String[] confirmedDrugAgentIds = selectionArgs[1].split(",");
			String[] confirmedDrugValueIds = selectionArgs[2].split(",");
			String[] confirmedDrugNames = selectionArgs[3].split(",");
			// Lists longer than the id list are allowed; their extra entries are ignored.
			if (confirmedDrugAgentIds.length < confirmedDrugIds.length
					|| confirmedDrugValueIds.length < confirmedDrugIds.length
					|| confirmedDrugNames.length < confirmedDrugIds.length) {
				throw new IllegalArgumentException("mismatched number of drug values");
			}
			confirmedDrugSummaryInfoList = new ArrayList<DrugSummaryInfo>();			
			for(int i=0; i<confirmedDrugIds.length; i++) {
				if(Integer.valueOf(confirmedDrugIds[i]) != 0) {
					DrugSummaryInfo drugSummaryInfo = new DrugSummaryInfo();
					drugSummaryInfo.setId(Integer.valueOf(confirmedDrugIds[i]));
					drugSummaryInfo.setAgentId(Integer.valueOf(confirmedDrugAgentIds[i]));
					drugSummaryInfo.setValueId(confirmedDrugValueIds[i]);
					drugSummaryInfo.setName(confirmedDrugNames[i]);
					confirmedDrugSummaryInfoList.add(drugSummaryInfo);
				}
			}
			// Must come before the queries, which join against selected_agents.
			addAllSelectedDrugs(confirmedDrugSummaryInfoList);
			// Y-site first; the admix query runs only when the Y-site query gave no rows and so
			// returned null.
			cursor = fetchMultipleResult(SQL_MULTIPLE_YSITE_RESULT, SQL_MULTIPLE_IMAGE_RESULT);		
			if(cursor==null){
				cursor = fetchMultipleResult(SQL_MULTIPLE_ADMIX_RESULT,	SQL_MULTIPLE_IMAGE_RESULT);				
			}		
			// An empty result is returned as null, not as an empty cursor.
			if (cursor == null || cursor.getCount()<=0){
				return null;
			}
			return cursor;
		}else{
			/* selection holds the drug id to look up */
			cursor = checkSelectedDrugAvailability(selection, null);			
		}
		return cursor;
	}

	private Cursor checkSelectedDrugAvailability(String drugId, String sharedPrefLanguage) {
		String query;
		Cursor cursor;
		try {
			query = DRUG_INFO_TO_IVCOMPAT_IN_CLAUSE_QUERY;
			// The drug id is bound as a parameter, not spliced into the SQL.
			cursor = sqlDb.rawQuery(query, new String[] { drugId });
		} catch (SQLiteException e) {
			throw new CompatibilityDaoException("fetch drug in IVCompatibility", e);
		}
		Log.i(getClass().getSimpleName(), "drug detail size= "+cursor.getCount());		
		return cursor;
	}

	private Cursor fetchMultipleResult(String adx_select_query, String MultipleDrugImageQuery){
		open();
		List<SingleDrug> slist = new ArrayList<SingleDrug>();
		List<SingleDrug> finalslist = new ArrayList<SingleDrug>();
		List<String> slistids = new ArrayList<String>();
		Cursor cursor2 = null;
		try {			
			// Query failures are printed and leave the row lists empty instead of propagating.
			cursor2 = sqlDb.rawQuery(adx_select_query, null);
			while (cursor2.moveToNext()) {
				SingleDrug singleDrug = new SingleDrug();
				// Reads by position: 0 iv_id, 1 value_id, 2 agent_id, 3 title.
				singleDrug.setSolutions_id(cursor2.getInt(2));
				singleDrug.setTitle(createTitleCombinations(cursor2.getString(3)));
				singleDrug.setDrug2_id((cursor2.getString(1)));
				slistids.add(cursor2.getString(0));
				singleDrug.setResult(cursor2.getInt(0));
				slist.add(singleDrug);					
			}			
		} catch (SQLiteException e) {
			e.printStackTrace();
		}		
		// For iv_ids 101 and 102 this yields "101,102", which replaces every occurrence of the
		// token in the image query.
		String inClauseValues=TextUtils.join(",", slistids);
		MultipleDrugImageQuery = MultipleDrugImageQuery.replace(IN_CLAUSE_TOKEN, inClauseValues);
		initResultImage(MultipleDrugImageQuery);
		String oldTitle="";
		Map<String, String> mapResultTitle = new HashMap<String, String>();
		Iterator<SingleDrug> iterator = slist.iterator();
		while(iterator.hasNext())
		{
			SingleDrug  sg = iterator.next();
			// Rows whose iv_id has no image entry add nothing to the title map.
			if(mapResultImage.get(sg.getResult())==null) continue;
			// The first image seen for a title is kept; if a later row of that title maps to a
			// different image, the title's entry becomes "V". Images "C" then "I" for the same
			// title give "V".
			if(mapResultTitle.get(sg.getTitle())==null) mapResultTitle.put(sg.getTitle(), mapResultImage.get(sg.getResult()));
			else {
				if(!mapResultImage.get(sg.getResult()).equals(mapResultTitle.get(sg.getTitle())))
					mapResultTitle.put(sg.getTitle(), "V");	
			}			
		}				
		// Cleared so the static map holds nothing between calls.
		mapResultImage=null;
		Iterator<SingleDrug> iterator2 = slist.iterator();
		while(iterator2.hasNext())
		{
			SingleDrug  sg = iterator2.next();
			// Keeps the first row of each run of equal normalized titles; only adjacent duplicates
			// are collapsed.
			if(!oldTitle.equals(sg.getTitle()))
			{
				sg.setResultImage(mapResultTitle.get(sg.getTitle()));
				oldTitle=sg.getTitle();
				finalslist.add(sg);
			}			 
		}
		// Null means the main query produced no rows; the cursor is closed before returning.
		if(finalslist.size()<=0){
			if (cursor2 != null) cursor2.close();
			return null;
		}
		return cursor2;
	}

	private void  initResultImage(String MultipleDrugImageQuery) throws SQLiteException{
		mapResultImage = fetchDict(MultipleDrugImageQuery);
	}

	/**
	 * Builds an iv_id to text map from the first two columns; a repeated iv_id keeps the last row
	 * read.
	 */
	private Map<Integer, String> fetchDict(String q) throws SQLiteException {
		Map<Integer, String> result = new HashMap<Integer, String>();
		open();
		Cursor cursor = sqlDb.rawQuery(q, null);
		while (cursor.moveToNext()) {
			result.put(cursor.getInt(0), cursor.getString(1));
		}
		cursor.close();
		return result;
	}
	/**
	 * Sorts the first two " - " parts case-sensitively, so "Morphine - Heparin" becomes "Heparin -
	 * Morphine" and both orders compare equal. Parts beyond the second are dropped. At least two
	 * parts are required, which the HAVING count(*)>1 queries provide.
	 */
	private String createTitleCombinations(String title1){
		String[] splittedTitle = title1.split(" - ");
		List<String> titleList = new ArrayList<String>();
		titleList.add(splittedTitle[0]);
		titleList.add(splittedTitle[1]);
		Collections.sort(titleList);
		return titleList.get(0) + " - " + titleList.get(1);
	}
	private void addAllSelectedDrugs(ArrayList<DrugSummaryInfo> selectedDrugs) {
		open();
		// Emptying the table first leaves only this call's drugs in selected_agents.
		deleteAllSelectedDrug();
		ContentValues values = null;
		Iterator<DrugSummaryInfo> it = selectedDrugs.iterator();
		while (it.hasNext()) {
			DrugSummaryInfo drugSummaryInfo = it.next();
			values = new ContentValues();
			values.put("agent_id", drugSummaryInfo.getAgentId());			
			values.put("id", drugSummaryInfo.getId());
			values.put("name", drugSummaryInfo.getName().replaceAll("'", "'"));
			values.put("value_id", drugSummaryInfo.getValueId());
			sqlDb.insert("selected_agents", null, values);	
		}	
	}
	
	private void deleteAllSelectedDrug() {
		open();
		sqlDb.delete("selected_agents", null, null);
	}
	
	protected void open() {
		// The handle is checked and created inside the lock, so concurrent first calls open the
		// database only once.
		synchronized (BaseDaoImpl.class) {
			if (sqlDb == null) {				
				try {
					// The SQLCipher native libraries must load before any database call.
					SQLiteDatabase.loadLibs(getContext());
					String path = getDbPathname();
					String deviceId = DeviceUtil.getDeviceId(getContext());
					// The key concatenates the device id and package name, so it is fixed for a
					// given device and app.
					String key = deviceId + getContext().getPackageName();
					sqlDb = SQLiteDatabase.openOrCreateDatabase(path, key, null );
				} catch (SQLiteException e) {
					// Open failures surface as CompatibilityDaoException through newDaoException.
					throw newDaoException("open database failed: "
							+ getDbPathname(), e);
				}
			}
		}
	}

	private String getDbPathname() {
		// Resolves the file name inside the app's private databases directory.
		return getContext().getDatabasePath(DB_FILE_NAME).toString();
	}

	protected DaoException newDaoException(String msg, Throwable tx) {
		return new CompatibilityDaoException(msg, tx);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		// implement when needed
		return 0;
	}

}
