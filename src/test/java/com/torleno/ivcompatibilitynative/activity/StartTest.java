/*
 * Checks the licence step of the first start: startAnswering starts MainActivity and answers the
 * licence page with the named page call. The tests then check what was started, that MainActivity
 * is finishing, and what a second start does, which depends on the answer kept by the first. The
 * static DAO cache is cleared before each test.
 */
package com.torleno.ivcompatibilitynative.activity;

import static com.torleno.ivcompatibilitynative.activity.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void clearCache() {
		// The cache is static and would otherwise carry data between tests.
		CachedCompatibilityDaoImpl.clearCachedData();
	}

	@Test
	public void acceptedLicenceOpensTheSearchAndIsNotAskedAgain() throws Exception {
		MainActivity main = startAnswering("acceptAgreement");
		Intent search = lastStarted(main);
		assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
		// The search screen receives the DAO class to use as a serializable extra.
		assertEquals(CompatibilityDaoImpl.class, search.getSerializableExtra(SearchActivity.COMPATIBILITY_DAO_CLASS));
		assertTrue(main.isFinishing());

		// A second start goes straight to the search screen, so acceptance was stored.
		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(SearchActivity.class.getName(), lastStarted(later).getComponent().getClassName());
	}

	@Test
	public void declinedLicenceClosesTheAppAndIsAskedAgain() throws Exception {
		MainActivity main = startAnswering("declineAgreement");
		assertTrue(main.isFinishing());
		// Drains every started intent; none of them may be the search screen.
		for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
			assertNotEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
		}

		MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent eula = lastStarted(later);
		// The licence page is started again, identified by its asset name.
		assertEquals("Eula_Disclaimer.htm", eula.getStringExtra(CompatibilityNavContentListActivity.HtmlActivity.ASSET_NAME));
	}
}
