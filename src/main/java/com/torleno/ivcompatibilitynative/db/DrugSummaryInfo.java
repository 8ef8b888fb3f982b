/*
 * Serializable bean for one drug in a list: display and generic names, ids, selection and
 * availability flags, and the agent and value ids written into the selected_agents table.
 * Instances sort by name.
 */
package com.torleno.ivcompatibilitynative.db;

import java.io.Serializable;

/**
 *  Object for a summary of a drug 
 * 
 *
 */
public class DrugSummaryInfo implements Serializable, Comparable<DrugSummaryInfo>{

	String name;
	String genericName;
	String drugName;
	
	int drugId;
	boolean selected;
	
	boolean isDrugAvailable;
	/**
	 * Row id; IVCompatibilityProvider fills it from the confirmed drug ids it parses.
	 */
	int id;
	
	/**
	 * Starts true, so a new instance is delete-locked until setDeleteLocked(false).
	 */
	boolean deleteLocked=true;
	
	int agent_id;
	/**
	 * Kept as a string, as it comes from the comma-separated query arguments.
	 */
	String value_id;
	
	public String getDrugName() {
		return drugName;
	}
	public void setDrugName(String drugName) {
		this.drugName = drugName;
	}
	public boolean isDrugAvailable() {
		return isDrugAvailable;
	}
	public void setDrugAvailable(boolean isDrugAvailable) {
		this.isDrugAvailable = isDrugAvailable;
	}
	public int getDrugId() {
		return drugId;
	}
	public void setDrugId(int drugId) {
		this.drugId = drugId;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}

	
	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
	
	public void setGenericName(String genericName) {
		this.genericName = genericName;
	}

	public String getGenericName() {
		return genericName;
	}
		
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setDeleteLocked(boolean deleteLocked) {
		this.deleteLocked = deleteLocked;
	}

	public boolean isDeleteLocked() {
		return deleteLocked;
	}
	
	public void setAgentId(int agent_id) {
		this.agent_id = agent_id;
	}
	public int getAgentId() {
		return agent_id;
	}

	public String getValueId() {
		return value_id;
	}

	public void setValueId(String value_id) {
		this.value_id = value_id;
	}
	@Override
	public int compareTo(DrugSummaryInfo another) {
		// Case-sensitive String order on name, so "Zinc" sorts before "atropine"; both names must
		// be non-null.
		return this.getName().compareTo(another.getName());
	}
	
}
