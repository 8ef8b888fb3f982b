/*
 * Serializable bean for one drug-pair result: ids, names and brand names of both drugs, plus a
 * severity code and text for severity, onset, documentation quality, effect and details. Brand
 * names are accumulated instead of set: each add call appends to a comma-separated string for that
 * drug.
 */
package com.torleno.ivcompatibilitynative.db;

import java.io.Serializable;

/**
 * Object for results of the drug-drug interaction checker.
 *
 */
public class CompatibilityResultInfo implements Serializable {
	/**
	 * Fixed serial id, so serialized instances stay readable while the field layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = -7242608516561876682L;
	/**
	 * Exposed through setId and getId rather than under its own name.
	 */
	long docId;
	long drug1Id;
	String drug1Name;
	String drug1BrandNames;
	long drug2Id;
	String drug2Name;
	String drug2BrandNames;
	int severity;
	String severityDescription;
	String onsetDescription;
	String docQualityDescription;
	String effect;
	String details;

	/* Getter & setter
	 */
	public void setId(long id) {
		this.docId = id;
	}

	public long getId() {
		return docId;
	}

	public void setSeverity(int severity) {
		this.severity = severity;
	}

	public int getSeverity() {
		return severity;
	}

	public void setSeverityDescription(String severityDescription) {
		this.severityDescription = severityDescription;
	}

	public String getSeverityDescription() {
		return severityDescription;
	}

	public void setDrug1Id(long drug1Id) {
		this.drug1Id = drug1Id;
	}

	public long getDrug1Id() {
		return drug1Id;
	}

	public void setDrug1Name(String drug1Name) {
		this.drug1Name = drug1Name;
	}

	public String getDrug1Name() {
		return drug1Name;
	}

	/**
	 * The first call stores the name as given; each later call appends ", " and the name, so "A"
	 * then "B" yields "A, B". There is no way to reset the list.
	 */
	public void addDrug1BrandName(String brandName) {
		if(drug1BrandNames==null) drug1BrandNames=brandName;
		else drug1BrandNames = drug1BrandNames + ", " + brandName;  //TODO: i18n
	}

	public String getDrug1BrandNames() {
		return drug1BrandNames;
	}

	public void setDrug2Id(long drug2Id) {
		this.drug2Id = drug2Id;
	}

	public long getDrug2Id() {
		return drug2Id;
	}

	public void setDrug2Name(String drug2Name) {
		this.drug2Name = drug2Name;
	}

	public String getDrug2Name() {
		return drug2Name;
	}

	/**
	 * Same accumulation as addDrug1BrandName, kept separately for the second drug.
	 */
	public void addDrug2BrandName(String brandName) {
		if(drug2BrandNames==null) drug2BrandNames=brandName;
		else drug2BrandNames = drug2BrandNames + ", " + brandName;  //TODO: i18n
	}

	public String getDrug2BrandNames() {
		return drug2BrandNames;
	}

	public void setOnsetDescription(String onsetDescription) {
		this.onsetDescription = onsetDescription;
	}

	public String getOnsetDescription() {
		return onsetDescription;
	}

	public void setDocQualityDescription(String docQualityDescription) {
		this.docQualityDescription = docQualityDescription;
	}

	public String getDocQualityDescription() {
		return docQualityDescription;
	}

	public void setEffect(String effect) {
		this.effect = effect;
	}

	public String getEffect() {
		return effect;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getDetails() {
		return details;
	}
}
