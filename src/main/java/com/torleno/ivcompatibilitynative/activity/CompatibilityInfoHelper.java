package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.util.ArrayList;
import java.util.List;

public class CompatibilityInfoHelper {

    // Package of the Drug Info app whose provider returned results
    public static String whichAppToStartForInfo = "";

    private CompatibilityInfoHelper() {

    }

    // --- Public Methods

    //this method is to get the final drug list from CP
    public static List<DrugSummaryInfo> finalDrugListFromCp(Context context, List<DrugSummaryInfo> drugSummaryInfoList) {

        return checkSelectedDrugWithCP(context, drugSummaryInfoList);

    }

    //To find out which of the selected drugs are available in DrugInfo
    private static List<DrugSummaryInfo> checkSelectedDrugWithCP(Context context, List<DrugSummaryInfo> drugSummaryInfoList) {
        // The comma-joined drug ids are passed as the selection string, e.g. ids 12 and 40 become
        // "12,40".
        ArrayList<String> drugSummaryList = selectedDrugToDrugSummaryList(drugSummaryInfoList, 1);
        String finalArray = TextUtils.join(",", drugSummaryList);
        return cursorResultsFromCP(context, finalArray, drugSummaryInfoList);
    }

    //To get the list of drugId which shows available
    private static List<DrugSummaryInfo> cursorResultsFromCP(Context context, String finalSelectedDrugList, List<DrugSummaryInfo> drugSummaryInfoList) {
        ArrayList<Long> listOfDrugId = new ArrayList<>();
        Cursor mCursorforCustomerVersionDB = null;
        Cursor mCursorforPaidVersionDB = null;
        try {
            // An empty selection skips both queries and yields an empty result list.
            if (!finalSelectedDrugList.isEmpty()) {

                // Both versions are queried; results from the paid version take preference
                mCursorforCustomerVersionDB = context.getContentResolver().query(Uri.parse(CompatibilityConstants.DRUG_INFO_CUSTOMER_CONTENT_URI), null, finalSelectedDrugList, null, null);
                mCursorforPaidVersionDB = context.getContentResolver().query(Uri.parse(CompatibilityConstants.DRUG_INFO_PAID_CONTENT_URI), null, finalSelectedDrugList, null, null);

                // Both cursors are queried, but only the paid cursor is read when it has rows.
                if (mCursorforPaidVersionDB != null && mCursorforPaidVersionDB.getCount() > 0) {
                    whichAppToStartForInfo = CompatibilityConstants.DRUG_INFO_PAID_PACKAGE_NAME;
                    while (mCursorforPaidVersionDB.moveToNext()) {
                        listOfDrugId.add(mCursorforPaidVersionDB.getLong(0));
                    }
                } else if (mCursorforCustomerVersionDB != null && mCursorforCustomerVersionDB.getCount() > 0) {
                    whichAppToStartForInfo = CompatibilityConstants.DRUG_INFO_FREE_PACKAGE_NAME;
                    while (mCursorforCustomerVersionDB.moveToNext()) {
                        listOfDrugId.add(mCursorforCustomerVersionDB.getLong(0));
                    }
                }
            }
        } catch (SecurityException e) {
            //the provider may refuse access; the drugs are then treated as unavailable
        } finally {
            if (mCursorforCustomerVersionDB != null) mCursorforCustomerVersionDB.close();
            if (mCursorforPaidVersionDB != null) mCursorforPaidVersionDB.close();
        }

        // A SecurityException leaves the id list empty, so the result is an empty list rather than
        // the marked input.
        return finalDrugSummaryList(listOfDrugId, drugSummaryInfoList);
    }

    //To mark the drugs whose drugId was returned by the CP
    private static List<DrugSummaryInfo> finalDrugSummaryList(ArrayList<Long> drugIdList, List<DrugSummaryInfo> drugSummaryInfoList) {
        DrugSummaryInfo mDrugInfo;
        // When no ids matched, a new empty list is returned instead of the input list, so callers
        // lose every drug.
        if (drugIdList.isEmpty()) return new ArrayList<>();
        else {
            for (int i = 0; i < drugSummaryInfoList.size(); i++) {
                mDrugInfo = drugSummaryInfoList.get(i);
                for (Long drugId : drugIdList) {
                    // The boxed Long is unboxed for the comparison, so this compares values.
                    if (drugId == mDrugInfo.getDrugId()) {
                        // Found in Drug Info: the drug stays selectable in the list screen.
                        mDrugInfo.setDrugAvailable(true);
                    }
                }
            }
            return drugSummaryInfoList;
        }
    }

    //Method will convert selectedDrugList to arrayList of DrugId strings
    public static ArrayList<String> selectedDrugToDrugSummaryList(List<DrugSummaryInfo> selectedDrugList, int key) {
        ArrayList<String> drugSummaryInfoList = new ArrayList<>();
        for (DrugSummaryInfo drugSummaryInfo : selectedDrugList) {
            // Only key 1 produces output; any other key returns an empty list.
            if (key == 1) {
                drugSummaryInfoList.add(String.valueOf(drugSummaryInfo.getDrugId()));
            }
        }

        return drugSummaryInfoList;
    }

}
