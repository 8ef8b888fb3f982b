/*
 * Holds one compatibility result as strings and numbers filled through setters, and turns it into
 * the HTML fragments a row view renders. Solution results use the single-drug title; Y-site and
 * admixture results also carry a second drug, per-drug dosing labels and a test solution, shown by
 * the longer title. The concentrations and vehicles are sort keys read by the comparator, and
 * getSolutionDetails supplies the labeled detail lines.
 */
package com.torleno.ivcompatibilitynative.activity;

import java.util.ArrayList;

public class SolutionsDetail {

    private String iv_id;
    private String name, concentration, result, result_image, storage, study_period, container, compatibility, stability;

    //additional variables for Y site /admixtures
    private String name2,resultDosingLabelText1 = "",resultDosingLabelText2 = "";
    private String test_solution = "";
    /**
     * Primitive doubles default to 0.0 when never set, so an unset concentration sorts as zero.
     */
    private double drugOneConc,drugTwoConc;
    private String vehicle1,vehicle2;

    public double getDrugOneConc() {
        return drugOneConc;
    }

    public void setDrugOneConc(double drugOneConc) {
        this.drugOneConc = drugOneConc;
    }

    public double getDrugTwoConc() {
        return drugTwoConc;
    }

    public void setDrugTwoConc(double drugTwoConc) {
        this.drugTwoConc = drugTwoConc;
    }

    public String getVehicle1() {
        return vehicle1;
    }

    public void setVehicle1(String vehicle1) {
        this.vehicle1 = vehicle1;
    }

    public String getVehicle2() {
        return vehicle2;
    }

    public void setVehicle2(String vehicle2) {
        this.vehicle2 = vehicle2;
    }

    public String getIv_id() {
        return iv_id;
    }

    public void setIv_id(String iv_id) {
        this.iv_id = iv_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null becomes empty so the solutions title shows nothing instead of the text null under the
     * name.
     */
    public String getConcentration() {
        return concentration == null ? "" : concentration;
    }

    public void setConcentration(String concentration) {
        this.concentration = concentration;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult_image() {
        return result_image;
    }

    public void setResult_image(String result_image) {
        this.result_image = result_image;
    }

    public String getStorage() {
        return storage;
    }

    public void setStorage(String storage) {
        this.storage = storage;
    }

    public String getStudy_period() {
        return study_period;
    }

    public void setStudy_period(String study_period) {
        this.study_period = study_period;
    }

    public String getContainer() {
        return container;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public String getCompatibility() {
        return compatibility;
    }

    public void setCompatibility(String compatibility) {
        this.compatibility = compatibility;
    }

    public String getStability() {
        return stability;
    }

    public void setStability(String stability) {
        this.stability = stability;
    }

    /**
     * Produces a bold name, a line break, then the concentration: name X with concentration 5
     * mg/mL gives "<b>X </b><br />5 mg/mL".
     */
    public String getTitleSolutions(){
        StringBuilder builder = new StringBuilder();
        builder.append("<b>").append(getName())
                .append(" </b><br />")
                .append(getConcentration());

        return builder.toString();
    }


    //this is for ySite/admix
    public String getTitleYSiteAdmix(){
        // Stacks five lines: bold first name, its dosing label, bold second name, its dosing
        // label, then the bold test solution; the leading space before each bold tag is part of
        // the output.
        StringBuilder builder = new StringBuilder();
        builder.append(" <b>").append(getName())
                .append(" </b><br />")
                .append(getResultDosingLabelText1())
                .append(" <b><br />")
                .append(getName2())
                .append(" </b><br />")
                .append(getResultDosingLabelText2())
                .append("<br />")
                .append(" <b>")
                .append(getTest_solution())
                .append(" </b>");
        return builder.toString();
    }

    /**
     * Storage, study period and container always add an entry, with just the bold label when the
     * value is null, while compatibility and stability are added only when present, so the list
     * holds three to five entries in that order.
     */
    public ArrayList<String> getSolutionDetails(){
        ArrayList<String> details = new ArrayList<>();

        if(getStorage() != null){
            details.add("<b> Storage: </b><br />"+getStorage());
        }else {
            details.add("<b> Storage: </b>");
        }

        if(getStudy_period() != null){
            details.add("<b> Study Period: </b><br />"+getStudy_period());
        }else {
            details.add("<b> Study Period: </b>");
        }

        if(getContainer() != null){
            details.add("<b> Container: </b><br />"+getContainer());
        }else {
            details.add("<b> Container: </b>");
        }

        if(getCompatibility() != null){
            details.add("<b> Physical Compatibility: </b><br />"+getCompatibility());
        }
        if(getStability() != null){
            details.add("<b> Chemical Stability: </b><br />"+getStability());
        }

        return  details;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }

    public String getResultDosingLabelText1() {
        return resultDosingLabelText1 == null ? "" : resultDosingLabelText1;
    }

    public void setResultDosingLabelText1(String resultDosingLabelText1) {
        this.resultDosingLabelText1 = resultDosingLabelText1;
    }

    public String getResultDosingLabelText2() {
        return resultDosingLabelText2 == null ? "" : resultDosingLabelText2;
    }

    public void setResultDosingLabelText2(String resultDosingLabelText2) {
        this.resultDosingLabelText2 = resultDosingLabelText2;
    }

    public String getTest_solution() {
        return test_solution == null ? "" : test_solution;
    }

    public void setTest_solution(String test_solution) {
        this.test_solution = test_solution;
    }
}
