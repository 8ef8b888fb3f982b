/*
 * Tests the DAO pair on the sample database: CachedCompatibilityDaoImpl answers through a
 * CompatibilityDaoImpl source. setUp clears the static cache, gives the source its context, then
 * wires it in, in that order, before each test. The SQL constants are query texts that the tests
 * pass to the DAO's fetch methods. select() stores selected drugs the way the search screen does,
 * which fills selected_agents for the queries that read it.
 */
package com.torleno.ivcompatibilitynative.db;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Context;

import com.torleno.commonandroid.db.SubscriptionDetails;
import com.torleno.ivcompatibilitynative.activity.SingleDrug;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * checked is 1 for a row whose id is in selected_agents, which select() fills.
	 */
	static final String SEARCH_QUERY = "select name, agent_id, (SELECT id IN (SELECT id FROM selected_agents)) checked,id, value_id FROM iv_drug_agent_idx order by name COLLATE NOCASE";
	/**
	 * Joins studies of selected agents. HAVING count(*)>1 keeps only studies that matched more
	 * than one selected agent, and their values are joined with " - ", giving a title such as
	 * "Amberol - Borazine".
	 */
	static final String YSITE_QUERY = "SELECT DISTINCT mai.iv_id iv_id, vl.value_id value_id,  s.agent_id, GROUP_CONCAT( vl.value, ' - ') title "
			+ "FROM  iv_mono_agent_int mai,  iv_value_lookup vl,  iv_mono m, selected_agents s "
			+ "WHERE   mai.is_ysite = 1 AND mai.agent_id = s.agent_id AND mai.iv_id = m.iv_id  AND m.sub_section_id IN (1,2,3) "
			+ "AND m.name_id = 1 AND vl.value_id = m.value_id AND vl.value_id != s.value_id "
			+ "AND NOT vl.value in (SELECT title FROM lookup_common_solutions) GROUP BY   mai.iv_id HAVING count(*)>1 ORDER BY title";
	/**
	 * in-clause is not SQL, so the DAO must replace it before running. Rows of sub_section_id 4
	 * give each study's result, read back as the result image.
	 */
	static final String IMAGE_QUERY = "SELECT  m.iv_id iv_id,  vl.value result FROM  iv_mono m,  iv_value_lookup vl "
			+ "WHERE m.iv_id in-clause AND m.value_id = vl.value_id   AND m.sub_section_id = 4 AND m.name_id = 1 ";
	/**
	 * agentId and valueId are not columns; fetchSingleYSiteAdmixResult fills them from its two
	 * string arguments.
	 */
	static final String SINGLE_YSITE_QUERY = "SELECT  mai.iv_id iv_id, vl.value_id value_id, vl.value title FROM  iv_value_lookup vl, iv_mono m, iv_mono_agent_int mai"
			+ " WHERE mai.is_ysite = 1 AND mai.iv_id = m.iv_id AND mai.agent_id =agentId AND vl.value_id = m.value_id"
			+ " AND m.sub_section_id in (1,2,3) AND m.name_id = 1 AND vl.value_id !=valueId ORDER BY title COLLATE NOCASE";

	/**
	 * JUnit makes a new instance for each test, so these fields are fresh every time.
	 */
	Application app = RuntimeEnvironment.getApplication();
	CompatibilityDaoImpl source = new CompatibilityDaoImpl();
	CachedCompatibilityDaoImpl dao = new CachedCompatibilityDaoImpl();

	@Before
	public void setUp() {
		CachedCompatibilityDaoImpl.clearCachedData();
		source.setContext(app);
		dao.setSourceDao(source);
	}

	@Test
	public void jobCallsGiveSampleAndStoredValues() {
		// Nothing is stored at first. Persisting twice keeps only the later value.
		assertNull(dao.fetchLastUpdate());
		dao.persistLastUpdate("20240101");
		dao.persistLastUpdate("20240202");
		assertEquals("20240202", dao.fetchLastUpdate());
		assertFalse(source.fetchAskedAboutEula());
		source.persistAskedAboutEula(true);
		assertTrue(source.fetchAskedAboutEula());
		source.persistLastLogActivity("20240303");
		assertEquals("20240303", source.fetchLastLogActivity());
		assertEquals("1.0-sample", dao.fetchVersion());
		assertEquals("2099-12-31", dao.fetchExpiration());
		dao.persistExpiration("2030-06-30");
		assertEquals("2030-06-30", dao.fetchExpiration());
		assertEquals("free", dao.fetchCustomerType());
		dao.persistCustomerType("password");
		assertEquals("password", dao.fetchCustomerType());
		assertNull(source.fetchCurrentPassword());
		source.persistCurrentPassword("SAMPLE-PASS-0001");
		assertEquals("SAMPLE-PASS-0001", source.fetchCurrentPassword());
		assertFalse(source.fetchPasswordDetail("SAMPLE-PASS-0001").isExpired());
		// With no stored subscription, the details object is still returned, but its username is
		// null.
		assertNull(source.fetchSubscription().getUsername());
		// 1700000000000L is milliseconds since the epoch; the same Date must come back.
		source.persistSubscription(new SubscriptionDetails("jdoe", "secret", new Date(1700000000000L)));
		SubscriptionDetails details = source.fetchSubscription();
		assertEquals("jdoe", details.getUsername());
		assertEquals("secret", details.getPassword());
		assertEquals(new Date(1700000000000L), details.getEndDateAsDate());
		assertFalse(source.wasExpirationTextShownToday(app));
		source.markExpirationTextShownToday(app);
		assertTrue(source.wasExpirationTextShownToday(app));
		// Selected row 1 carries drug id 9001. Row 3 has none and gives 0, though its name
		// Borazine Sodium is still found.
		assertEquals(9001, dao.fetchSelectedDrugId(1));
		assertEquals(0, dao.fetchSelectedDrugId(3));
		assertEquals("Borazine Sodium", dao.fetchSelectedDrugName(3));
	}

	@Test
	public void unknownPasswordIsNullAndExpirationExpiresIt() {
		// An unknown password gives null, and expiring it leaves the known password unexpired.
		assertNull(source.fetchPasswordDetail("NO-SUCH-PASS"));
		source.persistPasswordExpiration("NO-SUCH-PASS");
		assertFalse(source.fetchPasswordDetail("SAMPLE-PASS-0001").isExpired());
		source.persistPasswordExpiration("SAMPLE-PASS-0001");
		assertTrue(source.fetchPasswordDetail("SAMPLE-PASS-0001").isExpired());
	}

	@Test
	public void sunsetExpiresEveryPassword() {
		source.sunsetPasswordExpiration();
		assertTrue(source.fetchPasswordDetail("SAMPLE-PASS-0001").isExpired());
	}

	@Test
	public void passwordAndSubscriptionUserAreStoredEncrypted() {
		source.persistCurrentPassword("SAMPLE-PASS-0001");
		source.persistSubscription(new SubscriptionDetails("jdoe@example.org", "secret", null));
		// Reads the DAO's preferences file raw. Neither plain value may appear anywhere, yet a
		// second DAO decodes both.
		String stored = app.getSharedPreferences("CompatibilityDaoImpl", Context.MODE_PRIVATE).getAll().toString();
		assertFalse(stored, stored.contains("SAMPLE-PASS-0001") || stored.contains("jdoe@example.org"));
		CompatibilityDaoImpl other = new CompatibilityDaoImpl();
		other.setContext(app);
		assertEquals("SAMPLE-PASS-0001", other.fetchCurrentPassword());
		assertEquals("jdoe@example.org", other.fetchSubscription().getUsername());
	}

	@Test
	public void brokenQueryBecomesDaoExceptionAndDaoStaysUsable() {
		try {
			// Invalid SQL comes back as CompatibilityDaoException, and the next call still works.
			dao.fetchSelectedDrugSummary("select nosuch from nowhere");
			fail();
		} catch (CompatibilityDaoException expected) {
		}
		assertEquals("1.0-sample", dao.fetchVersion());
	}

	@Test
	public void drugSummaryIsCachedUntilLastUpdateAndMarksSelectedDrugs() {
		List<DrugSummaryInfo> first = dao.fetchDrugSummary(SEARCH_QUERY);
		// The sample index holds six drugs.
		assertEquals(6, first.size());
		// The second call returns the very same list object from the cache.
		assertSame(first, dao.fetchDrugSummary(SEARCH_QUERY));
		select(1, 1, 101, "Amberol", 3, 2, 102, "Borazine Sodium");
		// Storing a new last update drops the cached list, so the next fetch rereads it and sees
		// the selection.
		dao.persistLastUpdate("20240101");
		List<DrugSummaryInfo> second = dao.fetchDrugSummary(SEARCH_QUERY);
		assertNotSame(first, second);
		List<String> selected = new ArrayList<>();
		for (DrugSummaryInfo info : second) {
			if (info.isSelected()) selected.add(info.getName());
		}
		assertEquals(List.of("Amberol", "Borazine Sodium"), selected);
	}

	@Test
	public void multipleResultMergesStudiesOfAPair() {
		// Nothing is selected yet, so no study matches.
		assertTrue(dao.fetchMultipleResult(YSITE_QUERY, IMAGE_QUERY).isEmpty());
		// Amberol is agent 1 with value 101; Borazine is agent 2 with value 102.
		select(1, 1, 101, "Amberol", 2, 2, 102, "Borazine");
		List<SingleDrug> result = dao.fetchMultipleResult(YSITE_QUERY, IMAGE_QUERY);
		assertEquals(1, result.size());
		assertEquals("Amberol - Borazine", result.get(0).getTitle());
		assertEquals("V", result.get(0).getResultImage());
	}

	@Test
	public void singleYSiteResultMergesDifferingResultsOfOneTitle() {
		// Asks for the Y-site results of agent 1 with value 101, which is Amberol's own value and
		// so is left out.
		List<SingleDrug> result = dao.fetchSingleYSiteAdmixResult(SINGLE_YSITE_QUERY, "1", "101");
		assertEquals(2, result.size());
		assertEquals("Borazine V", result.get(0).getTitle() + " " + result.get(0).getResultImage());
		assertEquals("Cetrafen C", result.get(1).getTitle() + " " + result.get(1).getResultImage());
	}

	/** Stores the drugs (id, agent id, value id, name, ...) as SearchActivity does. */
	void select(Object... drugs) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<>();
		for (int i = 0; i < drugs.length; i += 4) {
			HashMap<String, String> row = new HashMap<>();
			row.put("id", String.valueOf(drugs[i]));
			row.put("agent_id", String.valueOf(drugs[i + 1]));
			row.put("value_id", String.valueOf(drugs[i + 2]));
			row.put("name", String.valueOf(drugs[i + 3]));
			rows.add(row);
		}
		dao.addAllSelectedDrugs(rows);
	}
}
