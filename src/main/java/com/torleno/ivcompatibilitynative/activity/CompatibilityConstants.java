/*
 * Holds the intent-extra keys, package names and content URIs that the helpers and activities
 * share for querying the Drug Interactions and Drug Info apps' providers and for launching those
 * apps. It also checks whether a given package can be launched. CompatibilityInfoHelper and
 * CompatibilityIntHelper build their provider queries from these URIs, and the chosen package name
 * later travels in the KEY_APP_TO_START extras.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.content.Context;
import android.content.Intent;

public class CompatibilityConstants {

    static final int ID = 1;

    static final String KEY_DRUG_NAME = "DrugName";

    static final String KEY_DRUG_SUMMARY_INFO_LIST_INT = "DrugSummaryInfoListInt";
    static final String KEY_DRUG_SUMMARY_INFO_LIST_INFO = "DrugSummaryInfoListInfo";

    static final String KEY_IS_DRUG_INT_AVAILABLE = "isDrugIntAvailable";
    static final String KEY_IS_DRUG_INFO_AVAILABLE = "isDrugInfoAvailable";

    static final String KEY_APP_TO_START_INT = "appToStartForDrugInt";
    static final String KEY_APP_TO_START_INFO = "appToStartForDrugInfo";
    static final String KEY_INT_SELECTED_DRUG_LIST = "SelectedDrugList";
    /**
     * Passed as the sort-order argument of the interactions provider queries in
     * CompatibilityIntHelper rather than as an extra key.
     */
    static final String IV_COMPAT_MULTIPLE_INTERACTIONS = "IV_COMPAT_INTERACTION_RESULTS";

    static final String KEY_DRUG_ID = "DrugId";
    static final String KEY_DRUG_GENERIC_NAME = "DrugGenericName";
    static final String KEY_VALUE_ID = "ValueId";
    static final String KEY_AGENT_ID = "AgentId";
    static final String KEY_MULTIPLE_AGENT_ID = "MultipleAgentId";
    static final String KEY_IV_DRUG_NAME = "IVDrugName";
    static final String KEY_IV_ID = "IvId";

    // For Drug Interactions Free and Paid Apps
    static final String DRUG_INT_FREE_PACKAGE_NAME = "com.torleno.druginteractionsnative.customer";
    static final String DRUG_INT_PAID_PACKAGE_NAME = "com.selririx.druginteractions";
    static final String IV_COMPATIBILITY_TO_DRUG_INT_FREE_CONTENT_URI = "content://" + DRUG_INT_FREE_PACKAGE_NAME + "." + "DrugInteractionsProvider";
    static final String IV_COMPATIBILITY_TO_DRUG_INT_PAID_CONTENT_URI = "content://com.torleno.druginteractionsnative.db.DrugInteractionsProvider";

    // For Drug Info Free and Paid Apps
    static final String DRUG_INFO_FREE_PACKAGE_NAME = "com.torleno.druginfonative.customer";
    static final String DRUG_INFO_PAID_PACKAGE_NAME = "com.torleno.druginfonative.paid";
    static final String DRUG_INFO_CUSTOMER_CONTENT_URI = "content://" + DRUG_INFO_FREE_PACKAGE_NAME + "." + "DrugInfoCustProvider";
    static final String DRUG_INFO_PAID_CONTENT_URI = "content://" + DRUG_INFO_PAID_PACKAGE_NAME + "." + "DrugInfoPaidProvider";

    /**
     * The private constructor blocks instantiation, since every member is static.
     */
    private CompatibilityConstants() {
    }


    /**This method determines if an app is installed on the device.
     * @param context the application's context
     * @param packageName the package name of the app
     * @return boolean indicating if the app is installed on the
     * device
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // A package counts as installed only if the package manager returns a launch intent for
        // it. An installed package with no launchable activity therefore returns false.
        Intent mIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (mIntent != null) {
            return true;
        } else {
            return false;
        }

    }


}
