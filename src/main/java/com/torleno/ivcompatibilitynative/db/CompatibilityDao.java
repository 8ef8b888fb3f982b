package com.torleno.ivcompatibilitynative.db;

import com.torleno.ivcompatibilitynative.activity.SingleDrug;
import com.torleno.ivcompatibilitynative.activity.SolutionsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data access for the IV compatibility screens: drug summaries, the selected-drug list and result
 * queries.
 */
public interface CompatibilityDao{

	public String getDbPathname();

	/**
	 * Callers may cache the result until the last update changes.
	 */
	public List<DrugSummaryInfo> fetchDrugSummary(String lastUpdate);

	List<DrugSummaryInfo> fetchSelectedDrugSummary(String tab);
	
	void addAllSelectedDrugs(ArrayList<HashMap<String, String>> selectedDrugs); 

	void deleteAllSelectedDrug();

	void deleteSelectedDrug(int position);

	/**
	 * drugCounter picks an entry in the selected-drug list.
	 */
	int fetchSelectedDrugId(int drugCounter);
	
	String fetchSelectedDrugName(int drugCounter);

	void selectSingleDrug(int idTabId, String sharedPrefLanguage);

	List<SingleDrug> fetchSingleResult(String drug_ids);

	void selectSolutions(int addType, String selectedSolution, int drugId);

	List<SolutionsDetail> fetchSolutionsResult();

	List<SolutionsDetail> fetchYSiteAdmixResult(String[] getBrandlist);

	void changeTab(int idTabId);

	void checkCompatibility();

	void selectMultipleDrug(int addType, String selectedSolution);

	List<SingleDrug> fetchMultipleResult(String adx_select_query,
			String MultipleDrugImageQuery);

	List<SingleDrug> fetchSingleYSiteAdmixResult(String admixResultQuery, String resultQuery,
			String getYMembersString);
}
