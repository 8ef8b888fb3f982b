/*
 * Tests MonographActivity and CompatibilityResultInfoListAdapter on their own, without starting
 * the app. Results are built by info() and either passed in an intent extra or set on the adapter.
 * They are read back from the page data or through an ExpandableListView.
 */
package com.torleno.ivcompatibilitynative.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.torleno.ivcompatibilitynative.db.CompatibilityResultInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MonographTest {

	/**
	 * Only the id, severity, its description and the two drug names are set; the other fields stay
	 * unset unless a test sets them.
	 */
	static CompatibilityResultInfo info(long docId, int severity, String severityDescription, String drug1, String drug2) {
		CompatibilityResultInfo info = new CompatibilityResultInfo();
		info.setId(docId);
		info.setSeverity(severity);
		info.setSeverityDescription(severityDescription);
		info.setDrug1Name(drug1);
		info.setDrug2Name(drug2);
		return info;
	}

	@Test
	public void showsTheResultAsAPage() {
		CompatibilityResultInfo info = info(7, 2, "Major", "Amberol", "Borazine");
		info.setOnsetDescription("Rapid");
		info.setDocQualityDescription("Good");
		info.setEffect("Haze forms");
		info.setDetails("Give through separate lines");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonographActivity.class)
				.putExtra(MonographActivity.COMPATIBILITY_INFO, info);
		MonographActivity activity = Robolectric.buildActivity(MonographActivity.class, intent).setup().get();
		// The page is read from the activity's monographView field; it names the two drugs joined
		// by " : ".
		String page = shadowOf(activity.monographView).getLastLoadDataWithBaseURL().data;
		for (String shown : new String[] {"Amberol : Borazine", "Major", "Rapid", "Good", "Haze forms", "Give through separate lines"}) {
			assertTrue(shown, page.contains(shown));
		}
	}

	@Test
	public void adapterGroupsResultsBySeverityInFirstSeenOrder() {
		// Severity 2 is seen first, so the Major group comes before Contraindicated (severity 1)
		// even though its number is higher; results 11 and 13 both fall under Major.
		ArrayList<CompatibilityResultInfo> results = new ArrayList<>(List.of(
				info(11, 2, "Major", "Amberol", "Borazine"),
				info(12, 1, "Contraindicated", "Amberol", "Cetrafen"),
				info(13, 2, "Major", "Borazine", "Dulcamine")));
		CompatibilityResultInfoListAdapter adapter = new CompatibilityResultInfoListAdapter(RuntimeEnvironment.getApplication());
		adapter.setCompatibility(results);
		ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
		list.setAdapter(adapter);
		assertEquals(List.of("Major: Amberol : Borazine", "Major: Borazine : Dulcamine", "Contraindicated: Amberol : Cetrafen"),
				AppDriver.rows(list));
		// Group ids are severities and child ids are the result ids, e.g. child 1 of group 0 is
		// result 13.
		assertEquals(2, adapter.getGroupId(0));
		assertEquals(1, adapter.getGroupId(1));
		assertEquals(13, adapter.getChildId(0, 1));
		assertEquals(12, adapter.getChildId(1, 0));
	}
}
