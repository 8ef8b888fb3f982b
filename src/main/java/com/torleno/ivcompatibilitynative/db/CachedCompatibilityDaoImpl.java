/*
 * Forwards compatibility, content-metadata and customer-type calls to one source DAO, and caches
 * only the drug summary list, in a static field shared by every instance. setSourceDao must run
 * before any other call. It also routes the metadata and customer-type calls to that same object,
 * but only when the source implements those interfaces. The cached list and clearCachedData share
 * the class-object lock, and persistLastUpdate clears the cache so the next fetchDrugSummary
 * reloads from the source.
 */
package com.torleno.ivcompatibilitynative.db;

import android.content.Context;

import com.torleno.commonandroid.db.ContentMetadataDao;
import com.torleno.commonandroid.db.CustomerTypeDao;
import com.torleno.ivcompatibilitynative.activity.SingleDrug;
import com.torleno.ivcompatibilitynative.activity.SolutionsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CachedCompatibilityDaoImpl implements CompatibilityDao, ContentMetadataDao, CustomerTypeDao {
	CompatibilityDao sourceDao;
	ContentMetadataDao sourceMetaDao;
	CustomerTypeDao customerTypeDao;
	/**
	 * Static, so one cached list serves all instances; it is read and written only while holding
	 * the lock on CachedCompatibilityDaoImpl.class.
	 */
	static List<DrugSummaryInfo> cachedSummary;

	@Override
	public void setContext(Context c) {
		// Goes to sourceMetaDao, which is non-null only after setSourceDao received a source that
		// also implements ContentMetadataDao.
		sourceMetaDao.setContext(c);
	}

	/**
	 * Wires all three delegate fields from one object; a source that lacks an interface leaves
	 * that field unset.
	 */
	public void setSourceDao(CompatibilityDao sourceDao) {
		this.sourceDao = sourceDao;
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
	public List<DrugSummaryInfo> fetchDrugSummary(String rSql) {
		// Same monitor as the static synchronized clearCachedData, so a fetch and a reset never
		// interleave.
		synchronized (CachedCompatibilityDaoImpl.class) {
			// rSql is used only on the first fetch; later calls return the cached list
			// whatever query they pass. A null result is not cached and is fetched again next time.
			if(cachedSummary==null) {
				cachedSummary = sourceDao.fetchDrugSummary(rSql);
			}
			return cachedSummary;
		}
	}

	@Override
	public List<DrugSummaryInfo> fetchSelectedDrugSummary(String rSql) {
		return sourceDao.fetchSelectedDrugSummary(rSql);
	}
	
	public void addAllSelectedDrugs(ArrayList<HashMap<String, String>> selectedDrugs) {
		sourceDao.addAllSelectedDrugs(selectedDrugs);
	}
	
	public void deleteSelectedDrug(int id){
		sourceDao.deleteSelectedDrug(id);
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

	public void persistLastUpdate(String lastUpdate) {
		sourceMetaDao.persistLastUpdate(lastUpdate);
		clearCachedData(); //reset the cache when last update changes
	}

	public String fetchVersion() {
		return sourceMetaDao.fetchVersion();
	}

	public String fetchExpiration() {
		return sourceMetaDao.fetchExpiration();
	}

	public void persistExpiration(String expiration) {
		// Unlike persistLastUpdate, a new expiration keeps the cached summary.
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
		// customerTypeDao is assigned only by setSourceDao, when the source implements
		// CustomerTypeDao.
		return customerTypeDao.fetchCustomerType();
	}
	
	public void persistCustomerType(String customerType) {
		customerTypeDao.persistCustomerType(customerType);
	}
	
	/**
	 * From here on every method forwards unchanged to sourceDao; none of these results is cached.
	 */
	public void selectSingleDrug(int agent_id, String name) {
		sourceDao.selectSingleDrug(agent_id, name);
	}

	public List<SingleDrug> fetchSingleResult(String rSql) {
		return sourceDao.fetchSingleResult(rSql);		
	}

	public void selectSolutions(int onSelectValueId, String onSelectTitle, int onSelectId) {
		sourceDao.selectSolutions(onSelectValueId, onSelectTitle, onSelectId);		
	}

	public List<SolutionsDetail> fetchSolutionsResult() {
		return sourceDao.fetchSolutionsResult();
	}

	public List<SolutionsDetail> fetchYSiteAdmixResult(String[] drugsArr) {
		return sourceDao.fetchYSiteAdmixResult(drugsArr);
	}

	public void changeTab(int selectedTab) {
		sourceDao.changeTab(selectedTab);
	}

	public void checkCompatibility() {
		sourceDao.checkCompatibility();
	}

	public void selectMultipleDrug(int selectedId, String valueId) {
		sourceDao.selectMultipleDrug(selectedId, valueId);	
	}

	public List<SingleDrug> fetchMultipleResult(String adx_select_query,
			String MultipleDrugImageQuery) {
		return sourceDao.fetchMultipleResult(adx_select_query, MultipleDrugImageQuery);
	}

	public List<SingleDrug> fetchSingleYSiteAdmixResult( String rSql, String agentId,
			String valueId) {
		return sourceDao.fetchSingleYSiteAdmixResult(rSql, agentId, valueId);
	}

	public int fetchSelectedDrugId(int agent_id) {
		return sourceDao.fetchSelectedDrugId(agent_id);
	}

	public String fetchSelectedDrugName(int drug_id) {
		return sourceDao.fetchSelectedDrugName(drug_id);
	}
}
