/*
 * A plain holder for five string fields, each with a getter and a setter and no other logic; every
 * field is null until it is set.
 */
package com.torleno.ivcompatibilitynative.activity;

public class DrugIntermediateModel {

    /**
     * title and title2 are independent; nothing ties either one to the other or to iv_id, conc and
     * vehicle.
     */
    private String title;
    private String title2;
    private String iv_id;
    private String conc;
    private String vehicle;

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getTitle() {
        return title;
    }

    public String getIv_id() {
        return iv_id;
    }

    public void setIv_id(String iv_id) {
        this.iv_id = iv_id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConc() {
        return conc;
    }

    public void setConc(String conc) {
        this.conc = conc;
    }

    public String getVehicle() {
        return vehicle;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }
}
