/*
 * Drives a drug search screen: the user filters a drug list by typed text, marks drugs as
 * selected, and opens single-drug or multi-drug compatibility screens. onCreate reads a DAO class
 * from the launching intent, wraps it in a caching DAO, loads every drug row (with a checked flag
 * taken from the selected_agents table) into allDrugsList, and then builds the whole layout in
 * code. Two toggle tabs share one ListView by swapping its adapter. selectedDrugsMap, keyed by
 * agent id, holds the in-memory selection; it is rebuilt from the drugs' selected flags and
 * written to the database whenever the selected tab opens. Typing re-filters the list after a 250
 * ms debounce. A background thread refreshes the subscription end date at most once a day, and
 * end-of-service dialogs are shown based on the stored customer type.
 */
package com.torleno.ivcompatibilitynative.activity;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.torleno.commonandroid.R;
import com.torleno.commonandroid.db.CustomerTypeDao;
import com.torleno.commonandroid.db.SubscriptionDetails;
import com.torleno.commonandroid.util.DateUtil;
import com.torleno.commonandroid.util.DebugCommandProcessor;
import com.torleno.commonandroid.util.DeviceUtil;
import com.torleno.commonandroid.util.SubscriptionServiceClient;
import com.torleno.commonandroid.widget.TabToggleButton;
import com.torleno.commonandroid.widget.TorlenoBlueButton;
import com.torleno.ivcompatibilitynative.db.CachedCompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.CompatibilityDao;
import com.torleno.ivcompatibilitynative.db.CompatibilityDaoImpl;
import com.torleno.ivcompatibilitynative.db.DrugSummaryInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for both tab toggles, list item clicks, search-field text changes and
 * the keyboard action key; createUi and makeTabButton register this instance for each of them.
 */
public class SearchActivity extends CompatibilityBaseActivityWithOutMenu implements
		CompoundButton.OnCheckedChangeListener,
		AdapterView.OnItemClickListener,
		TextWatcher, TextView.OnEditorActionListener {
	public static final String DRUG_CLASS = "extra.drug.class";
	/**
	 * Intent extra key for the Class of the DAO to instantiate. It is read in getIntentWithExtras
	 * and put on every intent this screen starts, so the next screen uses the same data source.
	 */
	public static final String COMPATIBILITY_DAO_CLASS = "extra.compatibility.dao.class";
	/**
	 * Ids given to the programmatically built views so that RelativeLayout rules (BELOW, LEFT_OF,
	 * ABOVE, ALIGN_TOP) can refer to one another; each value must be distinct within the layout.
	 */
	static final int VIEW_ID_SEARCH_FILTER = 100;
	static final int VIEW_ID_TAB_GROUP = 101;
	static final int VIEW_ID_TAB_DRUG_LIST = 102;
	static final int VIEW_ID_TAB_SELECTED_LIST = 103;
	static final int VIEW_ID_LIST = 104;
	static final int VIEW_ID_CLEAR_SEARCH = 105;
	static final int VIEW_ID_CLEAR_SELECTED = 106;
	static final int VIEW_ID_SHOW_COMPATIBILITY = 107;
	static final int VIEW_ID_BUTTON_GROUP = 108;
	static final int MENU_ITEM_ID_INFO = 1001;
	static final String MENU_ITEM_BACK_TO_SEARCH_LABEL = "Compatibility";
	static final String DRUG_INFO_LIST = "extra.drug.info.list";
	/**
	 * Used both as the search debounce delay and as the retry interval of the focus-restoring
	 * loop.
	 */
	final static int FILTER_DELAY_MS = 250;
	/**
	 * Height in dp shared by the tabs, the square clear-search button and the bottom buttons;
	 * createUi converts it to pixels once.
	 */
	static final float TOGGLE_HEIGHT_DIP = 33;
	/**
	 * 1000 * 60 * 60 * 24 = 86,400,000 ms. This is the minimum gap between two subscription
	 * service calls.
	 */
	private static Long MILLISECS_PER_DAY = 1000 * 60 * 60 * 24L; //mS * Sec * Mins * Hrs
	final static String KEY_USERNAME = "userName";
	final static String KEY_EXP_DATE = "expDate";

	/**
	 * The first %s receives the name of the row just tapped, and the second receives the name of
	 * the drug already selected under the same agent id (see showAlreadySelectedDialog's argument
	 * order).
	 */
	final static String MESSAGE_ALREADY_SELECTED = "The drug you have selected, %s , has already been selected under a different name: %s";
	final static String MESSAGE_NO_SELECTED_DRUGS = "Please select one or more drugs.";
	final static String MESSAGE_CONTENT_EXPIRED = "Content has expired. In order to continue using this application, please download the free content available on Google Play or contact support at https://support.example/help for further assistance.";
	final static String MESSAGE_EULA = "Access to and use of any information in the application is subject to the terms of the Sample Vendor End User License Agreement.";
	final static String KEY_PREF_CREATE = "prefTemp";
	/**
	 * Values for currentScreen, which addFilteredDrugs checks before toggling the empty-result
	 * message.
	 */
	static final int CURRENT_SCREEN_DRUG = 1;
	static final int CURRENT_SCREEN_SELECTED_DRUGS = 2;
	final static String LOGTAG = SearchActivity.class.getSimpleName();

	/**
	 * Supplies the class that newDaoInstance instantiates. A subclass can override this to change
	 * it; that DAO is separate from the intent-supplied one used by initDatabase.
	 */
	@Override
	protected Class getCompatibilityDaoClass() {
		return CompatibilityDaoImpl.class;
	}

	/**
	 * Creates the DAO by reflection, so the class needs an accessible no-argument constructor.
	 * Both checked reflection failures are rethrown as RuntimeException, and a class that is not a
	 * CompatibilityDaoImpl fails at the cast. Each call returns a new instance.
	 */
	protected CompatibilityDaoImpl newDaoInstance() {

		try {
			CompatibilityDaoImpl dao =
					(CompatibilityDaoImpl) getCompatibilityDaoClass().newInstance();
			dao.setContext(this);
			return dao;
		} catch (IllegalAccessException e) {
			throw new RuntimeException("dao creation", e);
		} catch (InstantiationException e) {
			throw new RuntimeException("dao creation", e);
		}

	}

	/**
	 * Reset to false each time the UI is rebuilt; onRestart finishes the activity when it is true.
	 */
	boolean dismissedExpiredDialog;
	/**
	 * Holds the caching wrapper built in initDatabase; all list queries and selection writes go
	 * through it.
	 */
	CompatibilityDao compatibilityDao;
	ImageButton clearSearchButton;
	ListView listView;
	LinearLayout tabGroupLayout;
	CompoundButton tabDrugList;
	CompoundButton tabSelectedDrugs;
	LinearLayout buttonGroupLayout;
	Button clearSelectionsButton;
	Button viewCompatibilityButton;
	EditText searchFilter;
	DrugSummaryInfoListAdapter drugSummaryAdapter;
	SelectedDrugListAdapter selectedDrugsAdapter;
	/**
	 * Pending filter task; onTextChanged replaces it on every keystroke so that at most one is
	 * queued on searchFilterChangedHandler.
	 */
	Runnable updateFilteredResultsCallback;
	Handler searchFilterChangedHandler = new Handler();
	/**
	 * One entry per agent id. Two list rows that share an agent id therefore cannot both be
	 * selected; tapping the second one shows the already-selected dialog instead.
	 */
	Map<Integer, DrugSummaryInfo> selectedDrugsMap = new HashMap<Integer, DrugSummaryInfo>();
	Class compatibilityDaoClass;
	/**
	 * Full, unfiltered drug list in query order (case-insensitive by name). Filtering reads from
	 * it and never shrinks it.
	 */
	List<DrugSummaryInfo> allDrugsList;
	/**
	 * First visible drug-list position, saved when the selected tab opens and restored by
	 * showDrugList.
	 */
	int lastFocusedElement = 0;
	Typeface typeface;
	private int currentScreen = CURRENT_SCREEN_DRUG;
	private TextView emptySearchResultTextView;
	private SharedPreferences settings = null;
	private SharedPreferences.Editor editor = null;
	/**
	 * Static, so it is shared by every instance in the process. Nothing here resets it, so once
	 * started, later onCreate calls skip the fetch.
	 */
	static Thread fetchSubscritionThread;
	/**
	 * details, dao and customerType are filled in onCreate before the fetch thread starts, because
	 * that thread reads all three.
	 */
	SubscriptionDetails details;
	CompatibilityDaoImpl dao;
	String customerType;
	public static final String PREFS = "PrefsFile";
	private static final String PAID_USER_MESSAGE = "After November 30, 2022, this app will no longer be available. If your organization subscribes to Micromedex online, please reinstall this application from the app store. If you do not have a subscription to Micromedex online, we recommend a license to DynaMedex for individual access to trusted drug and disease content. Contact Micromedex Support for any questions.";
	private static final String SHOW_AND_ACCEPT_EULA = "Show and Accept EULA";
	private static final String ENTERPRISE_USER_MESSAGE = "After November 30, 2022, this app will no longer be available. If your organization subscribes to Micromedex online, please reinstall this application from the app store. Please access the app passwords from your online subscription before downloading. We apologize for any inconvenience. Contact Micromedex Support for any questions.";

	/**
	 * The order of steps matters. initDatabase needs compatibilityDaoClass from the intent;
	 * loadDrugDataToList needs compatibilityDao; updateCompatibilityUI filters allDrugsList; and
	 * the subscription thread reads customerType and details, so they are fetched first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logi("onCreate");
		super.onCreate(savedInstanceState);
		// An empty layout is set first; updateCompatibilityUI later replaces it with the real UI.
		View dummyView = new RelativeLayout(this);
		setContentView(dummyView);
		setTitle(getString(R.string.app_name));
		// Keeps the soft keyboard closed when the screen opens, even though the search field takes
		// focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		Intent intent = getIntent();
		getIntentWithExtras(intent);
		// getIntentWithExtras calls finish() when no extras arrived. Returning here avoids
		// initDatabase running with a null DAO class.
		if (isFinishing()) {
			return;
		}

		initDatabase();

		//add all the drug in the allDrugsList
		loadDrugDataToList();

		//set the UI
		updateCompatibilityUI();

		// A separate, directly created DAO (not the cached wrapper) supplies the customer type and
		// subscription record used by the background fetch.
		dao = newDaoInstance();
		customerType = dao.fetchCustomerType();
		details = dao.fetchSubscription();
		fetchSubscriptionDetailsDaily();
		sunSetNotification();
	}

	/**
	 * Two independent date checks, so both can fire. When the notification date is reached, a
	 * dialog is chosen by customer type ("password" gets the enterprise message, any other type
	 * the paid message). When the trigger date is reached, a new DAO expires passwords. The cast
	 * assumes the cached DAO implements CustomerTypeDao.
	 */
	protected void sunSetNotification() {

		if (DateUtil.getSunSetNotificationDate(this)) {
			String customerType = ((CustomerTypeDao) compatibilityDao).fetchCustomerType();
			if (customerType.equals("password")) {
				showSunsetAlertEnterpriseUser();
			} else {
				showSunsetAlertPaidUser();
			}
		}
		if (DateUtil.getSunSetTriggeredDate(this)) {
			CompatibilityDaoImpl dao = newDaoInstance();
			dao.sunsetPasswordExpiration();
		}
	}

	/**
	 * Runs only for the "subscription" customer type, on a worker thread. The first run (no stored
	 * timestamp) sets a placeholder end date and then calls the service if online. Later runs call
	 * it only when 86,400,000 ms or more have passed since the stored timestamp. Example: a stamp
	 * at 10:00 and a launch at 09:00 the next day gives a 23 h gap, so there is no call. Either
	 * way the details are persisted and the stamp is set to now.
	 */
	void fetchSubscriptionDetailsDaily() {
		// Guard on the static thread: a second activity instance, or a re-creation, does not start
		// another fetch.
		if (fetchSubscritionThread != null) {
			Log.i(this.getClass().getSimpleName(), "fetch subscription already started");
			return;
		}
		fetchSubscritionThread = new Thread(new Runnable() {
			@Override
			public void run() {
				SubscriptionServiceClient serviceClient = new SubscriptionServiceClient(SearchActivity.this);
				if (customerType != null && customerType.equals("subscription")) {
					Calendar cal = Calendar.getInstance();
					settings = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
					editor = settings.edit();
					Long lastTimeActionDone = 0L;
					if (!settings.contains("lastTimeActionDone")) {
						//Fetch subscription details for the first time for subscription users
						cal.set(2022, 11, 31); //one time setting a future time, till we call API
						details.setEndDate(cal.getTime());
						if (isNetworkAvailable()) {
							SubscriptionServiceClient.SubscriptionInfo subSnInfo = serviceClient.fetchActiveSubscription(details.getUsername(), details.getPassword(), getSubscriptionAppName());
							// A response code of 0 is treated as success; any other code keeps the
							// end date that was already set.
							if (serviceClient.getResponseCode() == 0)
								details.setEndDate(subSnInfo.getExpiration());
						}
					} else {
						//Fetch the lastTimeActionDone - Retrieve the value
						lastTimeActionDone = settings.getLong("lastTimeActionDone", 0);
						//Check if it has been more than 24 hours, if yes make the call
						Long timeGap = System.currentTimeMillis() - lastTimeActionDone;
						if (timeGap >= MILLISECS_PER_DAY) {  //check for net connectivity on app startup
							if (isNetworkAvailable()) {
								SubscriptionServiceClient.SubscriptionInfo subSnInfo = serviceClient.fetchActiveSubscription(details.getUsername(), details.getPassword(), getSubscriptionAppName());
								if (serviceClient.getResponseCode() == 0)
									details.setEndDate(subSnInfo.getExpiration());
							}
						}
					}
					// Persisted and stamped even when no service call happened, so the stored
					// timestamp moves forward on each run for subscription users.
					dao.persistSubscription(details);
					editor.putLong("lastTimeActionDone", System.currentTimeMillis());
					//Commit all the above stuff
					editor.commit();
				}
			}
		});
		fetchSubscritionThread.start();
	}

	/**
	 * Identifier sent with the stored credentials so the service can look up this app's
	 * subscription.
	 */
	public String getSubscriptionAppName() {
		return "com.thomsonreuters.ivcompatibility";
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; with no active
	 * network the info is null, which gives false.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager)
				getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	/**
	 * The nested SELECT yields 1 for rows whose id is in selected_agents, so selections saved
	 * earlier come back as checked. Rows are ordered by name, ignoring case, and copied into a
	 * mutable list.
	 */
	private void loadDrugDataToList ()
	{
		String query = "select name, agent_id, (SELECT id IN (SELECT id FROM selected_agents)) checked,id, value_id FROM iv_drug_agent_idx order by name COLLATE NOCASE";
		allDrugsList = new ArrayList<>(compatibilityDao.fetchDrugSummary(query));
	}

	/**
	 * createUi must run first because it creates the adapters and views used next.
	 * addFilteredDrugs with the new, empty filter lists every drug. rebuildSelectedDrugsMap picks
	 * up the checked flags, and checking the drug tab triggers onCheckedChanged, which shows the
	 * list.
	 */
	private void updateCompatibilityUI() {

		setContentView(createUi());

		addFilteredDrugs();

		rebuildSelectedDrugsMap();

		tabDrugList.setChecked(true);

		dismissedExpiredDialog = false;
	}

	/**
	 * With no intent or no extras the activity finishes; otherwise it takes the DAO class that the
	 * launcher put under COMPATIBILITY_DAO_CLASS.
	 */
	private void getIntentWithExtras(Intent intent) {
		if (intent == null || intent.getExtras() == null) {
			logi("no extras");
			finish();
		} else {
			compatibilityDaoClass = (Class) intent.getExtras().get(COMPATIBILITY_DAO_CLASS);
		}
	}

	/**
	 * Builds the whole screen in code inside one RelativeLayout. The search field sits at the top
	 * left, left of the square clear button. The tabs sit below the field, the list between the
	 * tabs and the bottom button bar, and the empty-result text below the field. Rules may name
	 * views added later, because RelativeLayout resolves ids at layout time.
	 */
	View createUi() {
		RelativeLayout mainSearch = new RelativeLayout(this);

		LinearLayout.LayoutParams buttonLayoutParams;

		RelativeLayout.LayoutParams params =
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		mainSearch.setBackgroundColor(Color.argb(255, 255, 255, 255));
		tabGroupLayout = new LinearLayout(this);
		tabGroupLayout.setId(VIEW_ID_TAB_GROUP);
		tabDrugList = makeTabButton("Drug List", VIEW_ID_TAB_DRUG_LIST);
		int size = (int) new DeviceUtil().convertDeviceIndependentToPhysical(this, SearchActivity.TOGGLE_HEIGHT_DIP);
		LinearLayout.LayoutParams drugListParams = new LinearLayout.LayoutParams(0, size);
		drugListParams.weight = 1.0f;
		tabGroupLayout.addView(tabDrugList, drugListParams);
		LinearLayout.LayoutParams selectedListParams = new LinearLayout.LayoutParams(0, size);
		selectedListParams.weight = 1.0f;
		// The label starts with the current selection count, for example "Selected Drugs (3)";
		// updateTabSelectedDrug rewrites it later.
		tabSelectedDrugs = makeTabButton("Selected Drugs (" + selectedDrugsMap.size() + ")", VIEW_ID_TAB_SELECTED_LIST);
		tabGroupLayout.addView(tabSelectedDrugs, selectedListParams);

		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.BELOW, VIEW_ID_SEARCH_FILTER);

		mainSearch.addView(tabGroupLayout, params);

		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		searchFilter = new EditText(this);
		searchFilter.setId(VIEW_ID_SEARCH_FILTER);
		// Clears the multi-line flag so the search field stays on a single line.
		searchFilter.setInputType(searchFilter.getInputType() & ~InputType.TYPE_TEXT_FLAG_MULTI_LINE);
		searchFilter.setOnEditorActionListener(this);
		searchFilter.addTextChangedListener(this);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.LEFT_OF, VIEW_ID_CLEAR_SEARCH);
		mainSearch.addView(searchFilter, params);

		clearSearchButton = new ImageButton(this);
		clearSearchButton.setId(VIEW_ID_CLEAR_SEARCH);
		clearSearchButton.setImageResource(com.selririx.compatibility.R.drawable.clear_text);
		clearSearchButton.setBackgroundColor(Color.argb(255, 255, 255, 255));
		clearSearchButton.setPadding(0, 0, 0, 0);
		// Acts only when there is text. It scrolls to the top, then empties the field, which goes
		// through onTextChanged and re-lists every drug after the debounce.
		clearSearchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (searchFilter.getText().length() != 0) {
					listView.setSelection(0);
					searchFilter.setText("");
				}
			}
		});

		clearSearchButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		clearSearchButton.setContentDescription("clearSearchButton");

		params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_TOP, VIEW_ID_SEARCH_FILTER);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, VIEW_ID_SEARCH_FILTER);
		mainSearch.addView(clearSearchButton, params);

		// Both adapters start empty: addFilteredDrugs fills the drug adapter, and
		// showSelectedDrugs fills the selected one.
		drugSummaryAdapter = new DrugSummaryInfoListAdapter(this, new ArrayList<>());

		selectedDrugsAdapter = new SelectedDrugListAdapter(this, new ArrayList<DrugSummaryInfo>(), compatibilityDao, this);

		listView = new ListView(this);
		listView.setId(VIEW_ID_LIST);
		listView.setOnItemClickListener(this);

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			// Keep track of whether we have already hidden the keyboard during this interaction
			boolean shouldHideKeyboard = true;

			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// The user is not interacting with the screen, so allow the keyboard to be hidden again.
					shouldHideKeyboard = true;
				} else if (shouldHideKeyboard) {
					// Only hide the keyboard once per interaction
					((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).
							hideSoftInputFromWindow(searchFilter.getWindowToken(), 0
							);
					shouldHideKeyboard = false;
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		// Shown by showEmptyResult when the filter matches nothing. Its 300 px top padding is in
		// raw pixels, not dp.
		emptySearchResultTextView = new AppCompatTextView(this);
		emptySearchResultTextView.setText("No Data Available");
		emptySearchResultTextView.setVisibility(View.GONE);
		emptySearchResultTextView.setGravity(Gravity.CENTER);
		emptySearchResultTextView.setTextSize(25);
		emptySearchResultTextView.setTextColor(Color.GRAY);
		emptySearchResultTextView.setPadding(0, 300, 0, 150);
		RelativeLayout.LayoutParams emptyTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		emptyTextParams.addRule(RelativeLayout.BELOW, VIEW_ID_SEARCH_FILTER);
		emptyTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		emptyTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainSearch.addView(emptySearchResultTextView, emptyTextParams);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, VIEW_ID_TAB_GROUP);
		params.addRule(RelativeLayout.ABOVE, VIEW_ID_BUTTON_GROUP);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		mainSearch.addView(listView, params);

		buttonGroupLayout = new LinearLayout(this);
		buttonGroupLayout.setId(VIEW_ID_BUTTON_GROUP);
		clearSelectionsButton = new TorlenoBlueButton(this);
		clearSelectionsButton.setId(VIEW_ID_CLEAR_SELECTED);
		clearSelectionsButton.setText("Clear All");
		clearSelectionsButton.setTextSize(12);
		clearSelectionsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearSelectedDrugs();
			}
		});

		viewCompatibilityButton = new TorlenoBlueButton(this);
		viewCompatibilityButton.setId(VIEW_ID_SHOW_COMPATIBILITY);
		viewCompatibilityButton.setText("Check Compatibility (all)");
		viewCompatibilityButton.setTextSize(12);
		// Reads the selection from the selected_agents table, not from the adapter. With two or
		// more rows it opens the multiple-compatibility screen. With exactly one it opens that
		// drug's details, using the map entry for its agent id. With zero it does nothing.
		// getModifiedIntentForInfoApp returns the intent it was given, so drugIntent and intent
		// are the same object.
		viewCompatibilityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String query = "SELECT name, agent_id, locked, id FROM selected_agents order by name COLLATE NOCASE";
				List<DrugSummaryInfo> selectedDrug = compatibilityDao.fetchSelectedDrugSummary(query);
				int length = selectedDrug.size();
				if (length > 1) {
					compatibilityDao.checkCompatibility();
					List<DrugSummaryInfo> selDrugList = gatherSelectedDrugs();
					List<DrugSummaryInfo> drugLst = gatherDrugsWithDrugId(selDrugList);
					List<DrugSummaryInfo> drugListWithId = CompatibilityInfoHelper.finalDrugListFromCp(SearchActivity.this, gatherDrugsWithDrugId(selDrugList));
					Intent intent = new Intent(getApplicationContext(), MultipleCompatibilityActivity.class);
					Intent drugIntent = getModifiedIntentForInfoApp(drugListWithId, intent);

					drugIntent.putExtra(COMPATIBILITY_DAO_CLASS, compatibilityDaoClass);

					intent = getModifiedIntentForInteractionApp(drugIntent, drugLst);

					startActivity(intent);
				} else if (length != 0) {
					DrugSummaryInfo info = selectedDrug.get(0);
					int key = info.getAgentId();
					DrugSummaryInfo toShow = selectedDrugsMap.get(key);
					showDrugDetailsInfo(toShow);
				}
			}
		});
		// Equal weights split the bar into two same-width buttons with 10 px gaps at the edges and
		// between them.
		buttonLayoutParams = new LinearLayout.LayoutParams(0, size);
		buttonLayoutParams.weight = 1.0f;
		buttonLayoutParams.setMargins(10, 0, 10, 0);
		buttonGroupLayout.addView(clearSelectionsButton, buttonLayoutParams);
		buttonLayoutParams = new LinearLayout.LayoutParams(0, size);
		buttonLayoutParams.weight = 1.0f;
		buttonLayoutParams.setMargins(0, 0, 10, 0);
		buttonGroupLayout.addView(viewCompatibilityButton, buttonLayoutParams);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

		mainSearch.addView(buttonGroupLayout, params);

		mainSearch.setContentDescription("mainSearch");

		// LayoutTransition animates the show/hide of the search field and button bar when the tabs
		// switch; it is set only on API levels that provide it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			LayoutTransition transition = new LayoutTransition();
			mainSearch.setLayoutTransition(transition);
		}

		return mainSearch;
	}

	/**
	 * Asks CompatibilityIntHelper for an interactions cursor. With more than one drug and a
	 * non-null cursor, the list is reordered by getSortedList before it is stored.
	 * isDrugIntAvailable is true only when the cursor has at least one row, for example three rows
	 * for two drugs. The cursor is closed after its count is read.
	 */
	private Intent getModifiedIntentForInteractionApp(Intent intent, List<DrugSummaryInfo> drugList) {
		Cursor cursor;
		int length = drugList.size();
		boolean flag;

		if(length > 1) {
			cursor = CompatibilityIntHelper.isInteractionsAvailableForSelectedDrugList(SearchActivity.this, drugList);
			if(cursor != null)
				drugList = CompatibilityIntHelper.getSortedList(cursor, drugList);
		} else {
			cursor = CompatibilityIntHelper.isInteractionsAvailableForSelectedDrugList(SearchActivity.this, drugList);
		}

		intent.putExtra("DrugSummaryInfoListInt", (Serializable) drugList);
		if(cursor != null && cursor.getCount() > 0) {
			flag = true;
		} else {
			flag = false;
		}
		if(cursor != null)
			cursor.close();
		intent.putExtra("isDrugIntAvailable", flag);
		intent.putExtra("appToStartForDrugInt", CompatibilityIntHelper.whichAppToStartForInt);
		return intent;
	}

	/**
	 * Every tab toggle reports to this activity's onCheckedChanged.
	 */
	CompoundButton makeTabButton(String label, int id) {
		CompoundButton toggle = new TabToggleButton(this, label, id);
		toggle.setOnCheckedChangeListener(this);
		return toggle;
	}

	/**
	 * Updates the empty-result text even when the drug tab is not checked, because
	 * onCheckedChanged calls this for both checked states. Otherwise it shows the search controls,
	 * hides the button bar, swaps in the drug adapter and returns to the saved scroll position.
	 */
	void showDrugList() {
		showEmptyResult(drugSummaryAdapter.isEmpty());
		if (!tabDrugList.isChecked()) {
			return;
		}
		startShowButtonAnimation(searchFilter);
		startShowButtonAnimation(clearSearchButton);
		startHideButtonAnimation(buttonGroupLayout);
		listView.setAdapter(drugSummaryAdapter);
		listView.setSelection(lastFocusedElement);
		typeface = ResourcesCompat.getFont(this, com.selririx.compatibility.R.font.app_font);
		searchFilter.setHint("Enter the drug name here");
		searchFilter.setTypeface(typeface);
	}

	/**
	 * Rebuilds the drug adapter from allDrugsList using a lowercase filter. Names that start with
	 * the filter come first; names or generic names that merely contain it come second; everything
	 * else is dropped. Both groups keep the alphabetical query order. For filter "ab", "Abc" goes
	 * first, and a drug named "Xyz" with generic name "xaby" goes second. An empty filter puts
	 * every drug in the first group.
	 */
	void addFilteredDrugs() {
		drugSummaryAdapter.clear();
		String filterText = searchFilter.getText().toString();
		filterText = filterText.toLowerCase();
		// Text starting with "$debug" is handed to DebugCommandProcessor, and the list is then
		// shown unfiltered.
		if (filterText.startsWith("$debug")) {
			DebugCommandProcessor dp = new DebugCommandProcessor();
			dp.process(this, filterText);
			filterText = "";
		}

		List<DrugSummaryInfo> firstList = new ArrayList<DrugSummaryInfo>();
		List<DrugSummaryInfo> secondList = new ArrayList<DrugSummaryInfo>();

		for (DrugSummaryInfo info : allDrugsList) {
			if (info.getName().toLowerCase().startsWith(filterText)) {
				firstList.add(info);
			} else if (info.getName().toLowerCase().indexOf(filterText) < 0
					&& info.getGenericName().toLowerCase().indexOf(filterText) < 0) {
				continue;
			} else {
				secondList.add(info);
			}
		}

		if (firstList.size() > 0 || secondList.size() > 0) {
			for (DrugSummaryInfo info : firstList) {
				drugSummaryAdapter.add(info);
			}
			for (DrugSummaryInfo info : secondList) {
				drugSummaryAdapter.add(info);
			}
		}

		if (currentScreen == CURRENT_SCREEN_DRUG || currentScreen == CURRENT_SCREEN_SELECTED_DRUGS) {
			showEmptyResult(drugSummaryAdapter.isEmpty());
		}
	}

	/**
	 * Toggles the "No Data Available" text between VISIBLE and GONE.
	 */
	private void showEmptyResult(boolean isEmpty) {
		emptySearchResultTextView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	/**
	 * Whether the dialog closes through OK (which cancels it) or through back, the cancel listener
	 * moves the user back to the drug tab. The font is applied after show() because the message
	 * view exists only then; any failure there is ignored and the default font is kept.
	 */
	void showNoSelectedDrugsDialog() {
		AlertDialog alertDialog = new Builder(this)
				.setMessage(MESSAGE_NO_SELECTED_DRUGS)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						tabDrugList.setChecked(true);
					}
				})
				.create();
		alertDialog.show();
		try {
			TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
			messageText.setTypeface(typeface);
		} catch (Exception e) {
		}
	}

	/**
	 * Tells the user that the tapped row's agent id is already selected under another name; it
	 * only informs and does not change the selection.
	 */
	void showAlreadySelectedDialog(DrugSummaryInfo selectedDrugInfo,
								   DrugSummaryInfo originalDrugInfo) {
		AlertDialog alertDialog = new Builder(this)
				.setMessage(String.format(MESSAGE_ALREADY_SELECTED, originalDrugInfo.getName(), selectedDrugInfo.getName()))
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				})
				.create();
		alertDialog.show();
		try {
			TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
			messageText.setTypeface(typeface);
		} catch (Exception e) {
		}
	}

	/**
	 * Clears every drug's selected flag, deletes the stored selection and empties the map. If the
	 * drug tab was not already checked, checking it runs rebuildSelectedDrugsMap, which with all
	 * flags cleared sets the tab label to "Selected Drugs (0)".
	 */
	void clearSelectedDrugs() {
		for (DrugSummaryInfo info : allDrugsList) {
			info.setSelected(false);
		}
		tabDrugList.setChecked(true);
		compatibilityDao.deleteAllSelectedDrug();
		selectedDrugsMap.clear();
	}

	/**
	 * Saves the drug list's scroll position and writes the in-memory selection to the database
	 * before listing it. That database write is what the Check Compatibility query later reads.
	 * Names are sorted, and each name is mapped back to its DrugSummaryInfo. An empty selection
	 * shows the no-selection dialog instead of switching the view.
	 */
	void showSelectedDrugs() {
		showEmptyResult(false);
		if (!tabSelectedDrugs.isChecked()) {
			return;
		}
		((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).
				hideSoftInputFromWindow(searchFilter.getWindowToken(), 0);
		lastFocusedElement = listView.getFirstVisiblePosition();
		selectedDrugsAdapter.clear();
		selectedDrugToDB(selectedDrugsMap);
		List<String> drugNameList = new ArrayList<String>();
		for (DrugSummaryInfo info : selectedDrugsMap.values()) {
			drugNameList.add(info.getName());
		}
		Collections.sort(drugNameList);
		for (int i = 0; i < drugNameList.size(); i++) {
			DrugSummaryInfo drugInfo = getDrug(drugNameList.get(i));
			selectedDrugsAdapter.add(drugInfo);

		}
		if (selectedDrugsAdapter.getCount() == 0) {
			showNoSelectedDrugsDialog();
		} else {
			startHideButtonAnimation(searchFilter);
			startHideButtonAnimation(clearSearchButton);
			startShowButtonAnimation(buttonGroupLayout);

			// The adapter swap runs inside the list animation callback rather than immediately.
			startListSwapAnimation(listView, new Runnable() {
				@Override
				public void run() {
					listView.setAdapter(selectedDrugsAdapter);
				}
			});

		}
	}

	/**
	 * Linear scan of the selection by exact name; returns the last match, or null when none
	 * matches.
	 */
	private DrugSummaryInfo getDrug(String drugName) {
		DrugSummaryInfo returnInfo = null;
		for (DrugSummaryInfo info : selectedDrugsMap.values()) {
			if (info.getName().equals(drugName)) {
				returnInfo = info;
			}
		}

		return returnInfo;
	}

	/**
	 * Turns each selected drug into a map of strings keyed agent_id, id, name and value_id
	 * (numbers via String.valueOf) and passes them all to the DAO in one call.
	 */
	private void selectedDrugToDB(Map<Integer, DrugSummaryInfo> selectedDrugsMap) {

		ArrayList<HashMap<String, String>> drugMap = new ArrayList<>();

		for (DrugSummaryInfo info : selectedDrugsMap.values()) {

			HashMap<String, String> map = new HashMap<>();
			map.put("agent_id", String.valueOf(info.getAgentId()));
			map.put("id", String.valueOf(info.getId()));
			map.put("name", info.getName());
			map.put("value_id", info.getValueId());
			drugMap.add(map);
		}
		compatibilityDao.addAllSelectedDrugs(drugMap);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Debounces typing: any queued filter task is removed, and a new one is posted 250 ms out.
	 * Typing "a", "b" and "c" 100 ms apart runs addFilteredDrugs once, 250 ms after "c", with
	 * filter "abc".
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.i(this.getClass().getSimpleName(), "onTextChanged, seq= " + s);
		if (updateFilteredResultsCallback != null) {
			searchFilterChangedHandler.removeCallbacks(updateFilteredResultsCallback);
			updateFilteredResultsCallback = null;
		}
		updateFilteredResultsCallback = new Runnable() {
			@Override
			public void run() {
				addFilteredDrugs();
			}
		};
		searchFilterChangedHandler.postDelayed(updateFilteredResultsCallback, FILTER_DELAY_MS);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Closes the keyboard on any editor action and returns true so the action is consumed.
	 */
	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		logi("onEditorAction");

		((InputMethodManager) (getSystemService(Context.INPUT_METHOD_SERVICE))).
				hideSoftInputFromWindow(view.getWindowToken(), 0);

		return true;
	}

	@Override
	protected void onStart() {
		logi("onStart, flag= " + dismissedExpiredDialog);
		super.onStart();
	}

	@Override
	protected void onResume() {
		logi("onResume, flag= " + dismissedExpiredDialog);
		super.onResume();
	}

	@Override
	protected void onPause() {
		logi("onPause, flag= " + dismissedExpiredDialog);
		super.onPause();
	}

	/**
	 * When returning to this screen after dismissedExpiredDialog was set, the activity closes
	 * instead of showing again.
	 */
	@Override
	protected void onRestart() {
		logi("onRestart");
		super.onRestart();
		if (dismissedExpiredDialog) {
			logi("expiration was dismissed");
			finish();
		}
	}

	@Override
	protected void onStop() {
		logi("onStop");
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		logi("onBackPressed");
		super.onBackPressed();
	}

	/**
	 * Instantiates the intent-supplied DAO class by reflection, gives it this context, and
	 * installs a CachedCompatibilityDaoImpl in front of it. Every later compatibilityDao call goes
	 * through the cache. Reflection failures become RuntimeException.
	 */
	void initDatabase() {

		CompatibilityDaoImpl sourceDao = null;
		try {
			sourceDao = (CompatibilityDaoImpl) compatibilityDaoClass.newInstance();
		} catch (IllegalAccessException e) {
			throw new RuntimeException("dao creation", e);
		} catch (InstantiationException e) {
			throw new RuntimeException("dao creation", e);
		}

		CachedCompatibilityDaoImpl cachedDao = new CachedCompatibilityDaoImpl();
		sourceDao.setContext(this);
		cachedDao.setSourceDao(sourceDao);
		compatibilityDao = cachedDao;
	}

	/**
	 * Keeps the two tabs opposite: checking one sets the other to !isChecked, which calls back in
	 * for that button. CompoundButton notifies only on a real state change, so the chain stops
	 * after one bounce. The drug-tab branch always rebuilds the map from flags before showing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		logi("onCheckedChanged");

		if (buttonView == tabDrugList) {
			if (tabSelectedDrugs != null) {
				tabSelectedDrugs.setChecked(!isChecked);
			}
			rebuildSelectedDrugsMap();

			showDrugList();
		} else if (buttonView == tabSelectedDrugs) {
			tabDrugList.setChecked(!isChecked);

			showSelectedDrugs();
		}

		// Focus is restored after every tab change.
		fixFocus();
	}

	/**
	 * Every 250 ms it retries until the list accepts focus, then posts a request that moves focus
	 * to the search field.
	 */
	void fixFocus() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!listView.requestFocus()) {
					fixFocus();
				} else {
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							searchFilter.requestFocus();
						}
					});
				}
			}
		}, FILTER_DELAY_MS);
	}

	/**
	 * On the drug tab, looks up the tapped drug's agent id in the selection. A different object
	 * holding that id triggers the already-selected dialog; otherwise the row is toggled, which
	 * selects it or unselects the same object. On the selected tab, a tap opens that drug's
	 * details.
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int i, long l) {
		logi("onItemClick");

		if (tabDrugList.isChecked()) {
			DrugSummaryInfoView drugView = (DrugSummaryInfoView) itemView;
			DrugSummaryInfo originalInfo = drugView.getInfo();
			DrugSummaryInfo info = findSelectedDrug(originalInfo);
			boolean alreadySelected = (info != null);

			if (alreadySelected && originalInfo != info) {
				showAlreadySelectedDialog(info, originalInfo);
			} else {
				toggleSelectedDrug(drugView);
			}
		} else if (tabSelectedDrugs.isChecked()) {
			SelectedDrugView drugView = (SelectedDrugView) itemView;
			DrugSummaryInfo info = drugView.drugInfo;
			showDrugDetailsInfo(info);
		}
	}

	/**
	 * Marks the drug as the single selection in the DAO, copies it with its stored drug id, and
	 * attaches info-app and interaction-app extras. It also adds the drug's agent id (as a
	 * string), value id and name as the title.
	 */
	private void showDrugDetailsInfo(DrugSummaryInfo info) {
		compatibilityDao.selectSingleDrug(info.getAgentId(), info.getName());
		List<DrugSummaryInfo> drugList = new ArrayList<DrugSummaryInfo>();
		drugList.add(info);
		List<DrugSummaryInfo> finalList = gatherDrugsWithDrugId(drugList);
		List<DrugSummaryInfo> infoList = CompatibilityInfoHelper.finalDrugListFromCp(SearchActivity.this, finalList);
		Intent intent = new Intent(this, com.torleno.ivcompatibilitynative.activity.SingleCompatibilityActivity.class);
		Intent drugIntent = getModifiedIntentForInfoApp(infoList, intent);
		drugIntent.putExtra("current_agent_id", String.valueOf(info.getAgentId()));
		drugIntent.putExtra(COMPATIBILITY_DAO_CLASS, compatibilityDaoClass);
		drugIntent.putExtra("title", info.getName());
		drugIntent.putExtra("current_value_id", info.getValueId());

		intent = getModifiedIntentForInteractionApp(drugIntent, finalList);

		startActivity(intent);
	}

	/**
	 * isDrugInfoAvailable defaults to false and becomes true, along with the list and the target
	 * app, only for a non-empty list; the same intent object is returned.
	 */
	private Intent getModifiedIntentForInfoApp(List<DrugSummaryInfo> dbDrugList, Intent intent) {
		intent.putExtra("isDrugInfoAvailable", false);
		if(!dbDrugList.isEmpty() && dbDrugList.size() > 0) {
			intent.putExtra("DrugSummaryInfoListInfo", (Serializable) dbDrugList);
			intent.putExtra("isDrugInfoAvailable", true);
			intent.putExtra("appToStartForDrugInfo", CompatibilityInfoHelper.whichAppToStartForInfo);
		}
		return intent;
	}

	/**
	 * Returns new objects instead of changing the inputs. The drug id comes from the DAO per agent
	 * id, and any value of 0 or below is stored as 0, so a lookup returning -1 gives drug id 0.
	 * Both name and drugName take the input's name.
	 */
	private List<DrugSummaryInfo> gatherDrugsWithDrugId (List<DrugSummaryInfo> previousDrugList) {
		List<DrugSummaryInfo> drugList = new ArrayList<>();
		for (DrugSummaryInfo info : previousDrugList) {
			int id = compatibilityDao.fetchSelectedDrugId(info.getAgentId());
			DrugSummaryInfo newInfo = new DrugSummaryInfo();
			if(id > 0)
				newInfo.setDrugId(id);
			else
				newInfo.setDrugId(0);
			newInfo.setName(info.getName());
			newInfo.setDrugName(info.getName());
			newInfo.setGenericName(info.getGenericName());
			newInfo.setAgentId(info.getAgentId());
			newInfo.setValueId(info.getValueId());
			newInfo.setId(info.getId());
			drugList.add(newInfo);
		}
		return drugList;
	}

	/**
	 * Derives the selection from the selected flags in allDrugsList. If two flagged rows share an
	 * agent id, for example 42, the one later in the list overwrites the earlier. The tab label is
	 * refreshed with the new count.
	 */
	void rebuildSelectedDrugsMap() {
		selectedDrugsMap.clear();
		for (DrugSummaryInfo info : allDrugsList) {
			if (info.isSelected()) {
				selectedDrugsMap.put(info.getAgentId(), info);
			}
		}
		updateTabSelectedDrug("Selected Drugs (" + selectedDrugsMap.size() + ")");
	}

	/**
	 * Flips the flag on the shared DrugSummaryInfo, so allDrugsList sees the change too. It then
	 * redraws the row and adds or removes the agent id in the map.
	 */
	void toggleSelectedDrug(DrugSummaryInfoView drugInfoView) {
		DrugSummaryInfo info = drugInfoView.getInfo();
		info.setSelected(!info.isSelected());
		drugInfoView.setInfo(info, true);

		if (info.isSelected()) {
			selectedDrugsMap.put(info.getAgentId(), info);
		} else {
			selectedDrugsMap.remove(info.getAgentId());
		}
		updateTabSelectedDrug("Selected Drugs (" + selectedDrugsMap.size() + ")");
	}

	/**
	 * Returns null when nothing is selected for that agent id.
	 */
	DrugSummaryInfo findSelectedDrug(DrugSummaryInfo info) {
		return selectedDrugsMap.get(info.getAgentId());
	}

	/**
	 * Sends the selected-adapter contents under DRUG_INFO_LIST together with the DAO class.
	 */
	void showCompatibility() {
		Intent intent = new Intent(this, com.torleno.ivcompatibilitynative.activity.CompatibilityActivity.class);
		intent.putExtra(DRUG_INFO_LIST, (Serializable) gatherSelectedDrugs());
		intent.putExtra(COMPATIBILITY_DAO_CLASS, compatibilityDaoClass);
		startActivity(intent);
	}

	/**
	 * Reads the selected adapter, not the map, so it reflects the list as last built by
	 * showSelectedDrugs and is empty before that tab has opened.
	 */
	List<DrugSummaryInfo> gatherSelectedDrugs() {
		List<DrugSummaryInfo> selectedDrugs = new ArrayList<DrugSummaryInfo>();
		for (int i = 0; i < selectedDrugsAdapter.getCount(); i++) {
			selectedDrugs.add(selectedDrugsAdapter.getItem(i));
		}
		return selectedDrugs;
	}

	/**
	 * Customer type "subscription" picks the paid info screen; any other type picks InfoActivity.
	 */
	protected Class getInfoActivityClass() {
		String customerType = ((CustomerTypeDao) compatibilityDao).fetchCustomerType();
		boolean isPaidUser = customerType.equals("subscription");

		return (isPaidUser) ? MainActivity.PaidInfoActivity.class : InfoActivity.class;
	}

	/**
	 * Passes the back label and this activity's class so the info screen can offer a return here.
	 */
	@Override
	protected void showInfo() {
		Intent intent = new Intent(this, getInfoActivityClass());
		intent.putExtra(COMPATIBILITY_DAO_CLASS, compatibilityDaoClass);
		intent.putExtra("extra.back.item", MENU_ITEM_BACK_TO_SEARCH_LABEL);
		intent.putExtra("extra.back.activity", getClass());
		startActivity(intent);
	}

	/**
	 * Cannot be dismissed by back or by tapping outside; one button opens the store listing
	 * through ACTION_VIEW, and Cancel closes the dialog.
	 */
	public void showSunsetAlertEnterpriseUser() {
		Builder sunsetPopup = new Builder(this);
		sunsetPopup.setTitle("Important Update").setCancelable(false).setMessage(ENTERPRISE_USER_MESSAGE).setPositiveButton("Play Store", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.merative.compatibility"));
				startActivity(intent);
			}
		}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = sunsetPopup.create();
		alertDialog.show();
	}

	/**
	 * Non-cancelable dialog with three buttons: two open web pages through ACTION_VIEW, and Ok
	 * closes it.
	 */
	public void showSunsetAlertPaidUser() {
		Builder sunsetPopup = new Builder(this);
		sunsetPopup.setTitle("Important Update").setCancelable(false).setMessage(PAID_USER_MESSAGE).setNeutralButton("Open DynaMedex", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.dynamedex.com"));
				startActivity(intent);
			}
		}).setPositiveButton("Open Play Store", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.merative.compatibility"));
				startActivity(intent);
			}
		}).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alertDialog = sunsetPopup.create();
		alertDialog.show();
	}

	static void logi(String str) {
		Log.i(LOGTAG, str);
	}

	/**
	 * Sets the selected tab's label, for example "Selected Drugs (2)"; tabSelectedDrugs must
	 * already exist, so this works only after createUi.
	 */
	public void updateTabSelectedDrug(String text) {
		tabSelectedDrugs.setText(text);
	}

}
