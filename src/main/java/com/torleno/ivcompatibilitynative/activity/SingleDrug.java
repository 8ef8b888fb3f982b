/*
 * A data holder with a getter and setter per field, representing one row of a single-drug list.
 * Rows come from the DAO's fetch methods, while footer rows are new instances with only the footer
 * flag set.
 */
package com.torleno.ivcompatibilitynative.activity;

/**
 * One row of a single-drug list. isFooter marks the extra footer row that ends a list.
 */
public class SingleDrug
{
	private int solutions_id;
	private int result;	
	private String accessorType;
	private String drug2_id;
	/**
	 * A one-letter result code. SingleDrugView maps it to an icon, and "N" marks a combination
	 * that has not been tested.
	 */
	private String resultImage;	
	private String title;
	/**
	 * False by default, so a row becomes a footer only when it is explicitly marked.
	 */
	private boolean isFooter = false;
	private int ivId;
	
	public int getSolutions_id()
	{
		return solutions_id;
	}

	public void setSolutions_id(int solutions_id)
	{
		this.solutions_id = solutions_id;
	}

	public int getResult() 
	{
		return result;
	}

	public void setResult(int result) 
	{
		this.result = result;
	}

	public String getAccessorType()
	{
		return accessorType;
	}

	public void setAccessorType(String accessorType)
	{
		this.accessorType = accessorType;
	}

	public String getResultImage()
	{
		return resultImage;
	}

	public void setResultImage(String resultImage)
	{
		this.resultImage = resultImage;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public boolean isFooter() {
		return isFooter;
	}

	public void setFooter(boolean isFooter) {
		this.isFooter = isFooter;
	}

	public String getDrug2_id() {
		return drug2_id;
	}

	public void setDrug2_id(String drug2_id) {
		this.drug2_id = drug2_id;
	}

	public int getIvId() {
		return ivId;
	}

	public void setIvId(int ivId) {
		this.ivId = ivId;
	}
	
	
}
