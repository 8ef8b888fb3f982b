/*
 * Queries IVCompatibilityProvider through the ContentResolver. A selection holding a drug id lists
 * that drug's IV entries. Four selection args ask about a drug combination, giving a cursor or
 * null. setUp must first let a DAO unpack the database file, then register the provider under its
 * authority.
 */
package com.torleno.ivcompatibilitynative.db;

import static org.junit.Assert.*;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProviderTest {
	static final Uri URI = Uri.parse("content://com.selririx.compatibility.IVCompatibilityProvider");
	ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Before
	public void setUp() {
		CompatibilityDaoImpl dao = new CompatibilityDaoImpl();
		dao.setContext(RuntimeEnvironment.getApplication());
		dao.fetchVersion(); // unpacks the database file that the provider opens
		Robolectric.buildContentProvider(IVCompatibilityProvider.class).create("com.selririx.compatibility.IVCompatibilityProvider");
	}

	Cursor query(String... args) {
		return resolver.query(URI, null, null, args, null);
	}

	@Test
	public void drugIdGivesItsIvDrugs() {
		// Drug id 9002 gives both Borazine rows, ids 2 and 3, which share agent 2 and value 102.
		Cursor cursor = resolver.query(URI, null, "9002", null, null);
		StringBuilder rows = new StringBuilder();
		while (cursor.moveToNext()) {
			rows.append(cursor.getString(cursor.getColumnIndex("name"))).append(',')
					.append(cursor.getInt(cursor.getColumnIndex("agent_id"))).append(',')
					.append(cursor.getInt(cursor.getColumnIndex("value_id"))).append(',')
					.append(cursor.getInt(cursor.getColumnIndex("id"))).append(';');
		}
		assertEquals("Borazine,2,102,2;Borazine Sodium,2,102,3;", rows.toString());
	}

	@Test
	public void combinationsGiveACursorOrNull() {
		// Each of the four args is a comma list with one entry per drug, in the same order: ids,
		// agent ids, value ids, names.
		assertNotNull(query("1,2", "1,2", "101,102", "Amberol,Borazine"));
		assertNotNull(query("2,5", "2,4", "102,104", "Borazine,Dulcamine"));
		assertNull(query("5,6", "4,5", "104,105", "Dulcamine,Estravil"));
	}

	@Test
	public void concurrentCombinationQueriesEachGetTheirOwnAnswer() throws Exception {
		// Two threads run the two queries 200 times each, interleaved; each answer must match its
		// own query, so answers must not cross.
		ExecutorService clients = Executors.newFixedThreadPool(2);
		List<Future<Boolean>> answers = new ArrayList<>();
		for (int i = 0; i < 200; i++) {
			answers.add(clients.submit(() -> query("1,2", "1,2", "101,102", "Amberol,Borazine") != null));
			answers.add(clients.submit(() -> query("5,6", "4,5", "104,105", "Dulcamine,Estravil") == null));
		}
		for (Future<Boolean> answer : answers) {
			assertTrue(answer.get());
		}
		clients.shutdown();
	}

	@Test
	public void malformedArgsThrow() {
		try {
			// Only three args are given.
			query("1,2", "1,2", "101,102");
			fail();
		} catch (IllegalArgumentException expected) {
		}
		try {
			// The agent id list has one entry for two drugs.
			query("1,2", "1", "101,102", "Amberol,Borazine");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
