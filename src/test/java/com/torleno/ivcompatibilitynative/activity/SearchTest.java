/*
 * Tests the drug search screen: listing drugs, filtering them after a delay, the debug text
 * command, selecting and deselecting drugs, the Selected Drugs tab with delete and Clear All, and
 * the notice shown to password and free customers. Selections are checked both on screen and in
 * the database through the selected_agents query, so a test sees whether the screen stored them.
 * CompatibilityTest reuses searchWithSelected to reach the check button.
 */
package com.torleno.ivcompatibilitynative.activity;

import static com.torleno.ivcompatibilitynative.activity.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.widget.TabToggleButton;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	/**
	 * Returns the stored selections sorted by name, ignoring case, in the columns that
	 * fetchSelectedDrugSummary reads.
	 */
	static final String SELECTED_QUERY = "SELECT name, agent_id, locked, id FROM selected_agents order by name COLLATE NOCASE";

	@Before
	public void clearCache() {
		CachedCompatibilityDaoImpl.clearCachedData();
	}

	static void type(SearchActivity search, String text) {
		find(search.getWindow().getDecorView(), EditText.class).get(0).setText(text);
		// Idling runs the 250 ms delay, so the list is already filtered when this returns.
		idle();
	}

	/** Selects the drug list's rows at these positions and opens the Selected Drugs tab. */
	static SearchActivity searchWithSelected(int... positions) throws Exception {
		// Each tap toggles a drug, so repeating a position deselects it; with no positions the tab
		// opens with nothing selected, which shows an alert.
		SearchActivity search = startToSearch();
		for (int position : positions) {
			tap(list(search), position);
		}
		clickTab(search, 1);
		return search;
	}

	static List<DrugSummaryInfo> selectedInDatabase() {
		CompatibilityDaoImpl dao = new CompatibilityDaoImpl();
		dao.setContext(RuntimeEnvironment.getApplication());
		return dao.fetchSelectedDrugSummary(SELECTED_QUERY);
	}

	@Test
	public void searchListsAndFiltersTheDrugs() throws Exception {
		SearchActivity search = startToSearch();
		List<String> all = Arrays.asList("Amberol", "Borazine", "Borazine Sodium", "Cetrafen", "Dulcamine", "Estravil");
		assertEquals(all, rows(list(search)));

		find(search.getWindow().getDecorView(), EditText.class).get(0).setText("E");
		// Without idle() the delayed filter has not run yet.
		assertEquals("filters only after 250 ms", all, rows(list(search)));
		idle();
		// Estravil starts with E and comes first; the others only contain an e and follow in their
		// usual order.
		assertEquals(Arrays.asList("Estravil", "Amberol", "Borazine", "Borazine Sodium", "Cetrafen", "Dulcamine"), rows(list(search)));

		type(search, "zzz");
		assertTrue(texts(search).contains("No Data Available"));

		// The first ImageButton clears the search text, which brings back all six drugs and hides
		// the empty message.
		find(search.getWindow().getDecorView(), ImageButton.class).get(0).performClick();
		idle();
		assertEquals(all, rows(list(search)));
		assertFalse(texts(search).contains("No Data Available"));
	}

	@Test
	public void debugTextGoesToTheDebugCommandsAndFiltersNothing() throws Exception {
		SearchActivity search = startToSearch();
		// Text starting with "$debug" goes to the debug commands instead of the filter, so all six
		// rows stay.
		type(search, "$debug nosuch");
		assertEquals("Unknown debug command: nosuch", ShadowToast.getTextOfLatestToast());
		assertEquals(6, list(search).getAdapter().getCount());
	}

	@Test
	public void tapTogglesTheDrugAndRefusesASecondNameOfIt() throws Exception {
		SearchActivity search = startToSearch();
		// Row 1 is Borazine; selecting it turns its icon into the checkmark and raises the count
		// in the tab label.
		tap(list(search), 1);
		View row = list(search).getAdapter().getView(1, null, list(search));
		ImageView icon = find(row, ImageView.class).get(0);
		assertEquals(R.drawable.checkmark, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(texts(search).contains("Selected Drugs (1)"));

		// Row 2, Borazine Sodium, is refused because Borazine is already selected, and the count
		// stays at 1.
		tap(list(search), 2);
		assertEquals("The drug you have selected, Borazine Sodium , has already been selected under a different name: Borazine",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(texts(search).contains("Selected Drugs (1)"));

		// A second tap on Borazine deselects it, bringing back the add icon and a count of 0.
		tap(list(search), 1);
		icon = find(list(search).getAdapter().getView(1, null, list(search)), ImageView.class).get(0);
		assertEquals(R.drawable.button_add, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(texts(search).contains("Selected Drugs (0)"));
	}

	@Test
	public void selectedDrugsTabListsDeletesAndClears() throws Exception {
		// Tapped in the order Cetrafen, Amberol, Dulcamine, the drugs are listed on the tab sorted
		// by name.
		SearchActivity search = searchWithSelected(3, 0, 4);
		assertEquals(Arrays.asList("Amberol", "Cetrafen", "Dulcamine"), rows(list(search)));
		assertEquals(3, selectedInDatabase().size());

		// getChildAt returns the row that is on screen, unlike getView, which builds a new one; so
		// the delete button's change of visibility shows on this same view.
		View row = list(search).getChildAt(0);
		Button delete = find(row, Button.class).get(0);
		assertFalse(delete.isShown());
		// Tapping the row's icon reveals its delete button, and the delete removes Amberol from
		// both the screen and the database.
		find(row, ImageView.class).get(0).performClick();
		idle();
		assertTrue(delete.isShown());
		delete.performClick();
		idle();
		assertEquals(Arrays.asList("Cetrafen", "Dulcamine"), rows(list(search)));
		assertTrue(texts(search).contains("Selected Drugs (2)"));
		assertEquals(2, selectedInDatabase().size());

		// Clear All empties the selection and switches back to the first tab.
		press(search, "Clear All");
		assertTrue(find(search.getWindow().getDecorView(), TabToggleButton.class).get(0).isChecked());
		assertTrue(texts(search).contains("Selected Drugs (0)"));
		assertEquals(0, selectedInDatabase().size());
	}

	@Test
	public void selectedDrugsTabWithNoneSelectedAsksForADrug() throws Exception {
		SearchActivity search = searchWithSelected();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please select one or more drugs.", shadowOf(dialog).getMessage());
		// Confirming the alert returns to the first tab.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(find(search.getWindow().getDecorView(), TabToggleButton.class).get(0).isChecked());
	}

	@Test
	public void sunsetNoticeFitsTheCustomerAndExpiresPasswords() throws Exception {
		CompatibilityDaoImpl dao = new CompatibilityDaoImpl();
		dao.setContext(RuntimeEnvironment.getApplication());
		// The customer type is stored before start; for a password customer the search screen
		// shows the Important Update notice and marks the stored password as expired.
		dao.persistCustomerType("password");
		SearchActivity search = startToSearch();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Important Update", shadowOf(notice).getTitle());
		assertTrue(shadowOf(notice).getMessage().toString().contains("Please access the app passwords"));
		assertTrue(dao.fetchPasswordDetail("SAMPLE-PASS-0001").isExpired());

		// The notice's positive button starts a view intent for a Google Play address.
		notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = lastStarted(search);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("play.google.com"));

		// The customer type is changed to free and the app is started again; this time the notice
		// recommends a licence.
		dao.persistCustomerType("free");
		startToSearch();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("we recommend a license"));
	}
}
