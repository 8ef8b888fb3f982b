package com.torleno.ivcompatibilitynative.db;

import android.content.Context;

import com.torleno.commonandroid.db.ContentMetadataDao;
import com.torleno.commonandroid.db.CustomerTypeDao;
import com.torleno.ivcompatibilitynative.activity.SingleDrug;
import com.torleno.ivcompatibilitynative.activity.SolutionsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Delegating DAO that caches the drug summary and forwards every other call to the source DAO set
 * by setSourceDao.
 */
public class CachedCompatibilityDaoImpl implements CompatibilityDao, ContentMetadataDao, CustomerTypeDao {
	CompatibilityDao sourceDao;
	ContentMetadataDao sourceMetaDao;
	CustomerTypeDao customerTypeDao;
	/**
	 * Static, so one cached summary is shared by all instances until clearCachedData or
	 * persistLastUpdate resets it.
	 */
	static List<DrugSummaryInfo> cachedSummary;

	@Override
	public void setContext(Context c) {
		// Needs setSourceDao first with a source that is a ContentMetadataDao, otherwise
		// sourceMetaDao is null here.
		sourceMetaDao.setContext(c);
	}

	public void setSourceDao(CompatibilityDao sourceDao) {
		this.sourceDao = sourceDao;
		// The metadata and customer-type delegates are set only when the source implements those
		// interfaces; if not, their methods fail on a null field.
		if(this.sourceDao instanceof ContentMetadataDao) {
			this.sourceMetaDao = (ContentMetadataDao)sourceDao;
		}
		if(this.sourceDao instanceof CustomerTypeDao) {
			this.customerTypeDao = (CustomerTypeDao)sourceDao;
		}
	}

	@Override
	public String getDbPathname() {
		return sourceDao.getDbPathname();
	}

	/**
	 * Fetch a summary that could take a long time to fetch
	 * Cache the result as it does not change between updates
	 */
	public List<DrugSummaryInfo> fetchDrugSummary(String contentId) {
		// Locks on the class because the cache is static, so concurrent callers trigger only one
		// fetch.
		synchronized (CachedCompatibilityDaoImpl.class) {
			// contentId is used only on the first fetch; later calls return the cached list
			// whatever id they pass. A null result is not cached and is fetched again next time.
			if(cachedSummary==null) {
				cachedSummary = sourceDao.fetchDrugSummary(contentId);
			}
			// Returns the shared list itself, so callers that change it change the cache.
			return cachedSummary;
		}
	}

	@Override
	public List<DrugSummaryInfo> fetchSelectedDrugSummary(String drugName) {
		return sourceDao.fetchSelectedDrugSummary(drugName);
	}
	
	public void addAllSelectedDrugs(ArrayList<HashMap<String, String>> selectedDrugs) {
		sourceDao.addAllSelectedDrugs(selectedDrugs);
	}
	
	public void deleteSelectedDrug(int type){
		sourceDao.deleteSelectedDrug(type);
	}
	
	public void deleteAllSelectedDrug() {
		sourceDao.deleteAllSelectedDrug();
	}

	public static synchronized void clearCachedData() {
		// Synchronized on the class, the lock of fetchDrugSummary, so a reset waits for a fetch.
		cachedSummary=null;		
	}
	
	/*
	 * Methods implementing ContentMetadataDao
	 */
	public String fetchLastUpdate() {
		return sourceMetaDao.fetchLastUpdate();
	}

	public void persistLastUpdate(String lastUpate) {
		sourceMetaDao.persistLastUpdate(lastUpate);
		clearCachedData(); //reset the cache when last update changes
	}

	public String fetchVersion() {
		return sourceMetaDao.fetchVersion();
	}

	public String fetchExpiration() {
		return sourceMetaDao.fetchExpiration();
	}

	public void persistExpiration(String expiration) {
		sourceMetaDao.persistExpiration(expiration);		
	}

	public List<String> fetchWhatsNewAdded() {
		return sourceMetaDao.fetchWhatsNewAdded();
	}

	public List<String> fetchWhatsNewDeleted() {
		return sourceMetaDao.fetchWhatsNewDeleted();
	}
	
	/*
	 * Method implementing CustomerTypeDao
	 */
	public String fetchCustomerType()  {
		return customerTypeDao.fetchCustomerType();
	}
	
	public void persistCustomerType(String customerType) {
		customerTypeDao.persistCustomerType(customerType);
	}
	
	public void selectSingleDrug(int drugId, String drugName) {
		sourceDao.selectSingleDrug(drugId, drugName);
	}

	public List<SingleDrug> fetchSingleResult(String drug_ids) {
		return sourceDao.fetchSingleResult(drug_ids);		
	}

	public void selectSolutions(int addType, String selectedSolution, int drugId) {
		sourceDao.selectSolutions(addType, selectedSolution, drugId);		
	}

	public List<SolutionsDetail> fetchSolutionsResult() {
		return sourceDao.fetchSolutionsResult();
	}

	public List<SolutionsDetail> fetchYSiteAdmixResult(String[] getBrandlist) {
		return sourceDao.fetchYSiteAdmixResult(getBrandlist);
	}

	public void changeTab(int idTabId) {
		sourceDao.changeTab(idTabId);
	}

	public void checkCompatibility() {
		sourceDao.checkCompatibility();
	}

	public void selectMultipleDrug(int addType, String selectedSolution) {
		sourceDao.selectMultipleDrug(addType, selectedSolution);	
	}

	public List<SingleDrug> fetchMultipleResult(String adx_select_query,
			String MultipleDrugImageQuery) {
		return sourceDao.fetchMultipleResult(adx_select_query, MultipleDrugImageQuery);
	}

	public List<SingleDrug> fetchSingleYSiteAdmixResult( String admixResultQuery, String resultQuery,
			String getYMembersString) {
		return sourceDao.fetchSingleYSiteAdmixResult(admixResultQuery, resultQuery, getYMembersString);
	}

	public int fetchSelectedDrugId(int j) {
		return sourceDao.fetchSelectedDrugId(j);
	}

	public String fetchSelectedDrugName(int j) {
		return sourceDao.fetchSelectedDrugName(j);
	}
}
