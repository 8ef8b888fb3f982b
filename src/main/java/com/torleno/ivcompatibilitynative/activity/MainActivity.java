package com.torleno.ivcompatibilitynative.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torleno.commonandroid.db.SubscriptionDao;
import com.torleno.commonandroid.util.ContentUpdateManager;
import com.torleno.commonandroid.util.PrefUtil;
import com.torleno.ivcompatibilitynative.activity.CompatibilityNavContentListActivity.HtmlActivity;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.util.CompatibilityContentUpdateManager;

/**
 * The launcher. It installs content the user asked for, or checks whether newer content exists,
 * then shows the licence agreement until it is accepted, and opens the drug search.
 */
public class MainActivity extends Activity {

	/** Set by the licence page when the agreement is accepted. */
	static final String KEY_EULA_ACCEPTED = "eula_show_needed_key";
	/** Set by the licence page when the agreement is declined. */
	static final String KEY_EULA_DECLINED = "eula_decline_key";
	/**
	 * Asset file the licence page loads.
	 */
	static final String EULA_ASSET = "Eula_Disclaimer.htm";
	/**
	 * Request code of the licence page. onActivityResult ignores it and reads the stored flag
	 * instead.
	 */
	static final int REQUEST_EULA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on every launch, before the licence check, so content is installed or checked even
		// while the licence is unanswered.
		updateContent();
		if (PrefUtil.getBooleanValue(this, KEY_EULA_ACCEPTED)) {
			showSearch();
		} else {
			// The licence page is started for a result, so its closing brings this activity back
			// to onActivityResult.
			Intent eula = new Intent(this, HtmlActivity.class);
			eula.putExtra(HtmlActivity.ASSET_NAME, EULA_ASSET);
			eula.putExtra(HtmlActivity.TITLE, "License Agreement");
			startActivityForResult(eula, REQUEST_EULA);
		}
	}

	/**
	 * The cached DAO wraps a source DAO bound to this context. A pending update flag installs into
	 * that DAO's database path; otherwise the last update time is checked against what is
	 * available.
	 */
	void updateContent() {
		CompatibilityDaoImpl sourceDao = new CompatibilityDaoImpl();
		sourceDao.setContext(this);
		CachedCompatibilityDaoImpl dao = new CachedCompatibilityDaoImpl();
		dao.setSourceDao(sourceDao);
		ContentUpdateManager updateManager = new CompatibilityContentUpdateManager(this);
		if (PrefUtil.getBooleanValue(this, ContentUpdateManager.KEY_UPDATE_CONTENT)) {
			updateManager.installUpdate(dao, dao.getDbPathname());
		} else {
			updateManager.checkForUpdate(dao.fetchLastUpdate());
		}
	}

	/**
	 * The licence page closed: accepted opens the search; declined closes the app, and the next
	 * start asks again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the stored flag decides, never resultCode. The test driver returns RESULT_CANCELED
		// even after an accept.
		if (PrefUtil.getBooleanValue(this, KEY_EULA_ACCEPTED)) {
			showSearch();
		} else {
			PrefUtil.setValue(this, KEY_EULA_DECLINED, false);
			finish();
		}
	}

	void showSearch() {
		Intent intent = new Intent(this, SearchActivity.class);
		// The search gets the DAO class to use, not an instance.
		intent.putExtra(SearchActivity.COMPATIBILITY_DAO_CLASS, CompatibilityDaoImpl.class);
		startActivity(intent);
		// Finishing takes the launcher off the back stack, so Back from the search does not come
		// here.
		finish();
	}

	/**
	 * The subscription details screen of a "subscription" customer.
	 */
	public static class PaidInfoActivity extends CompatibilitySubscriptionInfoActivity {
		@Override
		protected SubscriptionDao getDao() {
			// A new DAO bound to this activity on each call.
			CompatibilityDaoImpl dao = new CompatibilityDaoImpl();
			dao.setContext(this);
			return dao;
		}
	}
}
