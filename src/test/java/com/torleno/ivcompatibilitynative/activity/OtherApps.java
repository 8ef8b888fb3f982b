package com.torleno.ivcompatibilitynative.activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Robolectric;

import standin.otherapps.DrugInfoAppProvider;
import standin.otherapps.DrugInteractionsAppProvider;

/**
 * Installs the stand-ins of the Drug Info and Drug Interactions apps (their paid packages), as a
 * device with those apps would have them: their content providers and their launcher activities.
 */
public class OtherApps {

	/**
	 * Launcher packages registered below.
	 */
	public static final String DRUG_INFO_PACKAGE = "com.torleno.druginfonative.paid";
	public static final String DRUG_INTERACTIONS_PACKAGE = "com.selririx.druginteractions";

	public static void install() {
		// Authority is the package name plus ".DrugInfoPaidProvider".
		Robolectric.buildContentProvider(DrugInfoAppProvider.class).create(DRUG_INFO_PACKAGE + ".DrugInfoPaidProvider");
		// This authority does not share the launcher package name used below.
		Robolectric.buildContentProvider(DrugInteractionsAppProvider.class)
				.create("com.torleno.druginteractionsnative.db.DrugInteractionsProvider");
		addLauncher(DRUG_INFO_PACKAGE);
		addLauncher(DRUG_INTERACTIONS_PACKAGE);
	}

	private static void addLauncher(String packageName) {
		// The launcher class is always the package name plus ".MainActivity".
		ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		// The activity is added first; the filter can only be attached to an activity the package
		// manager already knows.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(launcher);
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(launcher, filter);
	}
}
