/*
 * Tests the compatibility screens end to end under Robolectric. Each test starts the app past the
 * licence page and selects drugs on the search screen through SearchTest.searchWithSelected. It
 * then presses the check button and follows the started activity with AppDriver.next. One selected
 * drug leads to SingleCompatibilityActivity and several lead to MultipleCompatibilityActivity.
 * Tapping a result row either shows a dialog or opens a detail screen, whose study cards are read
 * as row texts joined by " | ".
 */
package com.torleno.ivcompatibilitynative.activity;

import static com.torleno.ivcompatibilitynative.activity.AppDriver.*;
import static com.torleno.ivcompatibilitynative.activity.SearchTest.searchWithSelected;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.selririx.compatibility.R;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityTest {

	/**
	 * The cache is cleared through a static call, so it can outlive one test's activities;
	 * clearing it first makes each test read the database again.
	 */
	@Before
	public void clearCache() {
		CachedCompatibilityDaoImpl.clearCachedData();
	}

	/**
	 * Every result screen is read through its first ExpandableListView, and the helpers below
	 * query that list's adapter directly rather than the drawn rows.
	 */
	static ExpandableListView results(Activity screen) {
		return find(screen.getWindow().getDecorView(), ExpandableListView.class).get(0);
	}

	/** "group: title result" for each result row, footers left out. */
	static List<String> resultRows(Activity screen) {
		// The group header view is cast to TextView and each child to SingleDrug, so a row reads
		// as group, title and result letter, e.g. "Common Solutions: Dextrose 5% C".
		ExpandableListAdapter adapter = results(screen).getExpandableListAdapter();
		List<String> rows = new ArrayList<>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			String group = ((TextView) adapter.getGroupView(g, true, null, results(screen))).getText().toString();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				SingleDrug row = (SingleDrug) adapter.getChild(g, c);
				// Footer children are dropped here, which is why the footer text is checked
				// separately through AppDriver.rows, which keeps them.
				if (!row.isFooter()) {
					rows.add(group + ": " + row.getTitle() + " " + row.getResultImage());
				}
			}
		}
		return rows;
	}

	/** Taps the result row of that title, as onChildClick gets it. */
	static void tapResult(Activity screen, String title) {
		ExpandableListAdapter adapter = results(screen).getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				if (title.equals(((SingleDrug) adapter.getChild(g, c)).getTitle())) {
					((ExpandableListView.OnChildClickListener) screen).onChildClick(results(screen), null, g, c, c);
					idle();
					return;
				}
			}
		}
		// Reached only when no child of any group has that title.
		fail("no result " + title);
	}

	static Activity checkCompatibility(int... drugPositions) throws Exception {
		SearchActivity search = searchWithSelected(drugPositions);
		// Positions index the full drug list as shown before the tab switch, and the button label
		// must match exactly for press to find it.
		press(search, "Check Compatibility (all)");
		return next(search);
	}

	@Test
	public void oneDrugShowsSolutionsYSiteAndAdmix() throws Exception {
		// Position 0 is Amberol in the sorted list that SearchTest checks, so the single-drug
		// screen opens for Amberol.
		Activity single = checkCompatibility(0);
		assertTrue(single instanceof SingleCompatibilityActivity);
		assertTrue(texts(single).contains("Amberol"));
		assertEquals(Arrays.asList("Common Solutions: Dextrose 5% C", "Common Solutions: Lactated Ringer's V",
				"Common Solutions: Sodium chloride 0.9% I", "Common Solutions: Sterile water N",
				"Other Solutions: Mannitol 20% U"), resultRows(single));
		// AppDriver.rows keeps footers, so with the five result rows before it, the footer of the
		// Other Solutions group lands at index 5.
		assertTrue(rows(results(single)).get(5).startsWith("Other Solutions: No other drug-solution combinations have been tested."));

		tapResult(single, "Sterile water");
		// The Sterile water row, whose result letter is N, opens a dialog instead of a detail
		// screen.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Not Tested"));

		// Tabs 1 and 2 refill the same expandable list with Y-Site and then Admixture results.
		clickTab(single, 1);
		assertEquals(Arrays.asList("Y-Site: Borazine V", "Y-Site: Cetrafen C"), resultRows(single));
		clickTab(single, 2);
		assertEquals(Arrays.asList("Admixture: Cetrafen I"), resultRows(single));
	}

	@Test
	public void severalDrugsShowTheirCombinations() throws Exception {
		// Positions 0, 1 and 3 are Amberol, Borazine and Cetrafen, so the Y-Site tab shows the
		// three pairs of those drugs.
		Activity multiple = checkCompatibility(0, 1, 3);
		assertTrue(multiple instanceof MultipleCompatibilityActivity);
		assertTrue(texts(multiple).contains("Drug Combinations"));
		assertEquals(Arrays.asList("Y-Site: Amberol - Borazine V", "Y-Site: Amberol - Cetrafen C",
				"Y-Site: Borazine - Cetrafen U"), resultRows(multiple));
		clickTab(multiple, 1);
		assertEquals(Arrays.asList("Admixture: Amberol - Cetrafen I"), resultRows(multiple));

		// On this screen a pair row opens a detail activity; its action-bar subtitle is the tab
		// name followed by a space.
		tapResult(multiple, "Amberol - Cetrafen");
		Activity detail = next(multiple);
		assertEquals("Admixture ", detail.getActionBar().getSubtitle().toString());
		assertTrue(texts(detail).containsAll(Arrays.asList("Amberol", "Cetrafen")));
		assertTrue(rows(list(detail)).get(0).contains("Test solution: Dextrose 5%"));
	}

	@Test
	public void detailsShowEachStudyOfTheChosenPair() throws Exception {
		Activity single = checkCompatibility(0);
		clickTab(single, 1);
		tapResult(single, "Borazine");
		Activity detail = next(single);
		assertEquals("Y-Site ", detail.getActionBar().getSubtitle().toString());
		List<String> cards = rows(list(detail));
		// Two study cards plus a closing "Powered by" card make three rows.
		assertEquals(3, cards.size());
		assertTrue(cards.get(0).contains("4 mg/mL in Dextrose 5%"));
		for (String label : Arrays.asList("Storage:", "Study Period:", "Container:", "Physical Compatibility:", "Chemical Stability:")) {
			assertTrue(label, cards.get(0).contains(label));
		}
		// The second study's card carries no Chemical Stability label, while the first card
		// carries all five labels.
		assertTrue(cards.get(1).contains("8 mg/mL") && !cards.get(1).contains("Chemical Stability:"));
		assertTrue(cards.get(2).contains("Powered by"));

		find(detail.getWindow().getDecorView(), TextView.class).stream()
				.filter(view -> "Borazine".contentEquals(view.getText())).findFirst().get().performClick();
		idle();
		assertEquals("Borazine", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// the vehicle of the later of two studies, the only one that has a vehicle, is in its label
		tapResult(single, "Cetrafen");
		assertTrue(rows(list(next(single))).stream().anyMatch(card -> card.contains("2 mg/mL in Sodium chloride 0.9%")));
	}

	@Test
	public void leavingDetailsWhileTheyLoadClosesTheirDialog() throws Exception {
		Activity single = checkCompatibility(0);
		tapResult(single, "Lactated Ringer's");
		ShadowPausedAsyncTask.overrideExecutor(load -> { }); // the load never ends
		// The activity is built from the last started intent instead of through next(), because
		// next() runs tasks in place and the load would finish.
		ActivityController<SolutionsDetailActivity> detail = Robolectric.buildActivity(SolutionsDetailActivity.class, lastStarted(single)).setup();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The activity goes through pause, stop and destroy in lifecycle order; the loading dialog
		// must be dismissed by then.
		detail.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void solutionDetailsAndLegend() throws Exception {
		Activity single = checkCompatibility(0);
		tapResult(single, "Lactated Ringer's");
		Activity detail = next(single);
		assertEquals("Solutions ", detail.getActionBar().getSubtitle().toString());
		List<String> cards = rows(list(detail));
		// Each solution card begins with the drug name, a space and a line break, then the
		// concentration; here the 2 mg/mL study comes before the 8 mg/mL one.
		assertTrue(cards.get(0).startsWith("Amberol \n2 mg/mL") && cards.get(1).startsWith("Amberol \n8 mg/mL"));

		// The legend menu item starts LegendActivity, which lists the five result meanings in a
		// fixed order.
		shadowOf(detail).clickMenuItem(R.id.action_legend);
		Activity legend = next(detail);
		assertTrue(legend instanceof LegendActivity);
		assertEquals(Arrays.asList("Compatible in tested study parameters", "Incompatible in tested study parameters",
				"Variable in tested study parameters", "Uncertain in tested study parameters", "Not Tested"),
				rows(list(legend)));
	}
}
