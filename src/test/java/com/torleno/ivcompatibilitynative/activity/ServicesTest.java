/*
 * Drives the app under Robolectric through AppDriver's helpers and checks three services: the
 * subscription refresh the search screen runs in a background thread, the content update offered
 * from zip packages in a temporary folder, and the hand-off to the Drug Info and Drug Interactions
 * apps' providers. Each test resets the static DAO cache and SearchActivity's static thread first,
 * and clears the folder property afterwards. Seeds go in through a fresh CompatibilityDaoImpl
 * before the app starts, so the started app reads them, and results are read back the same way
 * once the app is done.
 */
package com.torleno.ivcompatibilitynative.activity;

import static com.torleno.ivcompatibilitynative.activity.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.ListView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.db.SubscriptionDetails;
import com.torleno.commonandroid.util.PrefUtil;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.otherapps.DrugInfoAppProvider;

/** Jobs 12-14: daily subscription refresh, content update, hand-off to the other apps. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

	/**
	 * The two texts the last row of the info screen's list can show; updateRow returns that row
	 * for comparison.
	 */
	static final String UP_TO_DATE = "Content is up to date", NEW_UPDATE = "New content update is available";

	@Before
	public void reset() {
		// The cache is static, so without this a drug list read in an earlier test would be served
		// to this one.
		CachedCompatibilityDaoImpl.clearCachedData();
		// The refresh thread is kept in a static field, so it is cleared here and each test joins
		// only the thread its own start created.
		SearchActivity.fetchSubscritionThread = null;
	}

	@After
	public void clearFolder() {
		// folder() sets this property; clearing it leaves later tests with no folder, which the
		// content service reads as no update.
		System.clearProperty("content.service.dir");
	}

	/**
	 * Each call gives a new DAO on the application context; it reads and writes the same stores
	 * the started app uses, so seeds made here are seen there.
	 */
	static CompatibilityDaoImpl dao() {
		CompatibilityDaoImpl dao = new CompatibilityDaoImpl();
		dao.setContext(RuntimeEnvironment.getApplication());
		return dao;
	}

	/**
	 * The preferences file in which the refresh keeps lastTimeActionDone.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(SearchActivity.PREFS, Context.MODE_PRIVATE);
	}


	// ---- Job 12: daily subscription refresh

	static SubscriptionDetails startAsSubscriber(Date endDate) throws Exception {
		// The customer type and subscription must be stored before startToSearch, because the
		// refresh started by the search screen reads them.
		dao().persistCustomerType("subscription");
		dao().persistSubscription(new SubscriptionDetails("user", "pw", endDate));
		startToSearch();
		// Waits for the background refresh to finish, so the subscription read back below is the
		// one it left.
		SearchActivity.fetchSubscritionThread.join();
		return dao().fetchSubscription();
	}

	@Test
	public void firstRefreshKeepsTheSeededEndDateWhenRefusedAndPersistsTheTime() throws Exception {
		// A null end date is stored, yet after the refused refresh the end date read back is 31
		// December 2022.
		SubscriptionDetails details = startAsSubscriber(null);
		Calendar end = Calendar.getInstance();
		end.setTime(details.getEndDateAsDate());
		// Calendar.MONTH counts from zero, so it is compared with the DECEMBER constant rather
		// than 12.
		assertEquals(List.of(2022, Calendar.DECEMBER, 31),
				List.of(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH)));
		assertEquals("user", details.getUsername());
		assertTrue(prefs().contains("lastTimeActionDone"));
	}

	@Test
	public void refreshWithinADayKeepsTheEndDateAndUpdatesTheTime() throws Exception {
		// 3_600_000 ms is one hour, so the last refresh lies within the past day.
		long hourAgo = System.currentTimeMillis() - 3_600_000;
		prefs().edit().putLong("lastTimeActionDone", hourAgo).commit();
		Date end = new GregorianCalendar(2030, Calendar.JANUARY, 1).getTime();
		assertEquals(end, startAsSubscriber(end).getEndDateAsDate());
		// The stored time must have been rewritten with a later value than the one seeded an hour
		// back.
		assertTrue(prefs().getLong("lastTimeActionDone", 0) > hourAgo);
	}

	@Test
	public void freeCustomerGetsNoRefresh() throws Exception {
		// No customer type is stored, so the DAO gives its default of free; the thread is still
		// started and joined, but it must leave no time behind.
		startToSearch();
		SearchActivity.fetchSubscritionThread.join();
		assertFalse(prefs().contains("lastTimeActionDone"));
	}

	// ---- Job 13: content update

	/** A content service folder holding empty packages of those names. */
	static File folder(String... packages) throws Exception {
		// The content service looks only at file names, so empty files are enough for tests that
		// expect no update.
		File folder = Files.createTempDirectory("content").toFile();
		for (String name : packages) {
			assertTrue(new File(folder, name).createNewFile());
		}
		// This is the property the content service reads to find its packages.
		System.setProperty("content.service.dir", folder.getPath());
		return folder;
	}

	/** The info screen opened from the started app's search through its info menu item. */
	static InfoActivity startToInfo() throws Exception {
		SearchActivity search = startToSearch();
		// clickMenuItem returns true only when the activity handled the item.
		assertTrue(shadowOf(search).clickMenuItem(R.id.action_info));
		return next(search);
	}

	static String updateRow(InfoActivity info) {
		// The update status is always the last row of the info list.
		List<String> rows = rows(list(info));
		return rows.get(rows.size() - 1);
	}

	@Test
	public void newerContentIsOfferedAndInstalledOnRequest() throws Exception {
		// The unpacked database file must exist before it can be copied as the base of the update
		// package.
		Robolectric.buildActivity(MainActivity.class).setup(); // first start unpacks the content
		File db = File.createTempFile("iMDX", ".sqlite");
		Files.copy(Paths.get(dao().getDbPathname()), db.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		// Changing the version and renaming Amberol makes the installed copy distinguishable from
		// the sample content.
		sql.execSQL("UPDATE app_about SET version='2.0-sample'");
		sql.execSQL("UPDATE iv_drug_agent_idx SET name='Amberol New' WHERE name='Amberol'");
		sql.close();
		// The name is content set 39, metadata version 1, update 20270101. No last update is
		// stored, so this package counts as newer.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder(), "39_1_20270101.zip")))) {
			// The database goes into the zip under the entry name iMDX.sqlite.
			zip.putNextEntry(new ZipEntry("iMDX.sqlite"));
			Files.copy(db.toPath(), zip);
		}

		InfoActivity info = startToInfo();
		ListView list = list(info);
		assertEquals(NEW_UPDATE, updateRow(info));
		// Tapping the last row, the update row, starts the update screen.
		tap(list, list.getAdapter().getCount() - 1);
		Activity update = next(info);
		assertTrue(update instanceof InfoActivity.InfoUpdateContentActivity);
		MainActivity main = next(update);

		assertEquals("2.0-sample", dao().fetchVersion());
		// The stored last update becomes the stamp taken from the package name.
		assertEquals("20270101", dao().fetchLastUpdate());
		// After the install, neither the new-update flag nor the update-content flag may be left
		// set.
		assertFalse(PrefUtil.getBooleanValue(main, "new_update_available"));
		assertFalse(PrefUtil.getBooleanValue(main, "update_content"));
		SearchActivity search = next(main); // the drug list is read anew, not from the cache
		assertTrue(rows(list(search)).get(0).startsWith("Amberol New"));
	}

	@Test
	public void noFolderIsUpToDate() throws Exception {
		assertEquals(UP_TO_DATE, updateRow(startToInfo()));
	}

	@Test
	public void packageOfAnotherContentSetIsNoUpdate() throws Exception {
		// The service matches only the prefix 39_1_. 40_1 belongs to another content set and 39_2
		// to another metadata version, so neither is picked.
		folder("40_1_20270101.zip", "39_2_20270101.zip");
		assertEquals(UP_TO_DATE, updateRow(startToInfo()));
	}

	@Test
	public void packageNotNewerThanTheLastUpdateIsNoUpdate() throws Exception {
		// With last update 20270101, the package 20270101 is equal and 20260101 sorts before it,
		// so the newest stays the last update and nothing is offered.
		dao().persistLastUpdate("20270101");
		folder("39_1_20270101.zip", "39_1_20260101.zip");
		assertEquals(UP_TO_DATE, updateRow(startToInfo()));
	}

	// ---- Job 14: hand-off to Drug Info and Drug Interactions

	/** The started app's compatibility screen of Amberol and Borazine. */
	static Activity compatibilityOfAmberolAndBorazine() throws Exception {
		SearchActivity search = startToSearch();
		ListView drugs = list(search);
		// Rows 0 and 1 of the search list are Amberol and Borazine; tab 1 holds the button that
		// checks the selected drugs.
		tap(drugs, 0);
		tap(drugs, 1);
		clickTab(search, 1);
		press(search, "Check Compatibility (all)");
		Activity compat = next(search);
		assertTrue(compat instanceof MultipleCompatibilityActivity);
		return compat;
	}

	/**
	 * Presses the button by its text and returns the activity it started.
	 */
	static Activity open(Activity compat, String button) {
		press(compat, button);
		return next(compat);
	}

	/** The activity that a tap on the row starts, or null. */
	static Intent tapAndGetStarted(Activity activity, int position) {
		// Drains the intents the shadow recorded earlier, so the intent read after the tap can
		// only come from the tap.
		while (shadowOf(activity).getNextStartedActivity() != null) {
			// forget the activities started before
		}
		tap(list(activity), position);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void handOffToDrugInfoAndDrugInteractions() throws Exception {
		// Registers the other apps' providers. Without this, the compatibility screen offers no
		// hand-off buttons.
		OtherApps.install();
		Activity compat = compatibilityOfAmberolAndBorazine();
		assertTrue(texts(compat).containsAll(List.of("Drug Info", "Drug Interactions")));

		Activity docs = open(compat, "Drug Info");
		assertTrue(docs instanceof CompatiblityDocListActivity);
		assertEquals(List.of("Amberol", "Borazine"), rows(list(docs)));
		assertTrue(list(docs).getAdapter().isEnabled(0));
		Intent started = tapAndGetStarted(docs, 0);
		assertEquals(OtherApps.DRUG_INFO_PACKAGE, started.getComponent().getPackageName());
		// Amberol is handed to Drug Info with drug id 9001, passed as a string extra.
		assertEquals("9001", started.getStringExtra("DrugId"));

		Activity ints = open(compat, "Drug Interactions");
		assertTrue(ints instanceof CompatibilityIntListActivity);
		assertEquals(List.of("Amberol", "Borazine"), rows(list(ints)));
		assertTrue(list(ints).getAdapter().isEnabled(0));
		// Borazine is not offered to Drug Interactions, so its row is disabled and tapping it
		// starts nothing.
		assertFalse(list(ints).getAdapter().isEnabled(1));
		assertNull(tapAndGetStarted(ints, 1));
		started = tapAndGetStarted(ints, 0);
		assertEquals(OtherApps.DRUG_INTERACTIONS_PACKAGE, started.getComponent().getPackageName());
		// Drug Interactions gets the ids as a string list named DrugId inside the SelectedDrugList
		// bundle.
		assertEquals(List.of("9001"), started.getBundleExtra("SelectedDrugList").getStringArrayList("DrugId"));
	}

	/** Drug Info's stand-in, keeping the cursors that it answers with. */
	public static class KeptCursorsDrugInfo extends DrugInfoAppProvider {
		/**
		 * The list is static so the test can see the cursors of the provider instance that
		 * Robolectric creates.
		 */
		static final List<Cursor> answered = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
			answered.add(cursor);
			return cursor;
		}
	}

	@Test
	public void drugInfoAnswersAreClosedOnceRead() throws Exception {
		// Only Drug Info's provider is registered, under the authority the app asks, and it is
		// this cursor-keeping subclass.
		Robolectric.buildContentProvider(KeptCursorsDrugInfo.class).create(OtherApps.DRUG_INFO_PACKAGE + ".DrugInfoPaidProvider");
		assertTrue(texts(compatibilityOfAmberolAndBorazine()).contains("Drug Info"));
		// The list must be non-empty, otherwise the loop below would check nothing.
		assertFalse(KeptCursorsDrugInfo.answered.isEmpty());
		for (Cursor cursor : KeptCursorsDrugInfo.answered) {
			assertTrue(cursor.isClosed());
		}
	}

	@Test
	public void drugInfoHandsOffADrugThatDrugInteractionsDoesNotKnow() throws Exception {
		OtherApps.install();
		Activity docs = open(compatibilityOfAmberolAndBorazine(), "Drug Info");
		// Borazine, which Drug Interactions leaves disabled, is still enabled in Drug Info with id
		// 9002.
		assertTrue(list(docs).getAdapter().isEnabled(1));
		assertEquals("9002", tapAndGetStarted(docs, 1).getStringExtra("DrugId"));
	}

	@Test
	public void withoutTheOtherAppsNoHandOffIsOffered() throws Exception {
		// No providers are installed here, so neither button text may appear.
		List<String> texts = texts(compatibilityOfAmberolAndBorazine());
		assertFalse(texts.contains("Drug Info"));
		assertFalse(texts.contains("Drug Interactions"));
	}
}
