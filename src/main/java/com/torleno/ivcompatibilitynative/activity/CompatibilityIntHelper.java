package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.ArrayList;
import java.util.List;

public class CompatibilityIntHelper {

    // Package of the Drug Interactions app whose provider was queried
    public static String whichAppToStartForInt = "";
    /**
     * Public mutable state shared across callers; these helpers never write it.
     */
    public static ArrayList<DrugSummaryInfo> confirmedDrugList = new ArrayList<>();

    private CompatibilityIntHelper() {

    }


    /*Method will return the interactions cursor for the drugs in the selectedDrugList*/
    public static Cursor isInteractionsAvailableForSelectedDrugList(Context context, List<DrugSummaryInfo> selectedDrugList) {

        Cursor mCursor;

        ArrayList<String> drugSummaryInfoList = CompatibilityInfoHelper.selectedDrugToDrugSummaryList(selectedDrugList, 1);
        String finalSelectedDrugString = TextUtils.join(",", drugSummaryInfoList);

        // With more than one drug, no sort order is passed; a single drug sends the
        // multiple-results marker as the sort order.
        if (drugSummaryInfoList.size() > 1) {
            mCursor = getProviderResultsFromInteractions(context, finalSelectedDrugString, null);
        } else {
            mCursor = getProviderResultsFromInteractions(context, finalSelectedDrugString, CompatibilityConstants.IV_COMPAT_MULTIPLE_INTERACTIONS);
        }

        return mCursor;
    }

    private static Cursor getProviderResultsFromInteractions(Context context, String finalSelectedDrugString, String order) {
        Cursor mCursor;
        // The paid provider is tried first, the free one only if that returns no cursor.
        whichAppToStartForInt = CompatibilityConstants.DRUG_INT_PAID_PACKAGE_NAME;
        mCursor = context.getContentResolver().query(Uri.parse(CompatibilityConstants.IV_COMPATIBILITY_TO_DRUG_INT_PAID_CONTENT_URI), null, finalSelectedDrugString, null, order);
        // The free provider is tried only when the paid query returns null, not when it returns an
        // empty cursor.
        if (mCursor == null) {
            whichAppToStartForInt = CompatibilityConstants.DRUG_INT_FREE_PACKAGE_NAME;
            mCursor = context.getContentResolver().query(Uri.parse(CompatibilityConstants.IV_COMPATIBILITY_TO_DRUG_INT_FREE_CONTENT_URI), null, finalSelectedDrugString, null, order);
        }
        return mCursor;
    }


    /**
     * Unlike getProviderResultsFromInteractions, this picks the provider by installed launchable
     * app and returns null when neither app is installed.
     */
    public static Cursor getSingleInteractionResults(Context context, String finalSelectedDrugString) {

        Cursor mCursorResultsforSelectedDrugList = null;
        // if PAID app is installed then it give preference to PAID app even if Free app is installed
        if (CompatibilityConstants.isAppInstalled(context, CompatibilityConstants.DRUG_INT_PAID_PACKAGE_NAME)) {
            whichAppToStartForInt = CompatibilityConstants.DRUG_INT_PAID_PACKAGE_NAME;
            mCursorResultsforSelectedDrugList = context.getContentResolver().query(Uri.parse(CompatibilityConstants.IV_COMPATIBILITY_TO_DRUG_INT_PAID_CONTENT_URI), null, finalSelectedDrugString,
                    null, CompatibilityConstants.IV_COMPAT_MULTIPLE_INTERACTIONS);
        } else if (CompatibilityConstants.isAppInstalled(context, CompatibilityConstants.DRUG_INT_FREE_PACKAGE_NAME)) {
            whichAppToStartForInt = CompatibilityConstants.DRUG_INT_FREE_PACKAGE_NAME;
            mCursorResultsforSelectedDrugList = context.getContentResolver().query(Uri.parse(CompatibilityConstants.IV_COMPATIBILITY_TO_DRUG_INT_FREE_CONTENT_URI), null, finalSelectedDrugString,
                    null, CompatibilityConstants.IV_COMPAT_MULTIPLE_INTERACTIONS);
        }
        return mCursorResultsforSelectedDrugList;
    }

    //Method will fetch interaction cursor results for the selected drug list.
    public static Cursor getMultipleInteractionResults(Context context, String finalSelectedDrugString) {
        return getProviderResultsFromInteractions(context, finalSelectedDrugString, CompatibilityConstants.IV_COMPAT_MULTIPLE_INTERACTIONS);
    }

    /* Method to zero the drugId of every drug in DrugSummaryInfoList that is missing from the Drug CP results*/
    public static List<DrugSummaryInfo> getSortedList(Cursor mCursor, List<DrugSummaryInfo> drugSummaryInfoList) {

        ArrayList<Integer> finalDrugIdList = new ArrayList<>();
        ArrayList<Integer> finalDrugIdListFromDB = new ArrayList<>();


        // Reads the cursor from its current position, so a cursor already moved to the end adds no
        // ids.
        while (mCursor.moveToNext()) {
            finalDrugIdList.add(mCursor.getInt(0));
        }

        for (DrugSummaryInfo temp : drugSummaryInfoList) {
            finalDrugIdListFromDB.add(temp.getDrugId());
        }

        // removeAll leaves ids present in the list but absent from the cursor, e.g. list 5,7,9
        // with cursor 7 leaves 5 and 9.
        finalDrugIdListFromDB.removeAll(finalDrugIdList);

        for (DrugSummaryInfo temp : drugSummaryInfoList) {
            for (int i = 0; i < finalDrugIdListFromDB.size(); i++) {
                // Drugs whose id is already 0 are skipped; zeroing ids changes the input list in
                // place.
                if (temp.getDrugId() == finalDrugIdListFromDB.get(i) && temp.getDrugId() != 0) {
                    // grey out unselect list of drug from Drug cp
                    temp.setDrugId(0);  // set drugId as zero to grey out unselected drug
                }
            }
        }

        return drugSummaryInfoList;
    }


}
