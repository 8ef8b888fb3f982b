package com.torleno.ivcompatibilitynative.activity;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.Comparator;

/**
 * Orders rows by first drug name, its concentration and vehicle, then the same three for the
 * second drug.
 */
public class SolutionDetailComparator implements Comparator<SolutionsDetail> {
    /**
     * Names are compared naturally with no null handling, so a null name throws, while null
     * vehicles sort last. Concentrations are primitive doubles, so they are never null.
     */
    @Override
    public int compare(SolutionsDetail myObject, SolutionsDetail t1) {
        //for sorting, compare first drug, its concentration and vehicle, then the same for the second drug
        return ComparisonChain.start()
                .compare(myObject.getName(),t1.getName())
                .compare(myObject.getDrugOneConc(),t1.getDrugOneConc(), Ordering.natural().nullsLast())
                .compare(myObject.getVehicle1(),t1.getVehicle1(),Ordering.natural().nullsLast())
                .compare(myObject.getName2(),t1.getName2())
                .compare(myObject.getDrugTwoConc(),t1.getDrugTwoConc(),Ordering.natural().nullsLast())
                .compare(myObject.getVehicle2(),t1.getVehicle2(),Ordering.natural().nullsLast())
                .result();
    }
}
