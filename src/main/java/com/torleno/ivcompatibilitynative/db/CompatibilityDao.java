/*
 * Declares the data-access operations for the IV compatibility store: drug summaries, a list of
 * selected drugs that can be filled, cleared or trimmed, and lookups for single drugs, solutions,
 * Y-site/admix and multiple-drug results. Several fetch methods take the SQL text from the caller
 * rather than building it.
 */
package com.torleno.ivcompatibilitynative.db;

import com.torleno.ivcompatibilitynative.activity.SingleDrug;
import com.torleno.ivcompatibilitynative.activity.SolutionsDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public interface CompatibilityDao{

	public String getDbPathname();

	/**
	 * In CachedCompatibilityDaoImpl this result is cached, so the rSql of later calls has no
	 * effect.
	 */
	public List<DrugSummaryInfo> fetchDrugSummary(String rSql);

	List<DrugSummaryInfo> fetchSelectedDrugSummary(String rSql);
	
	/**
	 * Each map describes one selected drug as string keys and values.
	 */
	void addAllSelectedDrugs(ArrayList<HashMap<String, String>> selectedDrugs); 

	void deleteAllSelectedDrug();

	void deleteSelectedDrug(int id);

	/**
	 * The drug id of the agent, 0 when it has none.
	 */
	int fetchSelectedDrugId(int agent_id);
	
	String fetchSelectedDrugName(int drug_id);

	void selectSingleDrug(int agent_id, String name);

	List<SingleDrug> fetchSingleResult(String rSql);

	void selectSolutions(int onSelectValueId, String onSelectTitle, int onSelectId);

	List<SolutionsDetail> fetchSolutionsResult();

	List<SolutionsDetail> fetchYSiteAdmixResult(String[] drugsArr);

	void changeTab(int selectedTab);

	void checkCompatibility();

	void selectMultipleDrug(int selectedId, String valueId);

	List<SingleDrug> fetchMultipleResult(String adx_select_query,
			String MultipleDrugImageQuery);

	List<SingleDrug> fetchSingleYSiteAdmixResult(String rSql, String agentId,
			String valueId);
}
