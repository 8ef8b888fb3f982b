/*
 * Gives a sort order for result entries so that entries with the same drug names, concentrations
 * and vehicles end up next to each other.
 */
package com.torleno.ivcompatibilitynative.activity;

import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Ordering;

import java.util.Comparator;

public class SolutionDetailComparator implements Comparator<SolutionsDetail> {
    /**
     * ComparisonChain stops at the first non-zero comparison, so later keys only break ties; two
     * entries with equal first names and first-drug concentrations 1.5 and 2.0 are ordered by
     * concentration, and their vehicles are never compared. Missing vehicles sort after present
     * ones.
     */
    @Override
    public int compare(SolutionsDetail detail1, SolutionsDetail detail2) {
        //for sorting, compare first drug, its concentration and vehicle, then the same for the second drug
        return ComparisonChain.start()
                .compare(detail1.getName(),detail2.getName())
                .compare(detail1.getDrugOneConc(),detail2.getDrugOneConc(), Ordering.natural().nullsLast())
                .compare(detail1.getVehicle1(),detail2.getVehicle1(),Ordering.natural().nullsLast())
                .compare(detail1.getName2(),detail2.getName2())
                .compare(detail1.getDrugTwoConc(),detail2.getDrugTwoConc(),Ordering.natural().nullsLast())
                .compare(detail1.getVehicle2(),detail2.getVehicle2(),Ordering.natural().nullsLast())
                .result();
    }
}
