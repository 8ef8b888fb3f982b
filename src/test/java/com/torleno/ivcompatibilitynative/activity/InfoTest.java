/*
 * Walks the information screens reached from the search screen's info menu item: the info list,
 * Help, About, the privacy page, third-party notices and the home item. Each page is checked by
 * what its WebView last loaded, either a URL or data with a base URL. A second test stores a
 * subscription customer in the database before start, so the same menu item opens
 * MainActivity.PaidInfoActivity instead.
 */
package com.torleno.ivcompatibilitynative.activity;

import static com.torleno.ivcompatibilitynative.activity.AppDriver.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.selririx.compatibility.R;
import com.torleno.commonandroid.activity.PrivacyPolicyActivity;
import com.torleno.commonandroid.db.SubscriptionDetails;
import com.torleno.ivcompatibilitynative.activity.CompatibilityNavContentListActivity.HtmlActivity;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class InfoTest {

	@Before
	public void clearCache() {
		CachedCompatibilityDaoImpl.clearCachedData();
	}

	static Activity open(Activity list, int position) {
		// Only rows that start an activity can be opened this way, since next() reads the newest
		// started intent.
		tap(list(list), position);
		return next(list);
	}

	static WebView page(Activity screen) {
		return find(screen.getWindow().getDecorView(), WebView.class).get(0);
	}

	/**
	 * The search screen's info menu item is clicked through the shadow, and the screen it starts
	 * is returned.
	 */
	static Activity openInfo() throws Exception {
		SearchActivity search = startToSearch();
		shadowOf(search).clickMenuItem(R.id.action_info);
		return next(search);
	}

	@Test
	public void infoShowsHelpAboutPrivacyNoticesAndGoesHome() throws Exception {
		Activity info = openInfo();
		assertTrue(info instanceof InfoActivity);
		assertEquals(Arrays.asList("Help", "About", "Privacy Policy", "Third Party Notices", "Content is up to date"),
				rows(list(info)));

		Activity help = open(info, 0);
		assertEquals(Arrays.asList("General Help", "Frequently Asked Questions", "Contact Support", "Updates & Expiration"),
				rows(list(help)));
		Activity generalHelp = open(help, 0);
		assertEquals(5, list(generalHelp).getAdapter().getCount());
		// Row 4 of General Help loads the legend help page straight from the app's assets.
		assertEquals("file:///android_asset/MyWebHelp/Advanced/Content/IV_Compatibility/Legend.htm",
				shadowOf(page(open(generalHelp, 4))).getLastLoadedUrl());
		// The Contact Support page is loaded as data rather than by URL, so its text is checked
		// through the data.
		assertTrue(shadowOf(page(open(help, 2))).getLastLoadDataWithBaseURL().data.contains("support@vendor.example"));

		Activity about = open(info, 1);
		// Each About row joins its label and value with " | ", as AppDriver.rows builds them.
		assertEquals(Arrays.asList("Application Version | 3.4.0 (480)", "Terms and Conditions",
				"Content Version | 1.0-sample", "Content Expiration | 2099-12-31"), rows(list(about)));
		String terms = shadowOf(page(open(about, 1))).getLastLoadDataWithBaseURL().data;
		assertTrue(terms.contains("Copyright " + Calendar.getInstance().get(Calendar.YEAR)));

		Activity privacy = open(info, 2);
		assertTrue(privacy instanceof PrivacyPolicyActivity);
		assertEquals("https://privacy.example/mobile/index.html", shadowOf(page(privacy)).getLastLoadedUrl());

		Activity notices = open(info, 3);
		assertTrue(notices instanceof HtmlActivity);
		assertTrue(shadowOf(page(notices)).getLastLoadDataWithBaseURL().data.contains("Guava"));

		shadowOf(info).clickMenuItem(R.id.action_home);
		// The home menu item starts SearchActivity from the info screen.
		assertEquals(SearchActivity.class.getName(), lastStarted(info).getComponent().getClassName());
	}

	@Test
	public void subscriptionCustomerSeesTheSubscriptionDetails() throws Exception {
		CompatibilityDaoImpl dao = new CompatibilityDaoImpl();
		dao.setContext(RuntimeEnvironment.getApplication());
		// The customer type and subscription are stored through the DAO before the app starts, so
		// the app finds them when it launches.
		dao.persistCustomerType("subscription");
		dao.persistSubscription(new SubscriptionDetails("nurse1", "secret", new GregorianCalendar(2030, Calendar.JANUARY, 1).getTime()));
		SearchActivity.fetchSubscritionThread = new Thread();
		Activity info = openInfo();
		assertTrue(info instanceof MainActivity.PaidInfoActivity);
		// The expiration date is shown as year, short month name and two-digit day run together.
		assertEquals(Arrays.asList("User Name | nurse1", "Expiration Date | 2030Jan01"), rows(list(info)));
	}
}
